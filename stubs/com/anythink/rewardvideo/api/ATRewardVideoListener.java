package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * the callbacks of a rewarded video ad.
 */
public interface ATRewardVideoListener {
	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdFailed(AdError adError);

	void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo);

	void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo);

	void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo);

	void onRewardedVideoAdClosed(ATAdInfo atAdInfo);

	void onReward(ATAdInfo atAdInfo);

	void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo);
}
