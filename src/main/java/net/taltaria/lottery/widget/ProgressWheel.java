/*
 * Loading indicator that draws a ring, centered text and, while spinning, a 90-degree arc. The arc
 * moves 8 degrees each frame because the view asks to be redrawn every 16 ms. stopSpinning clears
 * the flag, so the next draw shows only the ring and text and schedules no further frames.
 */
package net.taltaria.lottery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈：一圈底色上转动的弧线，中间是文字，stopSpinning() 后停下
 */
public class ProgressWheel extends View {
	private static final String TEXT = "加载中";
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private boolean spinning = true;
	private int angle;

	/**
	 * Only the layout-inflation constructor exists, so the view is meant to be declared in XML.
	 */
	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		// Both strokes are 4 dp, scaled by screen density.
		rimPaint.setStrokeWidth(4 * density);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(4 * density);
		barPaint.setColor(Color.rgb(0x00, 0x6f, 0xf7));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setRimColor(int color) {
		rimPaint.setColor(color);
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = rimPaint.getStrokeWidth();
		// Insetting by the full stroke width keeps the ring inside the view's edges.
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// The baseline is half of (height minus ascent minus descent), which centers the text
		// vertically. With ascent -12, descent 3 and a height of 100, that is (100+12-3)/2 = 54.5.
		canvas.drawText(TEXT, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
		if (spinning) {
			canvas.drawArc(bounds, angle, 90, false, barPaint);
			// Wraps around the circle, so 352 plus 8 becomes 0.
			angle = (angle + 8) % 360;
			// The redraw request is what keeps the animation moving, at about 60 frames a second;
			// once spinning is false, no new frame is scheduled.
			postInvalidateDelayed(16);
		}
	}
}
