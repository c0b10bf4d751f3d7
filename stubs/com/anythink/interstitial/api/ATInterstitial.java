package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the AnyThink ad SDK (not served; no real ad, no network):
 * an interstitial ad. Played through: show, video start, video end, close.
 */
public class ATInterstitial extends ATBaseAd {
	private ATInterstitialListener listener;

	public ATInterstitial(Context context, String placementId) {
		super(context, placementId);
	}

	public void setAdListener(ATInterstitialListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLoaded() {
		listener.onInterstitialAdLoaded();
	}

	@Override
	protected void onLoadFailed(AdError error) {
		listener.onInterstitialAdLoadFail(error);
	}

	@Override
	protected void onPlay(ATAdInfo info) {
		listener.onInterstitialAdShow(info);
		listener.onInterstitialAdVideoStart(info);
		listener.onInterstitialAdVideoEnd(info);
		listener.onInterstitialAdClose(info);
	}

	@Override
	protected void onPlayFailed(AdError error, ATAdInfo info) {
		listener.onInterstitialAdVideoError(error);
	}
}
