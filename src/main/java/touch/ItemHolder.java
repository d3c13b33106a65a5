package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A touched item: the swiped ViewHolder, overridden when its handling was taken over, and ended
 * once its animation is over.
 */
public final class ItemHolder {
	public final RecyclerView.ViewHolder viewHolder;
	public boolean overridden;
	public boolean ended;

	public ItemHolder(RecyclerView.ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}
}
