package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list under touch handling: r the RecyclerView, p the ItemHolders still animating, m the
 * callback.
 */
public final class ItemGroup {
	public final RecyclerView r;
	public final ArrayList<ItemHolder> p = new ArrayList<>();
	public final ItemTouchHelper.Callback m;

	public ItemGroup(RecyclerView r, ItemTouchHelper.Callback m) {
		this.r = r;
		this.m = m;
	}
}
