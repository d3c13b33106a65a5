// Stand-in for the Yandex Mobile Ads SDK's BannerAdView (not available here): a placeholder view that
// takes the ad size and, once "loaded", draws a grey rectangle saying "Ad". Nothing goes to a network.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends View {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BannerAdSize adSize;
	private boolean loaded;

	public BannerAdView(Context context) {
		this(context, null);
	}

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdSize(BannerAdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	/** Accepted and ignored: nothing is fetched. */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		invalidate();
	}

	private int px(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = adSize == null ? 0 : px(adSize.width);
		int h = adSize == null ? 0 : px(adSize.height);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(!loaded || getHeight() == 0) return;
		canvas.drawColor(Color.GRAY);
		textPaint.setTextSize(Math.min(getHeight() / 2f, px(24)));
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
	}
}
