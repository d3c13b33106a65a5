package app.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import style7.petswallpaper_7.Main;

/*
Updates activity view after a broadcast: finds new items or shows available updates
 */
public final class UpdateReceiver extends BroadcastReceiver {
	public final int mode;
	public final Main main;

	public UpdateReceiver(Main main, int mode) {
		super();
		this.mode = mode;
		this.main = main;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Mode 0 rescans for downloaded files; any other mode shows the updates dialog.
		switch(mode){
			case 0: {
				// find new items
				((ImageAdapter) main.recyclerView.getAdapter()).addExistingItems();
				break;
			}
			default: {
				main.showUpdatesDialog();
			}
		}
	}
}
