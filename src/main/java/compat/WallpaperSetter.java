package compat;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.io.IOException;

public abstract class WallpaperSetter {
	/**
	 * Sets the bitmap for one screen only: which is WallpaperManager.FLAG_SYSTEM or FLAG_LOCK.
	 */
	public static int setBitmap(WallpaperManager manager, Bitmap bitmap, int which) throws IOException {
		return manager.setBitmap(bitmap, null, true, which);
	}
}
