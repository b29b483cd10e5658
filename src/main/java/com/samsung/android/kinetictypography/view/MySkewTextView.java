package com.samsung.android.kinetictypography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.FloatProperty;
import android.util.Property;
import android.widget.TextView;

public class MySkewTextView extends TextView {

	/**
	 * Exposes skewX to property animators. get returns null for objects of any other type, and
	 * setValue ignores them.
	 */
	public static final Property SKEW_X = new FloatProperty("skewX") {
		@Override
		public Float get(Object object) {
			if (object instanceof MySkewTextView) {
				return ((MySkewTextView) object).getSkewX();
			}
			return null;
		}

		@Override
		public void setValue(Object object, float value) {
			if (object instanceof MySkewTextView) {
				((MySkewTextView) object).setSkewX(value);
			}
		}
	};

	private float mSkewX;

	public MySkewTextView(Context context) {
		super(context);
	}

	public MySkewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySkewTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getSkewX() {
		return mSkewX;
	}

	/**
	 * Redraws on every change, so an animator driving SKEW_X updates the view each frame.
	 */
	public void setSkewX(float skewX) {
		mSkewX = skewX;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// A skew of exactly 0 leaves the canvas matrix unchanged.
		if (mSkewX != 0f) {
			Matrix skewMatrix = new Matrix();
			// Shifting by -height before the skew and by +height after it keeps the bottom edge in
			// place, and the text leans from there. The value is in degrees, and postSkew takes
			// its tangent. The skew is added to the canvas's own transform.
			skewMatrix.preTranslate(0, -getHeight());
			skewMatrix.postSkew((float) Math.tan(Math.toRadians(mSkewX)), 0);
			skewMatrix.postTranslate(0, getHeight());

			canvas.concat(skewMatrix);
		}
		
		super.onDraw(canvas);
	}
}
