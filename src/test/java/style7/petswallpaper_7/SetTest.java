/*
 * Robolectric tests that open ActivitySet on a 240x400 sample image and check how it sizes the
 * wallpaper for each scroll kind. They also check how dragging moves and clamps the vertical
 * offset, and that the offset is saved on pause and restored later. Each test selects the kind
 * through the shared preference before the activity is built, so start must run before the view is
 * read. The wallpaper tests click a button, then pump the main looper until the activity finishes,
 * and read the result from the shadow WallpaperManager and the latest toast. A custom shadow makes
 * setBitmap throw, to test failure.
 */
package style7.petswallpaper_7;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetTest {
	static final String P = "stubs/server/images/cats/full/0.jpg"; // 240x400; default display 320x470

	/**
	 * Commits scroll_kind synchronously before building, because setup() runs create, start and
	 * resume at once and the view is checked right after; each call builds a fresh activity on the
	 * same image.
	 */
	ActivityController<ActivitySet> start(String kind) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("scroll_kind", kind).commit();
		return Robolectric.buildActivity(ActivitySet.class, new Intent().putExtra("path", P)).setup();
	}

	/**
	 * Sends a DOWN then a MOVE along y only; the assertions expect each DOWN to reset the anchor,
	 * so y changes by from minus to (moving the finger up raises y), starting from the previous
	 * offset.
	 */
	static void drag(ViewSet v, int from, int to) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, to, 0));
	}

	static ActivitySet click(ActivitySet a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Polls for up to 500 rounds of 10 ms, about five seconds: the sleep lets work off the
		// main thread progress and idle() runs tasks posted to the main looper; the assertion
		// fails the test if the activity never finishes.
		for (int i = 0; i < 500 && !a.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void screenSizeDecodeDragSaveRestore() {
		ActivityController<ActivitySet> c = start("0");
		ViewSet v = c.get().view;
		// Kind 0 targets exactly the 320x470 display, and the image is scaled to that width:
		// 400*320/240 = 533.3, kept as 533.
		assertEquals(new Point(320, 470), v.desiredSize);
		assertEquals(320, v.bitmap.getWidth());
		assertEquals(533, v.bitmap.getHeight());
		assertFalse(v.horizontal || v.scaled);
		// (533-470)/2 = 31.5, truncated to 31.
		assertEquals(31, v.y); // centred
		// The finger moves up 20 px, so y rises by 20: 31 + 20 = 51.
		drag(v, 100, 80);
		assertEquals(51, v.y);
		// A drag far past either end clamps, first at the bottom limit and then at 0.
		drag(v, 100, -900);
		assertEquals(63, v.y); // clamped to 533-470
		drag(v, 0, 900);
		assertEquals(0, v.y);
		// Leaves y at 40; pause saves it under a key built from the display height 470 and the
		// image path, and a new activity of the same kind restores it.
		drag(v, 0, -40);
		c.pause();
		assertEquals(40, PreferenceManager.getDefaultSharedPreferences(v.getContext()).getInt("bm_y_470_" + P, -1));
		assertEquals(40, start("0").get().view.y);
	}

	@Test
	public void scrollKinds() {
		ActivityController<ActivitySet> c = start("1");
		ViewSet v = c.get().view;
		assertTrue(v.scaled);
		// (320 + 470) / 2 = 395 wide at the full display height.
		assertEquals(new Point(395, 470), v.desiredSize); // halfway to square
		// The 395x470 target fitted into the 320-wide view: scale 320/395 = 0.81, height 470*0.81
		// = 381, top (470-381)/2 = 44.
		assertEquals(new Rect(0, 44, 320, 425), v.frame);
		// The image scaled to the desired width, 400*395/240 = 658.3 kept as 658, is centred at
		// (658-470)/2 = 94.
		assertEquals(658, v.bitmap.getHeight());
		assertEquals(94, v.y);
		drag(v, 100, 80); // 20 view px / scale 0.81
		// 94 + 20/0.81 = 118.7, rounded to 119.
		assertEquals(119, v.y);
		c.pause();
		assertEquals(119, start("1").get().view.y);
		// Kind 2 targets a 470x470 square; the image scaled to 470 wide is 783 high, so the
		// centred start is (783-470)/2 = 156.5, truncated to 156.
		v = start("2").get().view;
		assertEquals(new Point(470, 470), v.desiredSize);
		assertEquals(156, v.y); // other kind: kind 1 position not reused
		// On a 1200x4200 display, halfway to square is 2700x4200; the height is capped at 4096 and
		// the width scales with it, 2700*4096/4200 = 2633.
		RuntimeEnvironment.setQualifiers("w300dp-h1050dp-xxxhdpi"); // 1200x4200 px
		assertEquals(new Point(2633, 4096), start("1").get().view.desiredSize);
	}

	@Test
	public void setWallpaperAndBack() throws Exception {
		// Indexed by which, so 1, 2 and 3 select home, lock and both; as bits, which matches
		// FLAG_SYSTEM (1) and FLAG_LOCK (2), and index 0 is unused.
		int[] ids = {0, R.id.screen_home, R.id.screen_lock, R.id.screens};
		for (int which = 1; which <= 3; which++) {
			// Clears the bitmaps stored by the previous round, so each round sees only its own.
			ShadowWallpaperManager.reset();
			ActivitySet a = click(start("1").get(), ids[which]);
			ShadowWallpaperManager s = shadowOf(WallpaperManager.getInstance(a));
			for (int flag : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
				Bitmap b = s.getBitmap(flag);
				// A bitmap exists for a flag exactly when its bit is set in which, and it has the
				// kind 1 desired size.
				assertEquals((which & flag) != 0, b != null);
				if (b != null) assertEquals(a.view.desiredSize, new Point(b.getWidth(), b.getHeight()));
			}
			// After setting, a toast holding an animated ImageView is shown, and its animation is
			// running.
			ImageView iv = ShadowToast.getLatestToast().getView().findViewById(R.id.iv);
			assertTrue(((Animatable) iv.getDrawable()).isRunning());
		}
		ShadowWallpaperManager.reset();
		// Back finishes without setting anything, so no bitmap is stored for FLAG_SYSTEM (1).
		click(start("0").get(), R.id.back);
		assertNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(1));
	}

	/**
	 * Replaces WallpaperManager.setBitmap so that every set is refused with a SecurityException.
	 */
	@Implements(WallpaperManager.class)
	public static class Denied extends ShadowWallpaperManager {
		@Override
		@Implementation
		protected int setBitmap(Bitmap b, Rect r, boolean backup, int which) {
			throw new SecurityException();
		}
	}

	@Config(shadows = Denied.class)
	@Test
	public void decodeOrSetFailureShowsError() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		// A path with no file makes the activity finish during setup and toast the error string.
		ActivitySet a = Robolectric.buildActivity(ActivitySet.class, new Intent().putExtra("path", "missing.jpg")).setup().get();
		assertTrue(a.isFinishing());
		assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		// A refused set still finishes the activity, and the toast shows the platform VideoView
		// error title.
		a = click(start("0").get(), R.id.screens);
		assertEquals(a.getString(android.R.string.VideoView_error_title), ShadowToast.getTextOfLatestToast());
	}
}
