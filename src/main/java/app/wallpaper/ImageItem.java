/*
 * Identifies one wallpaper by category and index and derives its full-size and preview file paths
 * under the app's internal files directory. Equality compares only category and index, and
 * ImageAdapter uses it to match listed, pending and downloaded items.
 */
package app.wallpaper;

import android.content.Context;

import java.io.File;

import style7.petswallpaper_7.R;

public final class ImageItem {
	public final String category;
	public final int index;
	public final File previewFile;
	public final File file;

	public static File getDirectory(Context c, String category, boolean isPreview) {
		String directoryName;
		// The preview folder name includes the preview height, so a different height dimension
		// leads to a different folder.
		if(isPreview) directoryName = c.getString(R.string.folder_preview_prefix) + (int)c.getResources().getDimension(R.dimen.preview_height);
		else directoryName = c.getString(R.string.folder_full);
		return new File(c.getFilesDir(), category + File.separator + directoryName);
	}

	public ImageItem(Context c, String category, int index) {
		this.category = category;
		this.index = index;
		File documentDirectory = getDirectory(c, category, false), previewDirectory = getDirectory(c, category, true);
		String fileName = c.getString(R.string.file_name_format, index);
		file = new File(documentDirectory, fileName);
		previewFile = new File(previewDirectory, fileName);
	}

	private static String categoryOf(Context c, String path) {
		String[] categories = c.getResources().getStringArray(R.array.categories);
		int length = categories.length;
		for(int i = 0; i < length; i++) {
			String category = categories[i];
			// The first category found anywhere in the path wins; if none matches, the category is
			// an empty string.
			if(path.contains(category)) return category;
		}
		return "";
	}

	public ImageItem(Context c, String uri) {
		// The file name must be a bare integer index, otherwise Integer.parseInt throws
		// NumberFormatException.
		this(c, categoryOf(c, uri), Integer.parseInt(new File(uri).getName()));
	}
	
	@Override
	public final boolean equals(Object o) {
		// Casts without a type check, so it must only be compared with other ImageItem objects.
		ImageItem item = (ImageItem)o;
		return (item.category.equals(category)) && item.index == index;
	}
}
