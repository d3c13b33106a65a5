/*
 * Swipe callback for Main's list. A left or right swipe posts a DeferredTask on the RecyclerView
 * with the swiped holder and an ItemGroup built from the list and this callback.
 */
package app.wallpaper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.task2.DeferredTask;
import touch.ItemGroup;
import touch.ItemHolder;

import style7.petswallpaper_7.Main;

public final class MainHolder extends ItemTouchHelper.SimpleCallback {
	public final Main main;

	public MainHolder(Main main) {
		// No drag; a swipe either way removes the item.
		super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		this.main = main;
	}

	@Override
	public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Reordering by drag is always refused.
		return false;
	}

	@Override
	public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// Posted rather than run inline, so the work runs after ItemTouchHelper returns from this
		// callback.
		main.recyclerView.post(new DeferredTask(new ItemGroup(main.recyclerView, this), new ItemHolder(viewHolder), 0, 2));
	}
}
