package app.wallpaper;

import androidx.recyclerview.widget.RecyclerView;

import app.task2.DeferredTask;
import tabs.SlidingTabConfig;
import touch.ItemGroup;
import touch.ItemHolder;

import style7.petswallpaper_7.Main;

public final class MainHolder extends SlidingTabConfig {
	public final Main main;

	public MainHolder(Main main) {
		this.main = main;
		// These overwrite the inherited SlidingTabConfig fields.
		firstPosition = -1;
		textSize = 12;
		indicatorHeight = 0;
	}

	@Override
	public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		main.recyclerView.post(new DeferredTask(new ItemGroup(main.recyclerView, this), new ItemHolder(viewHolder), 0, 2));
	}
}
