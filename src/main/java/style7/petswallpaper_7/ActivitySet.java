/*
 * Shows the picture file from the "path" extra full screen in a ViewSet and lets the user set it
 * as the home, lock or both wallpapers. onCreate works out a target wallpaper size from the
 * display's real size and the "scroll_kind" preference, and decodes the file at growing sample
 * sizes. It then scales the picture into a bitmap that covers that size and restores the saved
 * scroll offset. onPause writes the offset back under keys built from the path, plus the screen
 * side length when not in scaled mode. The buttons hand a WallpaperManager flag to
 * WallpaperSetTask.
 */
package style7.petswallpaper_7;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Toast;

import compat.SystemBarsHelper;

import app.wallpaper.HintUtils;
import app.wallpaper.WallpaperSetTask;

public class ActivitySet extends Activity {
    public ViewSet view;
    public String path;

    /**
     * Does nothing if decoding left no bitmap. onClick passes WallpaperManager's system flag for
     * home, its lock flag for lock, and both for both screens.
     */
    public final void startScreenTask(int what) {
        if (view.bitmap != null) {
            new WallpaperSetTask(this, what).execute();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set);
        path = getIntent().getStringExtra("path");
        ViewSet set = findViewById(R.id.view_set);
        view = set;
        Display display = ((WindowManager) set.getContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        set.screenSize = realSize;
        // The preference is stored as a string, and a non-integer value makes parseInt throw
        // NumberFormatException. A value of 0 or less means no scaling.
        int scrollKind = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(set.getContext())
                .getString("scroll_kind", "0"));
        set.scrollKind = scrollKind;
        if (scrollKind > 0) {
            Point screen = set.screenSize;
            int height = screen.y;
            int width = screen.x;
            // For a portrait screen, kind 1 widens by half the excess height, kind 2 makes a
            // square of the height, and kind 3 takes WallpaperManager's minimum; any other kind
            // leaves desiredSize untouched. For example, on a 1080x2400 screen kind 1 gives x =
            // (2400-1080)/2 + 1080 = 1740 and y = 2400.
            if (height > width) {
                if (scrollKind == 1) {
                    set.desiredSize.x = (height - width) / 2 + width;
                    set.desiredSize.y = height;
                } else if (scrollKind == 2) {
                    set.desiredSize.x = height;
                    set.desiredSize.y = height;
                } else if (scrollKind == 3) {
                    WallpaperManager manager = WallpaperManager.getInstance(set.getContext());
                    set.desiredSize.x = manager.getDesiredMinimumWidth();
                    set.desiredSize.y = manager.getDesiredMinimumHeight();
                }
            } else {
                // For a landscape or square screen, the height is the manager's minimum. The width
                // adds 0.33 of the extra minimum width for kind 1, 0.67 for kind 2 and all of it
                // otherwise. For example, a minimum of 3840 on a 2400-wide screen with kind 1
                // gives 2400 + round(1440*0.33) = 2875. If the minimum is narrower than the
                // screen, extraWidth is negative.
                WallpaperManager manager = WallpaperManager.getInstance(set.getContext());
                int extraWidth = manager.getDesiredMinimumWidth() - set.screenSize.x;
                float factor = set.scrollKind != 1 ? set.scrollKind != 2 ? 1.0F : 0.67F : 0.33F;
                set.desiredSize.y = manager.getDesiredMinimumHeight();
                set.desiredSize.x = Math.round(extraWidth * factor) + set.screenSize.x;
            }
            // Keep the wallpaper size within 4096 px per side
            Point size = set.desiredSize;
            if (size.x > 4096 || size.y > 4096) {
                // Both sides shrink by the same ratio so that the longer one becomes 4096. For
                // example, 4800x2400 gives a ratio of 0.8533 and a size of 4096x2048.
                float ratio = 4096 * 1.0F / Math.max(size.x, size.y);
                set.desiredSize.x = Math.round(set.desiredSize.x * ratio);
                set.desiredSize.y = Math.round(ratio * set.desiredSize.y);
            }
            // Turns on the preview frame and the scale-specific preference keys used below and in
            // onPause.
            set.scaled = true;
        } else {
            // Assigns the same Point object, so from here on desiredSize and screenSize are a
            // single instance.
            set.desiredSize = set.screenSize;
        }
        // Decode with a growing sample size until the bitmap fits in memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Tries sample sizes 1, 2, 4, 8 and 16. After that, or at once for a file that does not
        // decode, it shows an error and finishes, but the rest of onCreate still runs.
        int sampleSize = 1;
        while (true) {
            if (sampleSize > 16) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                finish();
                break;
            }
            options.inSampleSize = sampleSize;
            attempt: {
                Bitmap source;
                try {
                    source = BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError e) {
                    // An out-of-memory decode moves on to the doubled sample size.
                    break attempt;
                }
                if (source == null) {
                    // Setting 16 means the doubling at the loop end makes the size 32, so the next
                    // pass gives up.
                    sampleSize = 16;
                    break attempt;
                }
                float widthRatio = source.getWidth() * 1.0F / set.desiredSize.x;
                float heightRatio = source.getHeight() * 1.0F / set.desiredSize.y;
                int width;
                int height;
                // Scales by the smaller ratio so that one side matches the desired size exactly
                // and the other overflows. For example, a 3000x2000 source against 1740x2400 gives
                // ratios of 1.724 and 0.833, which yields a 3600x2400 bitmap that scrolls
                // horizontally.
                if (heightRatio < widthRatio) {
                    width = Math.round(source.getWidth() / heightRatio);
                    height = set.desiredSize.y;
                    set.horizontal = true;
                } else {
                    width = set.desiredSize.x;
                    height = Math.round(source.getHeight() / widthRatio);
                    set.horizontal = false;
                }
                try {
                    set.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    // The source is freed before the next, smaller decode is tried.
                    source.recycle();
                    break attempt;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // A null source rect stretches the whole source over the bitmap.
                new Canvas(set.bitmap).drawBitmap(source, null, new Rect(0, 0, set.bitmap.getWidth(), set.bitmap.getHeight()), paint);
                if (set.scaled) {
                    Point screen = set.screenSize;
                    // Fits the desired size inside the screen and centres it. For example,
                    // 1740x2400 on a 1080x2400 screen gives scale min(0.621, 1.0) = 0.621, a
                    // 1080x1490 frame, left 0 and top (2400-1490)/2 = 455.
                    set.scale = Math.min(screen.x * 1.0F / set.desiredSize.x, screen.y * 1.0F / set.desiredSize.y);
                    int frameWidth = Math.round(set.desiredSize.x * set.scale);
                    int frameHeight = Math.round(set.desiredSize.y * set.scale);
                    int left = (set.screenSize.x - frameWidth) / 2;
                    Rect frame = set.frame;
                    frame.left = left;
                    frame.right = left + frameWidth;
                    frame.top = (set.screenSize.y - frameHeight) / 2;
                    frame.bottom = frame.top + frameHeight;
                }
                // In scaled mode a saved offset is reused only if it was stored with the current
                // scroll kind, because desiredSize depends on that kind.
                int savedKind = PreferenceManager.getDefaultSharedPreferences(set.getContext()).getInt("scroll_kind_" + path, 0);
                if (set.horizontal) {
                    int savedX;
                    if (set.scaled) {
                        if (savedKind != set.scrollKind) {
                            savedX = -1;
                        } else {
                            savedX = PreferenceManager.getDefaultSharedPreferences(set.getContext())
                                    .getInt("bm_x_scale_" + path, -1);
                        }
                    } else {
                        // Outside scaled mode the key includes the screen width, so each width
                        // keeps its own offset.
                        savedX = PreferenceManager.getDefaultSharedPreferences(set.getContext())
                                .getInt("bm_x_" + set.screenSize.x + "_" + path, -1);
                    }
                    // With no saved value, the offset centres the overflow: (3600-1740)/2 = 930 in
                    // the example above.
                    set.x = savedX == -1 ? (set.bitmap.getWidth() - set.desiredSize.x) / 2 : savedX;
                } else {
                    int savedY;
                    if (set.scaled) {
                        if (savedKind != set.scrollKind) {
                            savedY = -1;
                        } else {
                            savedY = PreferenceManager.getDefaultSharedPreferences(set.getContext())
                                    .getInt("bm_y_scale_" + path, -1);
                        }
                    } else {
                        savedY = PreferenceManager.getDefaultSharedPreferences(set.getContext())
                                .getInt("bm_y_" + set.screenSize.y + "_" + path, -1);
                    }
                    set.y = savedY == -1 ? (set.bitmap.getHeight() - set.desiredSize.y) / 2 : savedY;
                }
                // Only the scaled copy is kept. The break leaves the retry loop.
                source.recycle();
                break;
            }
            sampleSize *= 2;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // home and lock screen buttons are hidden below API 24
            findViewById(R.id.screen_home).setVisibility(View.GONE);
            findViewById(R.id.screen_lock).setVisibility(View.GONE);
        }
        HintUtils.showHintOnce(this, R.string.hint_scroll);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final Window window = getWindow();
        // On API 30 and above the insets controller hides the status and navigation bars, and
        // older versions use sticky immersive flags instead. Running this on every focus change
        // hides the bars again after focus returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                SystemBarsHelper.applyBehavior(controller);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void onClick(View view) {
        // Ids without a case are ignored.
        switch (view.getId()) {
            case R.id.screen_home: {
                startScreenTask(WallpaperManager.FLAG_SYSTEM);
                break;
            }
            case R.id.screen_lock: {
                startScreenTask(WallpaperManager.FLAG_LOCK);
                break;
            }
            case R.id.screens: {
                startScreenTask(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                break;
            }
            case R.id.back: {
                finishAfterTransition();
                break;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = shared.edit();
        if (view.scaled) {
            // These keys mirror the ones read in onCreate. The scroll kind is stored only in
            // scaled mode, for the check that reuses positions.
            editor.putInt("bm_x_scale_" + this.path, view.x);
            editor.putInt("bm_y_scale_" + this.path, view.y);
            editor.putInt("scroll_kind_" + this.path, view.scrollKind);
        } else {
            // Both axes are written, though onCreate reads back only the one that matches
            // horizontal.
            editor.putInt("bm_x_" + view.screenSize.x + "_" + path, view.x);
            editor.putInt("bm_y_" + view.screenSize.y + "_" + path, view.y);
        }
        // apply commits to memory at once and writes to disk in the background, so onPause does
        // not wait on storage.
        editor.apply();
    }
}
