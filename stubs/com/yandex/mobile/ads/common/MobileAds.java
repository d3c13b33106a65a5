// Stand-in for the Yandex Mobile Ads SDK's MobileAds (not available here): initialisation completes at
// once, reported on the main looper. Nothing goes to a network.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
	private MobileAds() {
	}

	/** Accepted and ignored: nothing is collected. */
	public static void setUserConsent(boolean consent) {
	}

	public static void initialize(Context context, InitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
	}
}
