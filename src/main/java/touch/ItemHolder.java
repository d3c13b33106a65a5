package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A touched item: e the swiped ViewHolder, k set when its handling was overridden, l once its
 * animation has ended.
 */
public final class ItemHolder {
	public final RecyclerView.ViewHolder e;
	public boolean k;
	public boolean l;

	public ItemHolder(RecyclerView.ViewHolder e) {
		this.e = e;
	}
}
