/*
 * Holds a grid cell's CardView, which ImageAdapter.onCreateViewHolder sets right after
 * construction.
 */
package app.wallpaper;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/*
View cache holder
*/
public final class ImageViewHolder extends RecyclerView.ViewHolder {
	public CardView card;

	public ImageViewHolder(View v) {
		super(v);
	}
}
