/*
 * Handles a tap on a grid card. In downloaded mode it opens ActivitySet on the full file with a
 * shared-element transition. Otherwise it queues the full image in DownloadManager, removes the
 * item from the grid, shows a one-time hint and counts taps toward an interstitial ad.
 */
package app.wallpaper;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import style7.petswallpaper_7.ActivitySet;
import style7.petswallpaper_7.R;

/*
Click listener
 */
public final class WallpaperClickListener implements View.OnClickListener {
	public final ImageAdapter adapter;
	public final ImageView iv;
	public final ImageItem item;

	public WallpaperClickListener(ImageAdapter adapter, ImageView iv, ImageItem item) {
		this.adapter = adapter;
		this.iv = iv;
		this.item = item;
	}

	@Override
	public void onClick(View _v) {
		if(adapter.downloaded) {
			// launch wallpaper setup on selected wallpaper's image for watched, with transition animation
			// "test" is the shared element name, and the target activity's view has to use the
			// same name.
			ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity)adapter.context, iv, "test");
			((Activity)adapter.context).startActivityForResult(new Intent(adapter.context, ActivitySet.class).putExtra("path", item.file.getAbsolutePath()), 1, transitionActivityOptions.toBundle());
		}
		else {
			DownloadManager downloadManager = (DownloadManager)adapter.context.getSystemService(Context.DOWNLOAD_SERVICE);
			Context c = _v.getContext();
			// The URL is the base address plus the category, the full-size folder name and the
			// index-based file name shared with the preview.
			String url = c.getString(R.string.url_download) + adapter.category + "/" + c.getString(R.string.folder_full) + "/" + item.previewFile.getName();
			Uri Download_Uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			request.setTitle(adapter.context.getString(R.string.app_name));
			// Saved under the app's external files folder for the category, named by the bare
			// index; ImageAdapter.reload later parses that name back into an item through
			// ImageItem(Context, String).
			File file = new File(adapter.context.getExternalFilesDir(item.category), "" + item.index);
			// Any earlier file at the destination is deleted before the request is queued.
			if(file.exists()) file.delete();
			request.setDestinationUri(Uri.fromFile(file));
			request.setDescription(_v.getContext().getString(R.string.download_description));
			request.setVisibleInDownloadsUi(false);
			downloadManager.enqueue(request);
			// remove image from list and update list
			int position = adapter.items.indexOf(item);
			adapter.items.remove(item);
			adapter.notifyItemRemoved(position);
			// show hint
			HintUtils.showHintOnce(adapter.context, R.string.hint_image_was_added);
			// check and show interstitial ad
			Activity activity = (Activity)adapter.context;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// The counter persists across launches. When an ad is loaded, a tap that finds the
			// counter at 5 or more shows the ad and resets it to 0. When none is loaded, each tap
			// starts a new load and still adds 1.
			int counterAds = prefs.getInt("counter_ads", 0);
			if(AdHelper.interstitialAd != null) {
				if(counterAds >= 5) {
					AdHelper.interstitialAd.show(activity);
					counterAds = 0;
				}
				else counterAds++;
			}
			else {
				AdHelper.loadInterstitial(activity.getApplicationContext());
				counterAds++;
			}
			prefs.edit().putInt("counter_ads", counterAds).apply();
		}
	}
}
