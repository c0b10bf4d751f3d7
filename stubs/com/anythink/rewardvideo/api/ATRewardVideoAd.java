package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * a rewarded video ad. Played through: play start, play end, reward, closed.
 */
public class ATRewardVideoAd extends ATBaseAd {
	private ATRewardVideoListener listener;

	public ATRewardVideoAd(Context context, String placementId) {
		super(context, placementId);
	}

	public void setAdListener(ATRewardVideoListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLoaded() {
		listener.onRewardedVideoAdLoaded();
	}

	@Override
	protected void onLoadFailed(AdError error) {
		listener.onRewardedVideoAdFailed(error);
	}

	@Override
	protected void onPlay(ATAdInfo info) {
		listener.onRewardedVideoAdPlayStart(info);
		listener.onRewardedVideoAdPlayEnd(info);
		listener.onReward(info);
		listener.onRewardedVideoAdClosed(info);
	}

	@Override
	protected void onPlayFailed(AdError error, ATAdInfo info) {
		listener.onRewardedVideoAdPlayFailed(error, info);
	}
}
