/*
 * Drives the Main activity under Robolectric on a 480dp-wide mdpi screen, with files laid out on
 * disk by dl and preferences seeded beforehand. Tests cover the category tabs and grid, the saved
 * scroll per category, and the add button's network check. They also cover the reset menu clearing
 * wallpapers off the main thread, sharing and rating, swipe deletion, the broadcast receivers
 * across pause and resume, and opening an item. Each test idles the main looper after actions so
 * posted work finishes before asserts.
 */
package style7.petswallpaper_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.net.NetworkInfo.*;
import android.os.*;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.*;
import app.wallpaper.*;
import com.yandex.mobile.ads.banner.BannerAdView;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = MainTest.WM.class)
public class MainTest {
	@Implements(WallpaperManager.class)
	public static class WM {
		/**
		 * Vector because clear may run on a background thread while the test thread reads the log.
		 */
		static final List<Integer> log = new Vector<>();

		@Implementation
		protected void clear(int which) {
			// Records which as positive when called on a thread without a Looper and negative
			// otherwise, so the log shows where clear ran.
			log.add(Looper.myLooper() == null ? which : -which);
		}
	}

	final Context c = RuntimeEnvironment.getApplication();
	final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
	ActivityController<Main> ctl;

	/**
	 * Runs queued main-looper tasks, such as adapter reloads, before assertions.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	ImageItem dl(String cat, int i, boolean full) throws Exception {
		ImageItem it = new ImageItem(c, cat, i);
		// A directory stands in for the preview: it exists, and ImageView's decoding of it fails
		// early (without Robolectric's FileDescriptor reflection, closed to JDK 17 here).
		it.previewFile.mkdirs();
		// A full item also gets an empty file at it.file; a preview-only item, like dogs1 below,
		// leaves it absent.
		if (full) it.file.getParentFile().mkdirs();
		if (full) it.file.createNewFile();
		return it;
	}

	Main start() {
		ctl = Robolectric.buildActivity(Main.class).setup();
		idle();
		return ctl.get();
	}

	/**
	 * Joins category and index of each listed item, e.g. "dogs0 dogs2 ".
	 */
	static String ids(Main m) {
		String s = "";
		for (ImageItem i : ((ImageAdapter) m.recyclerView.getAdapter()).items) s += i.category + i.index + " ";
		return s;
	}

	static void tab(Main m, int i) {
		m.actionBar.selectTab(m.actionBar.getTabAt(i));
		idle();
	}

	@Test
	public void showsTabsGridHintBanner() throws Exception {
		// Seeding tab_index 1 makes Dogs the selected tab at start.
		p.edit().putInt("tab_index", 1).commit();
		dl("dogs", 0, true);
		dl("dogs", 1, false);
		dl("dogs", 2, true);
		// The expected list is dogs0 and dogs2: dogs1 has no full file, and dogs4 comes after
		// index 3, which has no files.
		dl("dogs", 4, true);
		dl("cats", 0, true);
		Main m = start();
		ActionBar ab = m.actionBar;
		assertEquals(3, ab.getTabCount());
		for (int i = 0; i < 3; i++) assertEquals(new String[] {"Cats", "Dogs", "Birds"}[i], ab.getTabAt(i).getText());
		assertEquals(1, ab.getSelectedNavigationIndex());
		assertEquals("dogs0 dogs2 ", ids(m));
		// Four columns are expected on this 480dp-wide configuration.
		assertEquals(4, ((GridLayoutManager) m.recyclerView.getLayoutManager()).getSpanCount());
		assertEquals(c.getString(R.string.hint_main), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		BannerAdView b = m.findViewById(R.id.yandex_view);
		// The banner's private loaded flag is read by reflection, together with a nonzero height,
		// to show the ad filled its view.
		Field f = BannerAdView.class.getDeclaredField("loaded");
		f.setAccessible(true);
		assertTrue(b.getHeight() > 0 && f.getBoolean(b));
		tab(m, 2);
		Bundle s = new Bundle();
		ctl.saveInstanceState(s);
		// Recreated from the saved state, the activity returns to tab 2, and the hint dialog is
		// not shown a second time.
		m = Robolectric.buildActivity(Main.class).setup(s).get();
		assertEquals(2, m.actionBar.getSelectedNavigationIndex());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void tabSwitchReloadsAndKeepsScroll() throws Exception {
		for (int i = 0; i < 40; i++) dl("cats", i, true);
		for (int i = 0; i < 30; i++) dl("dogs", i, true);
		// Seeds a stored dogs amount of 30 and a saved dogs scroll at position 12 with a -5 pixel
		// offset.
		p.edit().putInt("amount_dogs", 30).putInt("item_pos_full_dogs", 12).putInt("item_off_full_dogs", -5).commit();
		Main m = start();
		GridLayoutManager lm = (GridLayoutManager) m.recyclerView.getLayoutManager();
		lm.scrollToPositionWithOffset(8, -10);
		idle();
		// Leaving cats stores its scroll (8, -10) under item_pos_full_cats and item_off_full_cats,
		// then dogs restores 12 and -5.
		tab(m, 1);
		assertEquals(8, p.getInt("item_pos_full_cats", 0));
		assertEquals(-10, p.getInt("item_off_full_cats", 0));
		assertEquals(30, m.recyclerView.getAdapter().getItemCount());
		assertTrue(ids(m).startsWith("dogs0 dogs1 "));
		assertEquals(12, lm.findFirstVisibleItemPosition());
		assertEquals(-5, m.recyclerView.getChildAt(0).getTop());
		// amount_cats is 0 (as after ApplicationMy's reset): the scan lists the files on disk
		tab(m, 0);
		assertEquals(40, m.recyclerView.getAdapter().getItemCount());
		assertTrue(ids(m).startsWith("cats0 cats1 cats2 "));
		// Coming back to cats restores the saved first position 8.
		assertEquals(8, lm.findFirstVisibleItemPosition());
	}

	@Test
	public void addButtonNeedsNetwork() {
		Main m = start();
		tab(m, 2);
		// With the default network, the click opens ActivitySelectImage for the current tab's
		// category.
		m.findViewById(R.id.add).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(ActivitySelectImage.class.getName(), i.getComponent().getClassName());
		assertEquals("birds", i.getStringExtra("cat"));
		// Both a missing network and a disconnected one must toast no_internet and start nothing.
		for (NetworkInfo n : new NetworkInfo[] {null,
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, 1, 0, true, State.DISCONNECTED)}) {
			shadowOf(m.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(n);
			ShadowToast.reset();
			m.findViewById(R.id.add).performClick();
			assertEquals(c.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(m).getNextStartedActivity());
		}
	}

	@Test
	public void resetClearsWallpapersInBackground() throws Exception {
		WM.log.clear();
		Main m = start();
		// Reset shows a ProgressDialog while the wallpapers are cleared.
		shadowOf(m).clickMenuItem(R.id.reset);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ProgressDialog && d.isShowing());
		// Polls up to 500 times, 10 ms apart, idling the looper so the dismissal posted back from
		// the worker can run.
		for (int i = 0; i < 500 && d.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(d.isShowing());
		// Positive values mean both clears ran off the looper thread, FLAG_SYSTEM (1) then
		// FLAG_LOCK (2).
		assertEquals(List.of(1, 2), WM.log);
	}

	@Test
	public void menuSharesSettingsRates() {
		Main m = start();
		ShadowActivity s = shadowOf(m);
		String url = "https://play.google.com/store/apps/details?id=style7.petswallpaper_7";
		s.clickMenuItem(R.id.share);
		Intent i = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		i = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		// The shared text is the app name, a blank line and the store link.
		assertEquals("Pets Wallpaper\n\n" + url, i.getStringExtra(Intent.EXTRA_TEXT));
		s.clickMenuItem(R.id.settings);
		assertEquals(PreferenceActivityMy.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
		s.clickMenuItem(R.id.rate_us);
		i = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
		// With activity checking on, an intent that no activity resolves fails, and the rate
		// button falls back to the ":(" toast.
		shadowOf((Application) c).checkActivities(true);
		s.clickMenuItem(R.id.rate_us);
		assertEquals(":(", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipeDeletesWallpaper() throws Exception {
		dl("cats", 0, true);
		ImageItem it = dl("cats", 1, true);
		dl("cats", 2, true);
		Main m = start();
		RecyclerView rv = m.recyclerView;
		// ItemTouchHelper keeps its callback in a private field; the helper is the first item
		// decoration on the list.
		Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
		f.setAccessible(true);
		ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(0));
		RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(1);
		// Only left and right swipes are allowed; dragging is off.
		assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT),
				cb.getMovementFlags(rv, h));
		assertFalse(cb.onMove(rv, h, rv.findViewHolderForAdapterPosition(0)));
		// Swiping item 1 deletes its full file and removes it from the list once the main looper
		// runs.
		cb.onSwiped(h, ItemTouchHelper.LEFT);
		idle();
		assertFalse(it.file.exists());
		assertEquals("cats0 cats2 ", ids(m));
	}

	@Test
	public void pauseResumePairsReceiversAndSaves() throws Exception {
		Main m = start();
		ShadowApplication a = shadowOf((Application) c);
		dl("cats", 0, true);
		// UPDATE makes Main rescan, picking up cats0, which was created after start.
		m.sendBroadcast(new Intent("UPDATE"));
		idle();
		assertEquals("cats0 ", ids(m));
		p.edit().putString("updates", "New pets").commit();
		// UPDATES_AVAILABLE shows the stored updates text and clears it to an empty string.
		m.sendBroadcast(new Intent("UPDATES_AVAILABLE"));
		idle();
		assertEquals("New pets", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("", p.getString("updates", null));
		tab(m, 2);
		// Pause unregisters both receivers and saves the tab index and the birds scroll.
		ctl.pause();
		assertFalse(a.hasReceiverForIntent(new Intent("UPDATE")) || a.hasReceiverForIntent(new Intent("UPDATES_AVAILABLE")));
		assertEquals(2, p.getInt("tab_index", 0));
		assertTrue(p.contains("item_pos_full_birds"));
		p.edit().putString("updates", "More pets").commit();
		// Resume shows updates that arrived while paused.
		ctl.resume();
		assertEquals("More pets", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		int shown = ShadowDialog.getShownDialogs().size();
		// With updates already cleared, a second pause and resume shows no new dialog and
		// re-registers both receivers.
		ctl.pause().resume();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertTrue(a.hasReceiverForIntent(new Intent("UPDATE")) && a.hasReceiverForIntent(new Intent("UPDATES_AVAILABLE")));
	}

	@Test
	public void clickOpensWallpaper() throws Exception {
		ImageItem it = dl("cats", 0, true);
		Main m = start();
		// Clicking an item opens ActivitySet with the full file's absolute path.
		m.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(ActivitySet.class.getName(), i.getComponent().getClassName());
		assertEquals(it.file.getAbsolutePath(), i.getStringExtra("path"));
	}
}
