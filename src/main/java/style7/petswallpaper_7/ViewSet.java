package style7.petswallpaper_7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws part of bitmap: x and y are the crop origin in bitmap pixels, and horizontal selects the
 * single drag axis.
 */
public class ViewSet extends View {

	public boolean horizontal, scaled;
	public int x, y, lastX, lastY, scrollKind = 0;
	public Bitmap bitmap;
	public Point desiredSize = new Point();
	public Point screenSize;
	public final Rect frame = new Rect();
	public float scale = 1f;

	public ViewSet(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentDescription(context.getString(R.string.photo));
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

			if (bitmap != null) {
				if (scaled) {
					// A desiredSize region is scaled into frame and outlined in solid black,
					// then overdrawn with white dashes. This gives a black and white dashed
					// border.
					Rect sourceRect = new Rect(x, y, x + desiredSize.x, y +  desiredSize.y);
					canvas.drawBitmap(bitmap, sourceRect, frame, null);
					// On a 1080×1920 canvas the stroke is 1080/128 = 8.4375 px, and each dash and
					// gap is 16.875 px.
					float strokeWidth = Math.min(canvas.getWidth(), canvas.getHeight()) / 128f;
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setStrokeWidth(strokeWidth);
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(frame, paint);
					paint.setPathEffect(new DashPathEffect(new float[]{strokeWidth * 2, strokeWidth * 2}, 0));
					paint.setColor(Color.WHITE);
					canvas.drawRect(frame, paint);
				} else {
					// Unscaled: copies 1:1 from (x, y) at canvas size, with no scaling.
					Rect sourceRect = new Rect(x, y, x + canvas.getWidth(), y + canvas.getHeight());
					Rect destRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
					canvas.drawBitmap(bitmap, sourceRect, destRect, null);
				}
			}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (bitmap != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					if (horizontal) {
						int newX = Math.round(event.getX());
						// The drag in view pixels is divided by scale to give bitmap pixels. A 30
						// px move at scale 1.5 shifts x by 20. The result is clamped to [0, width
						// − desiredSize.x].
						x += Math.round((lastX - newX) / scale);
						x = Math.max(0, x);
						x = Math.min(bitmap.getWidth() - desiredSize.x, x);
						lastX = newX;
					} else {
						int newY = Math.round(event.getY());
						y += Math.round((lastY - newY) / scale);
						y = Math.max(0, y);
						y = Math.min(bitmap.getHeight() - desiredSize.y, y);
						lastY = newY;
					}
					invalidate();
					break;
				case MotionEvent.ACTION_DOWN:
					// DOWN records both coordinates so the first MOVE has a baseline.
					lastX = Math.round(event.getX());
					lastY = Math.round(event.getY());
					break;
			}
		}
		// Always true, so the view keeps receiving the gesture's later events.
		return true;
	}
}
