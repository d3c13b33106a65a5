// Stand-in for the Yandex Mobile Ads SDK's AdRequestConfiguration (not available here): an interstitial
// request; the ad unit id is accepted and ignored, as nothing is fetched.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
	private AdRequestConfiguration() {
	}

	public static final class Builder {
		public Builder(String adUnitId) {
		}

		public AdRequestConfiguration build() {
			return new AdRequestConfiguration();
		}
	}
}
