package datatracking;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's life and its pages in the log under "DataTracking"; the analytics service
 * behind it is not part of this app.
 */
public class DataTracking {
	private static final String TAG = "DataTracking";

	public static void OnCreate(Context context) {
		Log.i(TAG, "OnCreate " + context.getClass().getSimpleName());
	}

	public static void OnResume(Context context) {
		Log.i(TAG, "OnResume " + context.getClass().getSimpleName());
	}

	public static void OnPause(Context context) {
		Log.i(TAG, "OnPause " + context.getClass().getSimpleName());
	}

	public static void OnDestroy() {
		Log.i(TAG, "OnDestroy");
	}

	public static void OnPageStart(String page) {
		Log.i(TAG, "OnPageStart " + page);
	}

	public static void OnPageEnd(String page) {
		Log.i(TAG, "OnPageEnd " + page);
	}
}
