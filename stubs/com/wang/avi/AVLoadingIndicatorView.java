package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading indicator library com.wang.avi (not served): a small view that draws a
 * spinning arc and fades in and out.
 */
public class AVLoadingIndicatorView extends View {
	private static final long FADE_MS = 200;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
	}

	/**
	 * Fades in; visible from the start.
	 */
	public void smoothToShow() {
		animate().cancel();
		setVisibility(VISIBLE);
		animate().alpha(1f).setDuration(FADE_MS);
	}

	/**
	 * Fades out, then is gone.
	 */
	public void smoothToHide() {
		animate().cancel();
		animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> setVisibility(GONE));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
		canvas.drawArc(bounds, angle, 270, false, paint);
		if (getVisibility() == VISIBLE) {
			angle = (angle + 10) % 360;
			postInvalidateDelayed(16);
		}
	}
}
