package ads;

import android.content.Context;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

import app.wallpaper.AdHelper;

/**
 * Hears the ads SDK's initialisation and interstitial loads; a loaded ad is kept in
 * AdHelper.interstitialAd.
 */
public final class InterstitialLoadListener implements InitializationListener, InterstitialAdLoadListener {
	public final Context context;

	public InterstitialLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onInitializationCompleted() {}

	@Override
	public final void onAdLoaded(InterstitialAd interstitialAd) {
		AdHelper.interstitialAd = interstitialAd;
	}
}
