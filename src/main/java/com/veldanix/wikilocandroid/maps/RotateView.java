/*
 * Draws its children rotated by the heading around the view centre, and rotates touch coordinates
 * back so taps land on the content under the finger. Children are measured as squares the size of
 * the view's diagonal and then centred, so the rotated content still covers the whole view at any
 * angle.
 */
package com.veldanix.wikilocandroid.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RotateView extends ViewGroup {

	/**
	 * Degrees; setHeading does not invalidate, so a new angle shows only on the next redraw.
	 */
	private float heading = 0;

	/**
	 * Scratch objects reused by every rotateTouchEvent call.
	 */
	private final Matrix matrix = new Matrix();
	private final float[] points = new float[2];

	public RotateView(Context context) {
		this(context, null);
	}

	public RotateView(Context context, AttributeSet attribs) {
		super(context, attribs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// The negative angle turns the content opposite to the heading, around the view centre.
		canvas.rotate(-heading, getWidth() * 0.5f, getHeight() * 0.5f);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
	
	public float getHeading() {
		return heading;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = getWidth();
		int height = getHeight();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			// Children are larger than the view, so the offsets go negative: a 300×400 view with
			// 500×500 children gives left -100 and top -50.
			int childLeft = (width - childWidth) / 2;
			int childTop = (height - childHeight) / 2;
			view.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For a 300×400 view the diagonal is 500, so each child is measured at exactly 500×500,
		// large enough to cover the view at any rotation.
		int diagonal = (int) Math.hypot(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

		int measureSpec = MeasureSpec.makeMeasureSpec(diagonal, MeasureSpec.EXACTLY);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.measure(measureSpec, measureSpec);
		}

		// The view itself keeps the default size derived from the parent's specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private MotionEvent rotateTouchEvent(MotionEvent event, final float degrees, int width, int height) {
		matrix.setRotate(-degrees, width * 0.5f, height * 0.5f);
		// Works on a copy so the caller's event stays unchanged; the caller must recycle the copy.
		MotionEvent transformed = MotionEvent.obtain(event);
		points[0] = event.getX();
		points[1] = event.getY();
		matrix.mapPoints(points);
		transformed.setLocation(points[0], points[1]);
		return transformed;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The drawing is rotated by -heading, so screen points map back to content by +heading.
		MotionEvent rotated = rotateTouchEvent(event, -heading, getWidth(), getHeight());
		try {
			return super.dispatchTouchEvent(rotated);
		} finally {
			// Recycles the obtained copy even if a child throws.
			rotated.recycle();
		}
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}
}
