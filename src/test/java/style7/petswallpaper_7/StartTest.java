/*
 * Robolectric tests for app startup and the ad helper. ApplicationMy has already run onCreate once
 * when a test begins, so the test edits the preferences to mimic an older version code and then
 * calls onCreate again by hand. The ad test measures banners sized from the display. It also waits
 * on the main looper for the interstitial, because the load result is posted there.
 */
package style7.petswallpaper_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallpaper.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final ApplicationMy app = (ApplicationMy) RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void startMovesCountsOncePerVersionWithNetwork() {
		// The start that has already run stored the current version code, 19.
		assertEquals(19, prefs.getInt("last_version_code", 0));
		// An older stored version with a count of 5 makes onCreate move the count to _amount_cats
		// and reset amount_cats to 0.
		prefs.edit().putInt("last_version_code", 18).putInt("amount_cats", 5).commit();
		app.onCreate();
		assertEquals(0, prefs.getInt("amount_cats", -1));
		assertEquals(5, prefs.getInt("_amount_cats", 0));
		prefs.edit().putInt("amount_cats", 7).commit();
		// The version is now current, so this run leaves the new count of 7 alone.
		app.onCreate();
		assertEquals(7, prefs.getInt("amount_cats", 0));

		prefs.edit().putInt("last_version_code", 18).commit();
		// With no active network the move is skipped even for an older version, so the count stays
		// 7.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.onCreate();
		assertEquals(7, prefs.getInt("amount_cats", 0));
	}

	@Test
	public void adsSizeBannersFromDisplayAndKeepLoadedInterstitial() {
		DisplayMetrics m = app.getResources().getDisplayMetrics();
		BannerAdView sticky = new BannerAdView(app), inline = new BannerAdView(app);
		AdHelper.loadBanner(sticky, true);
		AdHelper.loadBanner(inline, false);
		// A measure spec of 0 is UNSPECIFIED with size 0, so each banner measures to its ad size
		// in pixels.
		sticky.measure(0, 0);
		inline.measure(0, 0);
		assertEquals(m.widthPixels, inline.getMeasuredWidth());
		// The inline height is a third of the display height in dp, divided as ints, then
		// converted back to px; for example 470 px at density 1 gives 156.
		assertEquals(Math.round(Math.round(m.heightPixels / m.density) / 3 * m.density), inline.getMeasuredHeight());
		assertTrue(sticky.getMeasuredHeight() < inline.getMeasuredHeight());

		// Clears the static field first so the assertion proves that this call loaded a new ad.
		AdHelper.interstitialAd = null;
		AdHelper.loadInterstitial(app);
		// The loaded ad arrives through a task posted to the main looper, so the field is set only
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(AdHelper.interstitialAd);
	}
}
