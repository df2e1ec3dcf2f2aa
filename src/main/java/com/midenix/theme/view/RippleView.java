/*
 * Draws a filled disc behind the text and, while its pulse animation runs, three fading rings
 * around it. The animation stores its progress in wave. onDraw derives each ring's size and
 * transparency from that value.
 */
package com.midenix.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/** A button whose waves pulse out from its centre between startWave() and stopWave(). */
public class RippleView extends TextView {
	private static final int WAVES = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int width;
	private int height;
	private float wave;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF1E88E5);
	}

	/**
	 * A width of 0 or less keeps the sizes given by the layout; otherwise both values are applied
	 * exactly on the next measure.
	 */
	public void setDimension(int width, int height) {
		this.width = width;
		this.height = height;
		requestLayout();
	}

	public void startWave() {
		Animation pulse = new Animation() {
			@Override
			protected void applyTransformation(float time, Transformation t) {
				// The view animation calls this each frame with interpolated time from 0 to 1 over
				// 2 seconds, and the view redraws while the animation runs.
				wave = time;
			}
		};
		pulse.setDuration(2000);
		pulse.setRepeatCount(Animation.INFINITE);
		startAnimation(pulse);
	}

	public void stopWave() {
		clearAnimation();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (width > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
		// stopWave's clearAnimation leaves getAnimation null, which stops the rings from being
		// drawn.
		if (getAnimation() != null) {
			for (int i = 0; i < WAVES; i++) {
				// The rings are a third of a cycle apart. At wave 0.5 they sit at 0.5, 0.83 and
				// 0.17 of the radius, with alphas 127, 42 and 212, so each ring grows as it fades.
				float f = (wave + (float) i / WAVES) % 1f;
				paint.setAlpha((int) (255 * (1 - f)));
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * f, paint);
			}
			// Restores full opacity so the next frame's disc is not drawn with the last ring's
			// alpha.
			paint.setAlpha(255);
		}
		// The text is drawn last, on top of the disc and the rings.
		super.onDraw(canvas);
	}
}
