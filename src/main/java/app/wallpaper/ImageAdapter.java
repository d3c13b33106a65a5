/*
 * Backs the wallpaper grid for one category in one of two modes fixed at construction. In
 * downloaded mode it lists items whose full file exists on disk; otherwise it lists server items
 * that are neither downloaded nor queued in DownloadManager. reload rebuilds the list from the
 * stored per-category amount and starts an UpdateCheckTask while that amount is still zero.
 * addExistingItems merges newly finished files into the downloaded list in index order. Binding
 * shows each preview, queues items with missing previews in pendingItems and starts one ItemPoller
 * thread; taps go to WallpaperClickListener, which may remove items from items.
 */
package app.wallpaper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import style7.petswallpaper_7.R;
import tasks.ItemPoller;
import ui.UiHandler;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final boolean downloaded;
	public final Context context;
	public final ArrayList<ImageItem> items = new ArrayList<>();
	/**
	 * Items whose preview files were missing when bound. reload works on a separate local list of
	 * the same name, so it leaves this field untouched.
	 */
	public final ArrayList<ImageItem> pendingItems = new ArrayList<>();
	/**
	 * Set when the ItemPoller thread starts, so later binds do not start another; nothing in this
	 * class resets it.
	 */
	public boolean thumbnailsQueued;
	public String category;
	/**
	 * UpdateCheckTask sends this handler message 1 after a successful count fetch.
	 */
	public final UiHandler handler = new UiHandler(this);

	public ImageAdapter(Context context, String category, boolean downloaded) {
		this.context = context;
		this.downloaded = downloaded;
		this.category = category;
		// Runs right away, so the list is built, or an update check is started, before the view is
		// attached.
		reload();
	}

	public final void addExistingItems() {
		if(!downloaded)
			return;
		// scan all folder to find new downloaded files
		// just enum all possible files and adds to item list if a file exists
		ArrayList<ImageItem> newItems = new ArrayList<>();
		// Probes indexes from 0 upward and stops at the first index with no preview file. An index
		// is new when its full file also exists and no equal item is listed yet.
		for(int i = 0;;i++) {
			ImageItem currentItem = new ImageItem(context, category, i);
			if(currentItem.previewFile.exists()) {
				if(currentItem.file.exists() && !items.contains(currentItem))
					newItems.add(currentItem);
			}
			else break;
		}
		if(newItems.size() > 0) {
			for(ImageItem newItem : newItems) {
				// Inserts before the first listed item with a larger index, or at the end, so
				// items stay sorted by index: inserting 4 into indexes 1, 3, 7 lands at position
				// 2.
				int newItemPosition = -1;
				for(int i = 0; i < items.size(); i++) {
					int c = newItem.index - items.get(i).index;
					if(c < 0) {
						newItemPosition = i;
						break;
					}
				}
				if(newItemPosition == -1) newItemPosition = items.size();
				items.add(newItemPosition, newItem);
			}
			// Notifications are sent only after every insertion, so each one uses the item's final
			// position.
			for(ImageItem newItem : newItems) {
				notifyItemInserted(items.indexOf(newItem));
			}
		}
	}

	public final void reload() {
		items.clear();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Per-category count saved by UpdateCheckTask; 0 means it has not been fetched yet.
		int amount = prefs.getInt("amount_" + category, 0);
		// In server mode the list stays empty and the method returns here; the count arrives later
		// from the task.
		if(amount == 0 && !downloaded) {
			// get count from server if it zero
			new UpdateCheckTask(context, PreferenceManager.getDefaultSharedPreferences(context), this).execute();
			return;
		}
		ArrayList<ImageItem> pendingItems = new ArrayList<>();
		// Get queued downloads
		if(!downloaded) {
			DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
			// Unfinished downloads. The file name in each local URI is parsed back into a category
			// and index by ImageItem(Context, String).
			Cursor cursor = dm.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED));
			if(cursor != null) {
				int colUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
				for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					String uri = cursor.getString(colUri);
					if(uri != null) pendingItems.add(new ImageItem(context, uri));
				}
				cursor.close();
			}
		}
		// add to list all items from server except items with downloaded files and queued
		for(int i = 0; i < amount; i++) {
			ImageItem currentItem = new ImageItem(context, category, i);
			boolean fileExists = currentItem.file.exists();
			// The ternary binds looser than &&, so this reads downloaded ? fileExists :
			// (!fileExists && !pending): downloaded mode keeps files on disk, server mode keeps
			// items that are neither on disk nor queued.
			if(downloaded ? fileExists : !fileExists && !pendingItems.contains(currentItem)) items.add(currentItem);
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int pos) {
		ImageViewHolder holder = (ImageViewHolder)_holder;
		CardView v = holder.card;
		ImageItem item = items.get(pos);
		// changing image if image file exists
		ImageView iv = v.findViewById(R.id.iv);
		ProgressBar pb = v.findViewById(R.id.progress_bar);
		// Shown on every bind because a recycled card may still hold the previous item's state; it
		// is hidden below once the preview file exists.
		pb.setVisibility(View.VISIBLE);
		iv.setImageURI(Uri.fromFile(item.previewFile));
		iv.invalidate();
		// set content description for screen readers
		String description = context.getString(R.string.photo) + " " + (item.index + 1);
		v.setContentDescription(description);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			v.setTooltipText(description);
		}
		// click listener
		v.setOnClickListener(new WallpaperClickListener(this, iv, item));
		if (item.previewFile.exists()) pb.setVisibility(View.GONE);
		// In server mode a missing preview is queued once; contains relies on ImageItem.equals,
		// which compares category and index.
		if(!downloaded && !item.previewFile.exists() && !pendingItems.contains(item)) {
			pendingItems.add(item);
			if(!thumbnailsQueued) {
				thumbnailsQueued = true;
				new Thread(new ItemPoller(11, this)).start();
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflated card is the holder's root and is also kept in holder.card, so binding needs
		// no cast of itemView.
		CardView v = (CardView)LayoutInflater.from(parent.getContext()).inflate(R.layout.card, parent, false);
		ImageViewHolder holder = new ImageViewHolder(v);
		holder.card = v;
		return holder;
	}
}
