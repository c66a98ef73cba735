/*
 * Draws a circular progress view: a full background ring, a progress arc that starts at the top
 * and runs clockwise, and an optional centred percentage. Colours, widths, max, text visibility
 * and the STROKE or FILL style come from XML attributes, each with a default. setProgress stores
 * the value and requests a redraw.
 */
package com.bradedex.butterflybill.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bradedex.butterflybill.R;

/**
 * @desc 圆环进度条: 背景圆环、进度圆弧和中间的百分比
 */
public class RoundProgressBar extends View {
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	/**
	 * Measured in the same unit as max; progress equal to max draws the full 360 degrees.
	 */
	private float progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.RED);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.RED);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the stroke width is subtracted so the ring stays inside the view. For example, a
		// 200x100 view with width 10 gives centre (100,50) and radius 45.
		float radius = Math.min(cx, cy) - roundWidth / 2;

		// 背景圆环
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		// 进度: 从顶部顺时针
		paint.setColor(roundProgressColor);
		paint.setStyle(style == FILL ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		// The sweep is progress/max of a full turn, so progress 25 of max 100 gives 90 degrees
		// from -90, which is twelve o'clock. In FILL style useCenter draws a pie wedge instead of
		// an arc.
		canvas.drawArc(oval, -90, 360 * progress / max, style == FILL, paint);

		// 中间的百分比
		if (textIsDisplayable) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Because ascent is negative, subtracting half of ascent plus descent centres the
			// glyphs vertically on cy. The percentage is truncated, so 33.9 of 100 shows 33%.
			canvas.drawText((int) (progress * 100 / max) + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
}
