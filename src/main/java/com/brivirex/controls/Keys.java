package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One-octave keyboard, notes 0 (C) to 11 (B). Pressing a key selects it and pressing the selected
 * key again clears the selection; either way the listener gets the new note, -1 when cleared.
 */
public class Keys extends View {
	/** Note of each white key */
	private static final int[] WHITE_NOTES = { 0, 2, 4, 5, 7, 9, 11 };

	/** Note of each black key */
	private static final int[] BLACK_NOTES = { 1, 3, 6, 8, 10 };

	/** White key each black key sits to the right of */
	private static final int[] BLACK_AFTER = { 0, 1, 3, 4, 5 };

	private int pressedNote = -1;

	private NoteListener listener;

	private Drawable whiteKey;

	private Drawable whiteKeyDown;

	private Drawable blackKey;

	private Drawable blackKeyDown;

	private Rect[] whiteRects;

	private Rect[] blackRects;

	private Paint whitePaint;

	private Paint blackPaint;

	private Paint downPaint;

	private Paint linePaint;

	public Keys(Context context, AttributeSet attrs) {
		super(context, attrs);
		whiteRects = new Rect[7];
		for (int i = 0; i < 7; i++) {
			whiteRects[i] = new Rect();
		}
		blackRects = new Rect[5];
		for (int i = 0; i < 5; i++) {
			blackRects[i] = new Rect();
		}

		whitePaint = new Paint();
		whitePaint.setColor(0xfff0f0f0);
		whitePaint.setStyle(Style.FILL);

		blackPaint = new Paint();
		blackPaint.setColor(0xff101010);
		blackPaint.setStyle(Style.FILL);

		downPaint = new Paint();
		downPaint.setColor(0xffffc41b);
		downPaint.setStyle(Style.FILL);

		linePaint = new Paint();
		linePaint.setColor(0xff404040);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(2.0f);
	}

	public final void setKeyImage(int white, int whiteDown, int black, int blackDown) {
		whiteKey = getResources().getDrawable(white);
		whiteKeyDown = getResources().getDrawable(whiteDown);
		blackKey = getResources().getDrawable(black);
		blackKeyDown = getResources().getDrawable(blackDown);
		invalidate();
	}

	public final void setListener(NoteListener listener) {
		this.listener = listener;
	}

	public final int getPressedNote() {
		return pressedNote;
	}

	/** Shows a note without telling the listener; anything outside 0..11 clears it. */
	public final void setNote(int note) {
		if (note < 0 || note > 11) {
			note = -1;
		}
		if (note != pressedNote) {
			pressedNote = note;
			invalidate();
		}
	}

	/** Black keys lie over the white ones, so they are tested first. */
	private int noteAt(int x, int y) {
		for (int i = 0; i < 5; i++) {
			if (blackRects[i].contains(x, y)) {
				return BLACK_NOTES[i];
			}
		}
		for (int i = 0; i < 7; i++) {
			if (whiteRects[i].contains(x, y)) {
				return WHITE_NOTES[i];
			}
		}
		return -1;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < 7; i++) {
			whiteRects[i].set(width * i / 7, 0, width * (i + 1) / 7, height);
		}
		// Black keys are 0.6 of a white key wide and 0.6 of the height, centred on the border.
		int blackWidth = width * 6 / 70;
		for (int i = 0; i < 5; i++) {
			int border = width * (BLACK_AFTER[i] + 1) / 7;
			blackRects[i].set(border - blackWidth / 2, 0, border - blackWidth / 2 + blackWidth,
					height * 6 / 10);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int note = noteAt((int) event.getX(), (int) event.getY());
			if (note != -1) {
				setNote(note == pressedNote ? -1 : note);
				if (listener != null) {
					listener.onNote(pressedNote);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < 7; i++) {
			boolean down = WHITE_NOTES[i] == pressedNote;
			Drawable image = down ? whiteKeyDown : whiteKey;
			if (image != null) {
				image.setBounds(whiteRects[i]);
				image.draw(canvas);
			} else {
				canvas.drawRect(whiteRects[i], down ? downPaint : whitePaint);
			}
			canvas.drawRect(whiteRects[i], linePaint);
		}
		for (int i = 0; i < 5; i++) {
			boolean down = BLACK_NOTES[i] == pressedNote;
			Drawable image = down ? blackKeyDown : blackKey;
			if (image != null) {
				image.setBounds(blackRects[i]);
				image.draw(canvas);
			} else {
				canvas.drawRect(blackRects[i], down ? downPaint : blackPaint);
			}
		}
	}
}
