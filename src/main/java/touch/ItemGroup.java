package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list under touch handling: the RecyclerView, the ItemHolders still animating, and the
 * callback.
 */
public final class ItemGroup {
	public final RecyclerView recyclerView;
	public final ArrayList<ItemHolder> animations = new ArrayList<>();
	public final ItemTouchHelper.Callback callback;

	public ItemGroup(RecyclerView recyclerView, ItemTouchHelper.Callback callback) {
		this.recyclerView = recyclerView;
		this.callback = callback;
	}
}
