// Stand-in for the Yandex Mobile Ads SDK's InitializationListener (not available here).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
	void onInitializationCompleted();
}
