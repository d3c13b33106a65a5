package tasks;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.wallpaper.ImageAdapter;
import app.wallpaper.ImageItem;
import style7.petswallpaper_7.R;

/**
 * Fetches the previews of the adapter's pending items one by one, then sends the adapter's
 * handler the given message with each item. Ends when none is pending, so a later bind starts it
 * again.
 */
public final class ItemPoller implements Runnable {
	public final int what;
	public final ImageAdapter adapter;

	public ItemPoller(int what, ImageAdapter adapter) {
		this.what = what;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		Context c = adapter.context;
		while (true) {
			ImageItem item;
			synchronized (adapter.pendingItems) {
				if (adapter.pendingItems.isEmpty()) {
					adapter.thumbnailsQueued = false;
					return;
				}
				item = adapter.pendingItems.get(0);
			}
			String url = c.getString(R.string.url_download) + item.category + "/"
					+ ImageItem.getDirectory(c, item.category, true).getName() + "/" + item.previewFile.getName();
			boolean fetched = true;
			try {
				download(url, item.previewFile);
			} catch (IOException e) {
				// Left off the list and not redrawn: its next bind asks again.
				item.previewFile.delete();
				fetched = false;
			}
			synchronized (adapter.pendingItems) {
				adapter.pendingItems.remove(item);
			}
			if (fetched) adapter.handler.obtainMessage(what, item).sendToTarget();
		}
	}

	private static void download(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[16384];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		}
	}
}
