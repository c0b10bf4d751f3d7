package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

/**
 * Stand-in for the TapTap anti-addiction kit (a sign-in and compliance service, not served): no
 * server. startup answers 500, as the service does for a player who may play; enterGame and logout
 * record the player's state in the log under "AntiAddictionUIKit".
 */
public class AntiAddictionUIKit {
	private static final String TAG = "AntiAddictionUIKit";
	private static AntiAddictionUICallback callback;

	public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
			AntiAddictionUICallback uiCallback) {
		callback = uiCallback;
		Log.i(TAG, "init " + clientId);
	}

	public static void startup(Activity activity, boolean useTapLogin, String userIdentifier) {
		Log.i(TAG, "startup " + userIdentifier);
		new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(500, new HashMap<>()));
	}

	public static void enterGame() {
		Log.i(TAG, "enterGame: playing");
	}

	public static void logout() {
		Log.i(TAG, "logout: logged out");
	}
}
