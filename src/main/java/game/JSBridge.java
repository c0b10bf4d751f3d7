package game;

import layaair.game.browser.ConchJNI;

/**
 * The game's bridge to JS: each call runs the JS function of the same name.
 */
public class JSBridge {
	/**
	 * The referrer of the app link that started the app; "" without one.
	 */
	public static String applinkReferrer = "";

	public static void OnLoadRewardAd(boolean rewarded) {
		ConchJNI.RunJS("OnLoadRewardAd(" + rewarded + ")");
	}

	public static void onPause() {
		ConchJNI.RunJS("onPause()");
	}

	public static void onResume() {
		ConchJNI.RunJS("onResume()");
	}
}
