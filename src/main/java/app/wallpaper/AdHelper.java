/*
 * Loads Yandex Mobile Ads banners and interstitials using ad unit ids from string resources.
 * loadBanner sizes a banner from the screen in density-independent pixels and requests it at once.
 * loadInterstitial clears the shared interstitialAd slot and starts an asynchronous load reported
 * to an InterstitialLoadListener.
 */
package app.wallpaper;

import android.content.Context;
import android.util.DisplayMetrics;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import ads.InterstitialLoadListener;
import style7.petswallpaper_7.R;

public abstract class AdHelper {
	/**
	 * Shared interstitial slot, where null means no ad is at hand; WallpaperClickListener reads it
	 * to choose between showing and loading.
	 */
	public static InterstitialAd interstitialAd;

	public static void loadBanner(BannerAdView adView, boolean sticky) {
		final Context context = adView.getContext();
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Screen width converted to dp for the SDK size helpers: 1080 px at density 2.625 gives
		// 411.43, rounded to 411.
		final int adWidth = Math.round(displayMetrics.widthPixels / displayMetrics.density);
		// Inline banners get a third of the screen height in dp: 2340 px / 2.625 rounds to 891,
		// and 891 / 3 gives 297.
		final int adHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density) / 3;
		adView.setAdSize(sticky ? BannerAdSize.stickySize(context, adWidth) : BannerAdSize.inlineSize(context, adWidth, adHeight));
		adView.setAdUnitId(adView.getContext().getString(R.string.yandex_banner_id));
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void loadInterstitial(Context context) {
		// Cleared before the load starts, so no earlier ad stays visible to callers while the new
		// one loads.
		interstitialAd = null;
		final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context);
		interstitialAdLoader.setAdLoadListener(new InterstitialLoadListener(context));
		interstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(context.getString(R.string.yandex_interstitial_id)).build());
	}
}
