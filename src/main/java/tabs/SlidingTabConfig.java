package tabs;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback whose movement flags come from its fields: indicatorHeight holds the
 * drag directions and textSize the swipe directions. Moves are refused.
 */
public abstract class SlidingTabConfig extends ItemTouchHelper.Callback {
	public int indicatorHeight;
	public int textSize;
	/**
	 * The movement flags made from the fields; -1 until first asked for.
	 */
	public int firstPosition;

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (firstPosition == -1) {
			firstPosition = makeMovementFlags(indicatorHeight, textSize);
		}
		return firstPosition;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		return false;
	}
}
