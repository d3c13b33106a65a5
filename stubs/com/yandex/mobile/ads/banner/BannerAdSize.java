// Stand-in for the Yandex Mobile Ads SDK's BannerAdSize (not available here): plain size rules, in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
	public final int width;
	public final int height;

	private BannerAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Sticky banner: the given width, height a sixth of it, kept between 50 and 90 dp. */
	public static BannerAdSize stickySize(Context context, int widthDp) {
		return new BannerAdSize(widthDp, Math.max(50, Math.min(90, widthDp / 6)));
	}

	/** Inline banner: the given width, height the given maximum. */
	public static BannerAdSize inlineSize(Context context, int widthDp, int maxHeightDp) {
		return new BannerAdSize(widthDp, maxHeightDp);
	}
}
