/*
 * Draws A to Z in 26 equal vertical cells and maps the touch height to a cell. Down and move
 * events report each newly entered letter to the listener. Any other action resets the tracked
 * index, so the same letter fires again on the next touch.
 */
package com.galbetra.doudoutaxi_passenger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.LetterSelectListener;

/**
 * 城市列表右侧的字母索引条：竖排显示 A-Z，手指按下或滑过某个字母时通知监听器
 */
public class MyLetterListView extends View {

	private static final int LETTER_COUNT = 26;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterSelectListener listener;
	/**
	 * -1 means no letter is being touched.
	 */
	private int touchedIndex = -1;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
	}

	public void setOnLetterChangedListener(LetterSelectListener listener) {
		this.listener = listener;
	}

	private static String letterAt(int index) {
		// Index 0 gives "A" and 25 gives "Z"; callers keep the index within 0 to 25.
		return String.valueOf((char) ('A' + index));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// E.g. a height of 520 gives cells of 20, and with a width of at least 20 the text size is
		// 20 * 0.8 = 16.
		float cellHeight = getHeight() / (float) LETTER_COUNT;
		paint.setTextSize(Math.min(cellHeight, getWidth()) * 0.8f);
		for (int i = 0; i < LETTER_COUNT; i++) {
			String letter = letterAt(i);
			float x = (getWidth() - paint.measureText(letter)) / 2;
			// The baseline sits at 0.8 of each cell, e.g. 16 for the first cell and 36 for the
			// second when cells are 20 high.
			canvas.drawText(letter, x, cellHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
			touchedIndex = -1;
			return true;
		}
		// E.g. y 130 on a height of 520 gives 130 / 520 * 26 = 6.5, truncated to 6, which is "G";
		// a move below the view yields 26 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTER_COUNT);
		// 只在手指移到另一个字母上时通知
		if (index >= 0 && index < LETTER_COUNT && index != touchedIndex) {
			touchedIndex = index;
			if (listener != null) {
				listener.onLetterChanged(letterAt(index));
			}
		}
		// Returning true for the down event is what keeps the following move events coming to this
		// view.
		return true;
	}
}
