/*
 * Drives ActivitySelectImage for the cats category, and the download hand-off into Main, under
 * Robolectric. Shadows decode ImageView Uris by path and give DownloadManager queries a
 * MatrixCursor. Some tests start a local HttpServer on port 8765 and poll with waitFor, since
 * counts and previews are fetched on background threads and report back through the main looper.
 * Files are copied from a sample JPEG into an item's preview or full path before the screen opens.
 */
package style7.petswallpaper_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.wallpaper.*;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelectTest.DM.class, SelectTest.IV.class})
public class SelectTest {
	/** Robolectric's ImageDecoder (legacy graphics, SDK 35) cannot open a file Uri: decode by path. */
	@Implements(ImageView.class)
	public static class IV extends ShadowView {
		/**
		 * The real ImageView, so the drawable is set on the actual view.
		 */
		@RealObject ImageView v;
		@Implementation protected void setImageURI(Uri u) { v.setImageDrawable(Drawable.createFromPath(u.getPath())); }
	}

	/** Robolectric's download cursor lacks isAfterLast, which reload uses: copy it to a MatrixCursor. A failed download has no local file. */
	@Implements(DownloadManager.class)
	public static class DM extends ShadowDownloadManager {
		/**
		 * Copies only local URI and status, one row per download in the shadow's result.
		 */
		@Implementation protected Cursor query(DownloadManager.Query q) {
			Cursor c = super.query(q);
			MatrixCursor m = new MatrixCursor(new String[] {DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_STATUS});
			while (c.moveToNext()) {
				int s = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// Failed rows get a null local URI, so there is no file to move.
				m.addRow(new Object[] {s == DownloadManager.STATUS_FAILED ? null : c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)), s});
			}
			return m;
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	HttpServer srv;

	// interstitialAd is static, so an ad loaded in one test would carry into the next.
	@Before public void before() { AdHelper.interstitialAd = null; }
	// Frees port 8765 for the next test.
	@After public void after() { if (srv != null) srv.stop(0); }

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	// Polls up to 1000 times, idling the main looper then sleeping 10 ms, about ten seconds in
	// all, and fails if the condition never holds.
	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 1000 && !c.getAsBoolean(); i++) { idle(); Thread.sleep(10); }
		assertTrue(c.getAsBoolean());
	}

	static ActivityController<ActivitySelectImage> start() {
		// The cat extra selects which category the screen lists.
		ActivityController<ActivitySelectImage> c = Robolectric.buildActivity(ActivitySelectImage.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySelectImage.class).putExtra("cat", "cats")).setup();
		idle();
		return c;
	}

	static final File SRC = new File("stubs/server/images/cats/full/0.jpg");

	void files(boolean full, int... idx) throws Exception {
		for (int i : idx) {
			ImageItem it = new ImageItem(app, "cats", i);
			// full picks the wallpaper path, otherwise the preview path; parent directories are
			// created before the copy.
			File f = full ? it.file : it.previewFile;
			f.getParentFile().mkdirs();
			Files.copy(SRC.toPath(), f.toPath());
		}
	}

	// Concatenates item indices without separators, e.g. "12" for items 1 and 2.
	static String indices(RecyclerView rv) {
		String s = "";
		for (ImageItem it : ((ImageAdapter) rv.getAdapter()).items) s += it.index;
		return s;
	}

	/** Counts fetched, list reloaded, previews fetched and redrawn, scroll saved, up finishes. */
	@Test public void countsAndPreviewsFromServer() throws Exception {
		// Serves the images directory on the port that the request URLs expected below use.
		srv = server.WallpaperServer.start(8765, new File("stubs/server/images"));
		// _amount_cats starts at 1; after the fetch, with three cats listed, the updates text
		// reads "Cats: 2".
		prefs.edit().putInt("_amount_cats", 1).commit();
		ActivityController<ActivitySelectImage> c = start();
		ActivitySelectImage a = c.get();
		ImageAdapter ad = (ImageAdapter) a.recyclerView.getAdapter();
		// A ProgressDialog shows while counts are fetched.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitFor(() -> ad.getItemCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, prefs.getInt("amount_birds", 0));
		assertEquals("Cats: 2", prefs.getString("updates", null));
		assertEquals("UPDATES_AVAILABLE", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// Waits for ItemPoller's end state: every preview on disk, nothing pending and the queued
		// flag cleared.
		waitFor(() -> ad.items.stream().allMatch(it -> it.previewFile.exists()) && ad.pendingItems.isEmpty() && !ad.thumbnailsQueued);
		// One more idle delivers any redraw messages the poller posted to the adapter's handler.
		idle();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		for (int i = 0; i < 3; i++) {
			BitmapFactory.decodeFile(ad.items.get(i).previewFile.getPath(), o);
			// Previews arrive scaled to the preview_height dimension, and each holder's progress
			// bar is hidden once drawn.
			assertEquals((int) a.getResources().getDimension(R.dimen.preview_height), o.outHeight);
			assertEquals(View.GONE, a.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.progress_bar).getVisibility());
		}
		c.pause();
		// Pause saves the first visible position, 0, under item_pos_preview_cats.
		assertEquals(0, prefs.getInt("item_pos_preview_cats", -1));
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
	}

	/** A failed count check, with no server and with an empty answer: one attempt, the error toast, and the screen finishes. */
	@Test public void countFailureToastsAndFinishes() throws Exception {
		// Run 1 has no server, and run 2 has one answering 200 with no body. Each run must make
		// one attempt, so the shown dialog count equals the run number.
		for (int run = 1; run <= 2; run++) {
			ShadowToast.reset();
			ActivitySelectImage a = start().get();
			waitFor(a::isFinishing);
			assertEquals(app.getString(android.R.string.VideoView_error_title), ShadowToast.getTextOfLatestToast());
			assertEquals(run, ShadowDialog.getShownDialogs().size());
			if (srv != null) break;
			srv = HttpServer.create(new java.net.InetSocketAddress(8765), 0);
			// Length -1 tells HttpServer the response has no body.
			srv.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
			srv.start();
		}
	}

	/** Picking queues the full image, drops the item, hints once, counts and shows ads. */
	@Test public void pickQueuesDownload() throws Exception {
		// Four cats have previews 0 to 3, a full file for 3 and an already queued download of 0,
		// so only 1 and 2 are offered.
		prefs.edit().putInt("amount_cats", 4).commit();
		files(false, 0, 1, 2, 3);
		files(true, 3);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://localhost:8765/cats/full/0.jpg")).setDestinationUri(Uri.fromFile(new File(app.getExternalFilesDir("cats"), "0"))));
		RecyclerView rv = start().get().recyclerView;
		assertEquals("12", indices(rv));
		// Picking item 1 enqueues request id + 1, from the server's full image to externalFilesDir
		// cats/1.
		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
		idle();
		DownloadManager.Request r = shadowOf(dm).getRequest(id + 1);
		assertEquals(Uri.parse("http://localhost:8765/cats/full/1.jpg"), shadowOf(r).getUri());
		assertEquals(Uri.fromFile(new File(app.getExternalFilesDir("cats"), "1")), shadowOf(r).getDestination());
		assertEquals("2", indices(rv));
		assertEquals(app.getString(R.string.hint_image_was_added), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		// The pick adds one to counter_ads, and a completed load has set AdHelper.interstitialAd.
		assertEquals(1, prefs.getInt("counter_ads", 0));
		assertNotNull(AdHelper.interstitialAd);
		// At counter 5 the next pick shows the ad, seen as the "Ad" toast, and resets the counter
		// to 0; the dialog count stays at one, so the hint is shown once.
		prefs.edit().putInt("counter_ads", 5).commit();
		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
		idle();
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs.getInt("counter_ads", -1));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/** The manifest receiver moves the finished download into place and Main shows it in order. */
	@Test public void completedDownloadJoinsMain() throws Exception {
		// Main starts with the two items whose full files exist, 0 and 2.
		files(false, 0, 1, 2);
		files(true, 0, 2);
		RecyclerView rv = Robolectric.buildActivity(Main.class).setup().get().recyclerView;
		assertEquals("02", indices(rv));
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request failed = new DownloadManager.Request(Uri.parse("http://localhost:8765/cats/full/1.jpg"));
		shadowOf(failed).setStatus(DownloadManager.STATUS_FAILED);
		// A failed download completes with no local file, and the list stays 02.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, dm.enqueue(failed)));
		idle();
		assertEquals("02", indices(rv));
		// The download's temporary file sits at externalFilesDir cats/1, the same destination
		// pickQueuesDownload expects.
		File tmp = new File(app.getExternalFilesDir("cats"), "1");
		Files.copy(SRC.toPath(), tmp.toPath());
		DownloadManager.Request r = new DownloadManager.Request(Uri.parse("http://localhost:8765/cats/full/1.jpg")).setDestinationUri(Uri.fromFile(tmp));
		long id = dm.enqueue(r);
		shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
		// The receiver moves the temporary file to the item's full path, and Main inserts 1
		// between 0 and 2.
		assertFalse(tmp.exists());
		assertArrayEquals(Files.readAllBytes(SRC.toPath()), Files.readAllBytes(new ImageItem(app, "cats", 1).file.toPath()));
		assertEquals("012", indices(rv));
	}
}
