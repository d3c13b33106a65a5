/*
 * Holds the wallpaper target flags and shows a hint dialog at most once per hint, remembering
 * shown hints in the default SharedPreferences.
 */
package app.wallpaper;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import style7.petswallpaper_7.R;

public abstract class HintUtils {
	/**
	 * System and lock screen targets, walked in this order by WallpaperSetTask to apply a combined
	 * flag mask one target at a time.
	 */
	public static final int flags[] = new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK};

	/*
	Show hint if it was not showed before
	*/
	public static void showHintOnce(Context c, int resId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// The resource entry name rather than the numeric id is the preference key, so the key
		// does not depend on how ids are numbered in a build.
		String key = c.getResources().getResourceEntryName(resId);
		if (!prefs.getBoolean(key, false)) {
			// The flag is saved before the dialog is shown, so a second call made while the dialog
			// is open does not show another copy.
			prefs.edit().putBoolean(key, true).apply();
			new AlertDialog.Builder(c)
					.setTitle(R.string.hint)
					.setMessage(resId)
					.setPositiveButton(android.R.string.ok, null)
					.setCancelable(false)
					.show();
		}
	}
}
