/*
 * Vertical letter index: init fills 27 labels, onDraw gives each an equal slice of the height, and
 * touches map their y to a slice and report each newly entered letter to the listener.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条："#"、A–Z 竖排，触摸到的字母交给 ItemChosenListener
 */
public class MySideBar extends View {
	private String[] letters;
	private ItemChosenListener listener;
	private int chosen = -1;
	private Paint paint = new Paint();

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		letters = new String[27];
		letters[0] = "#";
		for (int i = 0; i < 26; i++) {
			letters[i + 1] = String.valueOf((char) ('A' + i));
		}
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF666666);
		invalidate();
	}

	public void setOnItemChosenListener(ItemChosenListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters == null) {
			return;
		}
		// For a 540 px tall bar each cell is 20 px, and the text size is at most 16 px.
		float cell = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters == null) {
			return false;
		}
		// Example: y = 250 on a 540 px bar gives 12.5, which truncates to 12, the letter L.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Clearing chosen lets the same letter fire again on the next touch.
			chosen = -1;
			return true;
		}
		// Out-of-range y and the letter already chosen are both skipped.
		if (index >= 0 && index < letters.length && index != chosen) {
			chosen = index;
			if (listener != null) {
				listener.onItemChosen(letters[index]);
			}
		}
		return true;
	}
}
