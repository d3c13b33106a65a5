package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.wallpaper.ImageAdapter;

/**
 * Runs adapter updates on the main thread: message 1 reloads the list once the counts are stored,
 * any other message redraws the item in obj, whose preview has arrived.
 */
public final class UiHandler extends Handler {
	public final ImageAdapter adapter;

	public UiHandler(ImageAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			adapter.reload();
		} else {
			int position = adapter.items.indexOf(msg.obj);
			if (position != -1) adapter.notifyItemChanged(position);
		}
	}
}
