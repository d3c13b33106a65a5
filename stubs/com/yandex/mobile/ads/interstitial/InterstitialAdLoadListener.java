// Stand-in for the Yandex Mobile Ads SDK's InterstitialAdLoadListener (not available here).
package com.yandex.mobile.ads.interstitial;

public interface InterstitialAdLoadListener {
	void onAdLoaded(InterstitialAd interstitialAd);
}
