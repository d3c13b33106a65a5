// Stand-in for the Yandex Mobile Ads SDK's InterstitialAdLoader (not available here): every load
// succeeds with a new InterstitialAd, reported on the main looper. Nothing goes to a network.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public final class InterstitialAdLoader {
	private InterstitialAdLoadListener listener;

	public InterstitialAdLoader(Context context) {
	}

	public void setAdLoadListener(InterstitialAdLoadListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequestConfiguration configuration) {
		final InterstitialAdLoadListener target = listener;
		if(target != null) new Handler(Looper.getMainLooper()).post(() -> target.onAdLoaded(new InterstitialAd()));
	}
}
