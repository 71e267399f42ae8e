package com.talbenex.delmarandattalla.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress shown while a request runs: a row of dots, one of them lit in turn.
 * Callers only show or hide it (AQuery's progress() does so around a request).
 */
public class DotsProgressBar extends View {
	private static final int DOTS = 4;
	private static final long STEP_MS = 300;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(dot * (DOTS * 2 - 1), widthMeasureSpec),
				resolveSize(dot, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = getWidth() / (float) DOTS;
		float radius = Math.min(step / 4, getHeight() / 2f);
		int lit = (int) (SystemClock.uptimeMillis() / STEP_MS % DOTS);
		for (int i = 0; i < DOTS; i++) {
			paint.setColor(i == lit ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
		}
		postInvalidateDelayed(STEP_MS);
	}
}
