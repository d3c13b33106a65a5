/*
 * Renders the visible part of ActivitySet's ViewSet into a bitmap of the desired wallpaper size
 * and applies it. onPreExecute adds a spinner overlay and blocks touches. doInBackground crops and
 * sets the bitmap. onPostExecute removes the overlay, reports success with an animated toast or
 * failure with an error toast, and finishes the activity in both cases.
 */
package app.wallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import compat.WallpaperSetter;
import style7.petswallpaper_7.ActivitySet;
import style7.petswallpaper_7.R;
import style7.petswallpaper_7.ViewSet;

/*
Task to draw view on bitmap and set it as wallpaper
*/
@SuppressLint("StaticFieldLeak")
public final class WallpaperSetTask extends AsyncTask<Void, Void, Boolean> {
	public final ActivitySet activity;
	/**
	 * Bit mask of WallpaperManager.FLAG_SYSTEM and FLAG_LOCK; it is read only on API 24 and up.
	 */
	public final int flags;

	public WallpaperSetTask(ActivitySet activity, int flags) {
		this.activity = activity;
		this.flags = flags;
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		// show progress bar and disallow touch input
		FrameLayout rootLayout = activity.findViewById(android.R.id.content);
		ProgressBar pb = new ProgressBar(activity);
		// Gets a fixed id so onPostExecute can find and remove it.
		pb.setId(R.id.progress_bar);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int size = activity.getResources().getDimensionPixelSize(R.dimen.progress_bar_size);
		params.width = size;
		params.height = size;
		params.gravity = Gravity.CENTER;
		pb.setBackground(activity.getDrawable(R.drawable.dialog_back));
		rootLayout.addView(pb, params);
		// Touches stay blocked until onPostExecute clears the flag, so the view offset read in the
		// background does not change while it is read.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	@Override
	public final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// delete progress bar and restore touch input
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		FrameLayout root = activity.findViewById(android.R.id.content);
		View progressBar = activity.findViewById(R.id.progress_bar);
		if (progressBar != null) {
			root.removeView(progressBar);
		}
		if (result) {
			// show toast with custom layout
			Toast toast = new Toast(activity);
			@SuppressLint("InflateParams") View v = activity.getLayoutInflater().inflate(R.layout.dialog_set, null);
			toast.setView(v);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			((Animatable)((ImageView)v.findViewById(R.id.iv)).getDrawable()).start();
		}
		else {
			// show error message
			Toast.makeText(activity, android.R.string.VideoView_error_title, Toast.LENGTH_LONG).show();
		}
		// Finishes the activity after both success and failure.
		activity.finish();
	}

	@Override
	public final Boolean doInBackground(Void... v) {
		try {
			// get wallpaper manager
			WallpaperManager wpm = WallpaperManager.getInstance(activity);
			// prepare result bitmap
			Point size = activity.view.desiredSize;
			Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// draw selected wallpaper to result bitmap with offset
			ViewSet view = activity.view;
			canvas.drawBitmap(view.bitmap, -view.x, -view.y, null);
			// set wallpaper
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				// Each flag in HintUtils.flags that is present in the mask gets its own call:
				// SYSTEM | LOCK sets the wallpaper twice, once per target.
				for(int flag : HintUtils.flags)
					if((flags & flag) != 0)
						WallpaperSetter.setBitmap(wpm, bitmap, flag);
			}
			else {
				// Before API 24 the mask is ignored and only the single default wallpaper is set.
				wpm.setBitmap(bitmap);
			}
			// recycle
			bitmap.recycle();
		}
		catch(Exception e) {
			// Any Exception while creating, drawing or setting the bitmap is reported as failure.
			return false;
		}
		return true;
	}
}
