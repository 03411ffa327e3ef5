/*
 * A custom view that draws a circular progress ring: a near-full background arc, plus a foreground
 * arc whose sweep is the step count divided by the maximum and scaled to 360 degrees. onMeasure
 * makes the view square and sizes the stroke width and the ring rectangle from its side. update
 * records the previous and new step values and starts BarAnimation. Each animation frame
 * interpolates the sweep between those two values and asks for a redraw, which onDraw then paints.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.LogUtils;

/**
 * 圆形进度模拟
 */
public class CircleBarProgressView extends View {
	private Paint mColorWheelPaint;
	private Paint mColorWheelPaintCentre;
	/**
	 * Sweep of the progress arc in degrees; only BarAnimation writes it and onDraw reads it.
	 */
	private float mSweepAnglePer;
	private int mStepNumberMax;
	private int mStepNumber;
	/**
	 * Target of the previous update, which is where the next animation starts.
	 */
	private int mOldStepNumber;
	private RectF mColorWheelRectangle = new RectF();
	private BarAnimation anim;
	private Context context;

	public CircleBarProgressView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CircleBarProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CircleBarProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// 默认最大值为100
		mStepNumberMax = 100;

		// 进度圆弧
		mColorWheelPaint = new Paint();
		mColorWheelPaint.setColor(context.getResources().getColor(
				R.color.color_circle_progress_step));
		mColorWheelPaint.setStyle(Paint.Style.STROKE);
		mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);
		mColorWheelPaint.setAntiAlias(true);
		// 底部圆弧
		mColorWheelPaintCentre = new Paint();
		mColorWheelPaintCentre.setColor(context.getResources().getColor(
				R.color.color_circle_progress_default));
		mColorWheelPaintCentre.setStyle(Paint.Style.STROKE);
		mColorWheelPaintCentre.setStrokeCap(Paint.Cap.ROUND);
		mColorWheelPaintCentre.setAntiAlias(true);

		anim = new BarAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw each of the segments
		canvas.drawArc(mColorWheelRectangle, 0, 359, false,
				mColorWheelPaintCentre);
		// Start angle 270 is twelve o'clock in Android's clockwise angles, so progress grows
		// clockwise from the top.
		canvas.drawArc(mColorWheelRectangle, 270, mSweepAnglePer, false,
				mColorWheelPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Using the smaller side for both dimensions keeps the ring circular.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);

		// The stroke width is 30/500 of the side, so a 250 px view gets a 15 px stroke and a ring
		// rectangle inset to 15..235 on each axis. The padding works out to zero.
		float circleStrokeWidth = textScale(30, size);
		float padding = textScale(0, size);
		this.mColorWheelRectangle
				.set(padding + circleStrokeWidth, padding + circleStrokeWidth,
						size - circleStrokeWidth - padding, size
								- circleStrokeWidth - padding);

		this.mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
		this.mColorWheelPaintCentre.setStrokeWidth(circleStrokeWidth);
	}

	/**
	 * nb is the new step value in units of the maximum. The animation starts from the previous
	 * target rather than from the sweep currently drawn, so quick repeated updates start from the
	 * last target.
	 */
	public void update(int nb, int duration) {
		mOldStepNumber = mStepNumber;
		mStepNumber = nb;
		anim.setDuration(duration);
		startAnimation(anim);
	}

	/**
	 * Does not redraw by itself. The maximum must be non-zero, because the sweep divides by it.
	 */
	public void setMaxStepNumber(int max) {
		this.mStepNumberMax = max;
	}

	public void setColor(int r, int g, int b) {
		this.mColorWheelPaint.setColor(Color.rgb(r, g, b));
	}

	/**
	 * Integer math scales the time by the current fraction; for example, time 1000 with step 30 of
	 * 100 gives 300. A later update replaces this duration.
	 */
	public void setAnimationTime(int time) {
		anim.setDuration(time * mStepNumber / mStepNumberMax);
	}

	/**
	 * Converts a length on a 500-unit design to the actual size: number / 500 × total.
	 */
	public float textScale(float number, float total) {
		return ((number / 500) * total);
	}

	public class BarAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Example with old 20, new 60 and max 100: at interpolatedTime 0.5 the sweep is 72 +
			// 40 × 0.5 × 3.6 = 144 degrees. The final frame is set exactly to 216.
			if (interpolatedTime < 1.0f) {
				mSweepAnglePer = (mOldStepNumber * 360.0f) / mStepNumberMax
						+ (mStepNumber - mOldStepNumber) * interpolatedTime
						* 360 / (mStepNumberMax);
			} else {
				mSweepAnglePer = 360.0f * mStepNumber / mStepNumberMax;
			}
			LogUtils.i("mOldStepNumber: " + mOldStepNumber
					+ " interpolatedTime : " + interpolatedTime
					+ " mSweepAnglePer :" + mSweepAnglePer);
			// Without this call onDraw would never see the new sweep, because the animation does
			// not redraw the view itself.
			postInvalidate();
		}
	}
}
