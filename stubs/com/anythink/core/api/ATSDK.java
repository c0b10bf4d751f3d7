package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * its set-up calls. Every callback is posted to the main looper, as the SDK does.
 */
public class ATSDK {
	private static String sAppId;
	private static String sAppKey;

	/**
	 * Answers that the traffic is not from the EU.
	 */
	public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
		post(() -> callback.onResultCallback(false));
	}

	/**
	 * 0: personalised ads allowed.
	 */
	public static int getGDPRDataLevel(Context context) {
		return 0;
	}

	/**
	 * No consent page here.
	 */
	public static void showGdprAuth(Context context) {
	}

	/**
	 * The stand-in logs every step anyway.
	 */
	public static void setNetworkLogDebug(boolean debug) {
	}

	public static void integrationChecking(Context context) {
		Log.i("ATSDK", "integrationChecking: initialized=" + isInitialized());
	}

	public static void init(Context context, String appId, String appKey) {
		sAppId = appId;
		sAppKey = appKey;
		Log.i("ATSDK", "init " + appId);
	}

	static boolean isInitialized() {
		return sAppId != null && !sAppId.isEmpty() && sAppKey != null && !sAppKey.isEmpty();
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
