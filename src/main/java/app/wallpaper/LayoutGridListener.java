package app.wallpaper;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import style7.petswallpaper_7.ActivitySelectImage;
import style7.petswallpaper_7.Main;
import style7.petswallpaper_7.R;

/*
This listener can be applied to preview list to detect grid column number and to scroll to last watched position.
 */
public final class LayoutGridListener implements View.OnLayoutChangeListener {
	public final int mode;
	public final Activity activity;

	public LayoutGridListener(Activity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int _left, int _top, int _right, int _bottom) {
		// Mode 0 expects an ActivitySelectImage and any other mode a Main; a different activity
		// type makes the cast throw.
		switch(mode) {
			case 0: {
				ActivitySelectImage a = (ActivitySelectImage)activity;
				// Layout change event can occur more then one time, so check to do not repeat this action
				if(a.recyclerView.getLayoutManager() == null) {
					// Column count is the view width divided by the preview width, rounded down
					// and never below 1; e.g. 1080 px wide with 320 px previews gives 3 columns.
					int cols = Math.max((right - left) / (int)a.getResources().getDimension(R.dimen.preview_width), 1);
					GridLayoutManager layoutManager = new GridLayoutManager(a, cols);
					a.recyclerView.setLayoutManager(layoutManager);
					// The saved position is stored per category; 0 is used when none was saved.
					layoutManager.scrollToPosition(PreferenceManager.getDefaultSharedPreferences(a).getInt("item_pos_preview_" + a.category, 0));
				}
				break;
			}
			default: {
				Main a = (Main)activity;
				// Layout change event can occur more then one time, so check to do not repeat this action
				if(a.recyclerView.getLayoutManager() == null) {
					int cols = Math.max((right - left) / (int)a.getResources().getDimension(R.dimen.preview_width), 1);
					GridLayoutManager layoutManager = new GridLayoutManager(a, cols);
					a.recyclerView.setLayoutManager(layoutManager);
					Main.restoreScrollPosition(a);
				}
				break;
			}
		}
	}
}
