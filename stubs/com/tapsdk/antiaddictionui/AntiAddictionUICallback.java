package com.tapsdk.antiaddictionui;

import java.util.Map;

/**
 * Stand-in for the TapTap anti-addiction kit (a sign-in and compliance service, not served): the
 * callback through which the kit answers with a code.
 */
public interface AntiAddictionUICallback {
	void onCallback(int code, Map<String, Object> data);
}
