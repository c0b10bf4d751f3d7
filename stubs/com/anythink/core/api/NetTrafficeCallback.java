package com.anythink.core.api;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * the answer of ATSDK.checkIsEuTraffic.
 */
public interface NetTrafficeCallback {
	void onResultCallback(boolean isEU);

	void onErrorCallback(String error);
}
