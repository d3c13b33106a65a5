// Stand-in for the Yandex Mobile Ads SDK's InterstitialAd (not available here): showing it only
// shows a toast saying "Ad".
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.widget.Toast;

public final class InterstitialAd {
	public void show(Activity activity) {
		Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
	}
}
