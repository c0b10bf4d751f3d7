package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * what a rewarded and an interstitial ad share. A load fails until ATSDK.init has had an id and a
 * key, and without a placement id; a loaded ad is ready until it is shown. Showing plays the ad
 * through its callbacks; with no ready ad, or no live activity to play in, playback fails.
 */
public abstract class ATBaseAd {
	private final String placementId;
	private boolean loading;
	private boolean ready;

	protected ATBaseAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	/**
	 * A load while another is under way is the same load.
	 */
	public void load() {
		if (loading) {
			return;
		}
		loading = true;
		Log.i("ATSDK", "load " + placementId);
		boolean ok = ATSDK.isInitialized() && placementId != null && !placementId.isEmpty();
		ATSDK.post(() -> {
			loading = false;
			if (ok) {
				ready = true;
				onLoaded();
			} else {
				onLoadFailed(new AdError("2001", "SDK not initialized or no placement id: " + placementId));
			}
		});
	}

	public boolean isAdReady() {
		return ready;
	}

	public void show(Activity activity) {
		boolean playable = ready && activity != null && !activity.isFinishing();
		ready = false;
		ATAdInfo info = new ATAdInfo();
		ATSDK.post(() -> {
			if (playable) {
				onPlay(info);
			} else {
				onPlayFailed(new AdError("4001", "no ready ad or no live activity: " + placementId), info);
			}
		});
	}

	protected abstract void onLoaded();

	protected abstract void onLoadFailed(AdError error);

	protected abstract void onPlay(ATAdInfo info);

	protected abstract void onPlayFailed(AdError error, ATAdInfo info);
}
