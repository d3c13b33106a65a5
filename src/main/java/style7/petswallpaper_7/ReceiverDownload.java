/*
 * Handles a DownloadManager completion broadcast: it looks up the download by the intent's id and,
 * on success, copies the file to the location given by an ImageItem built from its path, deletes
 * the original and broadcasts "UPDATE" to this package.
 */
package style7.petswallpaper_7;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.wallpaper.ImageItem;

public class ReceiverDownload extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// -1 is used when the id extra is absent.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(query);
		// A failed or cancelled download also ends here, with no local file to copy.
		if (cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
			String tempPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "");
			ImageItem newItem = new ImageItem(context, tempPath);
			try {
				// Parent directories are created first so the FileOutputStream can open the
				// target.
				newItem.file.getParentFile().mkdirs();
				File inputFile = new File(tempPath);
				try (FileInputStream in = new FileInputStream(inputFile);
						FileOutputStream out = new FileOutputStream(newItem.file)) {
					byte[] buffer = new byte[16384];
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				}
				// Deleted only after the copy completes; on IOException neither the delete nor the
				// broadcast happens.
				inputFile.delete();
				// setPackage limits delivery to this app's own receivers.
				context.sendBroadcast(new Intent("UPDATE").setPackage(context.getPackageName()));	
			} catch (IOException e) {}
		}
		cursor.close();
	}
}
