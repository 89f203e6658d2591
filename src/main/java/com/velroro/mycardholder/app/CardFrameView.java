package com.velroro.mycardholder.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws a card-shaped frame in the middle of the camera preview */
public class CardFrameView extends View {

	// Where the frame stands, in screen pixels
	Rect frame = new Rect();
	private final Paint paint = new Paint();

	public CardFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
		// Stroke only, so the preview stays visible inside the frame.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Nine tenths of the width, with a card's sides (86 by 54 mm)
		int width = w * 9 / 10;
		// Integer division rounds down: a 1080 px wide view gives a 972 by 610 frame.
		int height = width * 54 / 86;
		// Centred both ways; with that width the frame starts 54 px from the left edge.
		frame.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(frame, paint);
	}
}
