package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivirex.SPC.DrawableIds;
import com.brivirex.util.DrawableLoader;
import com.brivirex.util.TouchManager;
import com.brivirex.util.TouchTarget;

/**
 * Pad button view that draws its background, level frame, title and icons. A touch starts in
 * onTouchEvent and is then followed through TouchManager until release.
 */
public class Slot extends View implements TouchTarget, ValueListener {

	/** True if simple animation style is used */
	static boolean simpleAnimation = true;

	/** Pad button backgrounds per level */
	private static int padButtonOn[][] = null;

	/** Pad button backgrounds */
	private static int padButtons[] = null;

	/** Pad button backgrounds when active */
	private static int padButtonsActive[] = null;

	/** Browser button backgrounds per level */
	private static int browserButtonOn[][] = null;

	/** Browser button backgrounds */
	private static int browserButtons[] = null;

	private Drawable buttonUp;

	private Drawable buttonDown;

	private Drawable levelFrames[];

	private int textSize;

	private Drawable typeIcons[];

	private Drawable patternIcons[];

	private Drawable fxIcons[];

	private Drawable selectFrame;

	private Drawable editIcon;

	/** True if the slot sensed active state */
	private boolean active = false;

	/** True if the slot is selected */
	private boolean selected = false;

	/** Normalized level [0,1] */
	private float level = 0;

	/** Visible level amount */
	private float levelAlpha = 0;

	/** Bounds in local coordinates */
	private Rect bounds;

	/** Slot title */
	private String title;

	/** Fill paint */
	private Paint fillPaint;

	/** Text paint */
	private Paint strokePaint;

	/** X location of the title text in local coordinates */
	private float titleX;

	/** Part of the title that fits the bounds */
	private String visibleTitle = "";

	/** Reference to the global input listener */
	private PadTouchListener slotListener;

	/** Reference to the value listener */
	private ValueListener valueListener;

	/** True if slot is being touched */
	private boolean touched;

	/** True if the slot experienced a short tap */
	private boolean tapped;

	/** Slot function type */
	private int type = -1;

	/** Current mode */
	private int mode = -1;

	/** True if slot needs redraw */
	private boolean dirty;

	/** True if edit mode is active */
	private boolean edit;

	/** Invalidate title */
	private boolean titleChanged;

	/** Active pattern */
	private int pattern = -1;

	/** Active FX */
	private int fxAssign;

	/** Overlay popup */
	private PopupWindow popup;

	private SlotOverlay overlay;

	/** True if the overlay is shown */
	private boolean overlayShown;

	/** Overlay X coordinate in parent view */
	private int overlayX;

	/** Overlay Y coordinate in parent view */
	private int overlayY;

	/** Padding for the drawables */
	private int padding;

	/** Variant of small or large button area */
	private boolean smallVersion;

	/** True if the view is laid out */
	private boolean laidOut;

	/** True if the bounds is set on all drawables */
	private boolean boundsSet;

	/** Reference to the time of the last touch event */
	private long touchTime;

	/** Flag passed on when loading drawables */
	private boolean loadCache = true;

	/** Construct it with context */
	public Slot(Context context, boolean loadCache) {
		super(context, null);
		this.loadCache = loadCache;
		levelFrames = new Drawable[6];
		patternIcons = new Drawable[4];
		typeIcons = new Drawable[4];
		fxIcons = new Drawable[4];
		padding = 13;
		// The drawable id tables are static and filled by the first Slot built. Rows are modes
		// 0..2 and columns are the six level frames.
		if (padButtons == null) {
			padButtons = new int[3];
			padButtons[0] = DrawableIds.pad_button1;
			padButtons[1] = DrawableIds.pad_button2;
			padButtons[2] = DrawableIds.pad_button3;

			padButtonsActive = new int[3];
			padButtonsActive[0] = DrawableIds.pad_button1_active;
			padButtonsActive[1] = DrawableIds.pad_button2_active;
			padButtonsActive[2] = DrawableIds.pad_button3_active;

			padButtonOn = new int[3][6];
			padButtonOn[0][0] = DrawableIds.pad_button1_on0;
			padButtonOn[0][1] = DrawableIds.pad_button1_on1;
			padButtonOn[0][2] = DrawableIds.pad_button1_on2;
			padButtonOn[0][3] = DrawableIds.pad_button1_on3;
			padButtonOn[0][4] = DrawableIds.pad_button1_on4;
			padButtonOn[0][5] = DrawableIds.pad_button1_on5;

			padButtonOn[1][0] = DrawableIds.pad_button2_on0;
			padButtonOn[1][1] = DrawableIds.pad_button2_on1;
			padButtonOn[1][2] = DrawableIds.pad_button2_on2;
			padButtonOn[1][3] = DrawableIds.pad_button2_on3;
			padButtonOn[1][4] = DrawableIds.pad_button2_on4;
			padButtonOn[1][5] = DrawableIds.pad_button2_on5;

			padButtonOn[2][0] = DrawableIds.pad_button3_on0;
			padButtonOn[2][1] = DrawableIds.pad_button3_on1;
			padButtonOn[2][2] = DrawableIds.pad_button3_on2;
			padButtonOn[2][3] = DrawableIds.pad_button3_on3;
			padButtonOn[2][4] = DrawableIds.pad_button3_on4;
			padButtonOn[2][5] = DrawableIds.pad_button3_on5;

			browserButtons = new int[3];
			browserButtons[0] = DrawableIds.browser_button1;
			browserButtons[1] = DrawableIds.browser_button2;
			browserButtons[2] = DrawableIds.browser_button3;

			browserButtonOn = new int[3][6];
			browserButtonOn[0][0] = DrawableIds.browser_button1_on0;
			browserButtonOn[0][1] = DrawableIds.browser_button1_on1;
			browserButtonOn[0][2] = DrawableIds.browser_button1_on2;
			browserButtonOn[0][3] = DrawableIds.browser_button1_on3;
			browserButtonOn[0][4] = DrawableIds.browser_button1_on4;
			browserButtonOn[0][5] = DrawableIds.browser_button1_on5;

			browserButtonOn[1][0] = DrawableIds.browser_button2_on0;
			browserButtonOn[1][1] = DrawableIds.browser_button2_on1;
			browserButtonOn[1][2] = DrawableIds.browser_button2_on2;
			browserButtonOn[1][3] = DrawableIds.browser_button2_on3;
			browserButtonOn[1][4] = DrawableIds.browser_button2_on4;
			browserButtonOn[1][5] = DrawableIds.browser_button2_on5;

			browserButtonOn[2][0] = DrawableIds.browser_button3_on0;
			browserButtonOn[2][1] = DrawableIds.browser_button3_on1;
			browserButtonOn[2][2] = DrawableIds.browser_button3_on2;
			browserButtonOn[2][3] = DrawableIds.browser_button3_on3;
			browserButtonOn[2][4] = DrawableIds.browser_button3_on4;
			browserButtonOn[2][5] = DrawableIds.browser_button3_on5;
		}

		slotListener = null;
		bounds = new Rect();
		// titleChanged starts false, so nothing is measured or drawn as the title until setTitle
		// is called.
		title = new String("Title");

		fillPaint = new Paint();
		fillPaint.setColor(Color.BLUE);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setStrokeWidth(5f);

		strokePaint = new Paint();
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setAntiAlias(true);
		updatePaint();

		// Values from the overlay come back through onValueChanged, which passes this slot on as
		// the source view.
		overlay = new SlotOverlay(context, this);
		overlay.setValueListener(this);
		popup = new PopupWindow(overlay, 32, 32, false);
		popup.setTouchable(false);

		typeIcons[0] = DrawableLoader.load(DrawableIds.icon_slot_loop, loadCache);
		typeIcons[1] = DrawableLoader.load(DrawableIds.icon_slot_keys, loadCache);
		typeIcons[2] = DrawableLoader.load(DrawableIds.icon_slot_steps, loadCache);
		typeIcons[3] = DrawableLoader.load(DrawableIds.icon_slot_sample,
				loadCache);

		patternIcons[0] = DrawableLoader.load(DrawableIds.slot_pattern_a,
				loadCache);
		patternIcons[1] = DrawableLoader.load(DrawableIds.slot_pattern_b,
				loadCache);
		patternIcons[2] = DrawableLoader.load(DrawableIds.slot_pattern_c,
				loadCache);
		patternIcons[3] = DrawableLoader.load(DrawableIds.slot_pattern_d,
				loadCache);

		fxIcons[0] = DrawableLoader.load(DrawableIds.slot_fx1, loadCache);
		fxIcons[1] = DrawableLoader.load(DrawableIds.slot_fx2, loadCache);
		fxIcons[2] = DrawableLoader.load(DrawableIds.slot_fx3, loadCache);
		fxIcons[3] = DrawableLoader.load(DrawableIds.slot_fx4, loadCache);

		editIcon = DrawableLoader.load(DrawableIds.slot_icon_edit, loadCache);
	}

	/** Updates paint according to color state */
	private void updatePaint() {
		int color;

		// Colour priority: selected, then active or audible level, then idle.
		if (selected) {
			color = 0xFFFFC41B;
		} else if (active || (level > 0.01f)) {
			color = 0xFFf7f7f7;
		} else {
			color = 0xFFc0c0c0;
		}

		strokePaint.setColor(color);
	}

	public static void setSimpleAnimation(boolean status) {
		simpleAnimation = status;
	}

	public final void clearInvalidate() {
		// While bounds are unset the dirty flag stays set, so the first call after layout and
		// setMode redraws.
		if (dirty && this.boundsSet) {
			dirty = false;
			invalidate();
		}
	}

	@Override
	public final void onValueChanged(View view, float value) {
		if (valueListener != null) {
			valueListener.onValueChanged(this, value);
		}
	}

	/**
	 * Set slot listener for touch events
	 * 
	 * @param slotListener
	 *            PadTouchListener object
	 */
	public final void setSlotListener(PadTouchListener slotListener) {
		this.slotListener = slotListener;
	}

	/**
	 * Set listener for value changes
	 * 
	 * @param listener
	 *            ValueListener object
	 */
	public final void setValueListener(ValueListener listener) {
		this.valueListener = listener;
	}

	@Override
	public final boolean handleTouch(MotionEvent event) {
		int action = event.getAction();
		// A release ends the touch. A release within 250 ms of the press records a tap for
		// consumeTap.
		if (action == MotionEvent.ACTION_UP) {
			if (touched) {
				long elapsedTime = event.getEventTime() - touchTime;
				if (elapsedTime < 250) {
					tapped = true;
				}
				setTouched(false);
			}
		}
		return true;
	}

	/** Check if slot is touched */
	public final boolean isTouched() {
		return touched;
	}

	@Override
	public final Rect getBounds() {
		/* Convert bounds to global coordinates */
		int[] coords = { 0, 0 };
		// bounds holds the local drawing rect; it is offset by the window location into a new Rect
		// on each call.
		getLocationInWindow(coords);
		Rect global = new Rect(bounds);
		global.offset(coords[0], coords[1]);
		return global;
	}

	@Override
	public final boolean isTouchActive() {
		// Always reports active; the touch ends through the release handling in handleTouch.
		return true;
	}

	@Override
	public final void onTapped() {
		setTouched(false);
	}

	public final void showOverlay() {
		// setSelected runs before overlayShown is set; once overlayShown is true, setSelected keeps
		// the slot selected.
		setSelected(true);
		overlay.setPosition(level);
		overlayShown = true;
		popup.showAtLocation(getRootView(), Gravity.NO_GRAVITY, overlayX,
				overlayY);
	}

	public final void hideOverlay() {
		if (overlayShown) {
			overlayShown = false;
			// overlayShown must be cleared first, or setSelected would force the selection back on.
			setSelected(false);
			popup.dismiss();
		}
	}

	public final void onLongTap() {
		if (slotListener != null) {
			slotListener.onLongTap(this);
		}
	}

	/**
	 * One-shot: each recorded tap is returned once and then cleared.
	 */
	public final boolean consumeTap() {
		if (tapped) {
			tapped = false;
			return true;
		} else {
			return false;
		}
	}

	public final void onPatternTap(int p) {
		if (slotListener != null) {
			slotListener.onPatternTap(this, p);
		}
	}

	public final void onFxAssign(int fx) {
		if (slotListener != null) {
			slotListener.onFxAssign(this, fx);
		}
	}

	public final void updateBounds() {
		// Needs both a layout and a mode, because setMode loads the drawables. Both paths call
		// this, so whichever runs last applies the bounds.
		if (laidOut && mode != -1) {
			buttonUp.setBounds(bounds);
			buttonDown.setBounds(bounds);
			selectFrame.setBounds(bounds);
			for (int i = 0; i < 6; i++) {
				levelFrames[i].setBounds(bounds);
			}
			boundsSet = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (boundsSet) {
			/* Draw button */
			if (level > 0.01f) {
				levelFrames[levelFrame].draw(canvas);
			} else {
				if (active) {
					buttonDown.draw(canvas);
				} else {
					buttonUp.draw(canvas);
				}
			}
			/* Draw text */
			if (titleChanged) {
				titleChanged = false;
				/* Maximum width for the label text */
				float maxWidth = bounds.width() - 10.0f;
				/* Current buffer width */
				float currentWidth;
				// Whole words are added while the line stays narrower than the bounds less 10 px.
				// The first word is always kept, even when it is too wide.
				String[] split = title.split(" ");
				if (split.length != 0) {
					visibleTitle = split[0];
					currentWidth = strokePaint.measureText(visibleTitle);
					int i = 1;
					while (i < split.length) {
						String partial = visibleTitle + " " + split[i];
						float next = strokePaint.measureText(partial);
						if (next < maxWidth) {
							visibleTitle = partial;
							currentWidth = next;
							++i;
						} else {
							break;
						}
					}
					// Centred, e.g. width 200 and text 120 give 40; too-wide text starts at 0.
					titleX = (bounds.width() - currentWidth) / 2.0f;
					if (titleX < 0.0f) {
						titleX = 0.0f;
					}
				}
			}

			if (type != -1) {
				typeIcons[type].draw(canvas);
			}

			if (edit) {
				editIcon.draw(canvas);
			}

			float textY;
			if (smallVersion) {
				// Small version: height 100 and text size 20 give 72. The large version uses
				// integer division and gives 60.
				textY = ((float) bounds.height() + (float) textSize) * 0.6f;
			} else {
				textY = (bounds.height() + textSize) / 2;
			}

			canvas.drawText(visibleTitle, titleX, textY, strokePaint);

			if (pattern != -1) {
				patternIcons[pattern].draw(canvas);
			}

			if (fxAssign != 0) {
				// fxAssign 1..4 selects icons 0..3; 0 draws none.
				fxIcons[fxAssign - 1].draw(canvas);
			}

			if (selected) {
				selectFrame.draw(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		getDrawingRect(bounds);
		int padSize = 13;
		int textSizeRef;

		// The factor grows with densityDpi, e.g. 2.0 at 480. A 300 px tall slot then gives area
		// 150. Area buckets pick the padding and text size. The smallest bucket uses fixed,
		// unscaled text sizes.
		float factor = 0.004166667f
				* getContext().getResources().getDisplayMetrics().densityDpi;
		int area = (int) (bounds.height() / factor);

		if (area > 200) {
			padding = (int) (factor * padSize * 2.5f);
			textSizeRef = (int) ((smallVersion ? 32 : 38) * factor);
		} else if (area > 150) {
			padding = (int) (factor * padSize * 2.f);
			textSizeRef = (int) ((smallVersion ? 26 : 32) * factor);
		} else if (area > 125) {
			padding = (int) (factor * padSize * 1.5f);
			textSizeRef = (int) ((smallVersion ? 22 : 28) * factor);
		} else if (area > 100) {
			padding = (int) (factor * padSize * 1.25f);
			textSizeRef = (int) ((smallVersion ? 20 : 24) * factor);
		} else if (area > 80) {
			padding = (int) (factor * padSize);
			textSizeRef = (int) ((smallVersion ? 18 : 22) * factor);
		} else {
			padding = (int) (factor * padSize * 0.6f);
			textSizeRef = smallVersion ? 12 : 16;
		}

		textSize = textSizeRef;
		strokePaint.setTextSize(textSize);

		for (int i = 0; i < 4; ++i) {
			int iconHeight = patternIcons[i].getIntrinsicHeight();
			int iconWidth = patternIcons[i].getIntrinsicWidth();
			// Pattern icons sit bottom-right, inset by padding; fx icons sit bottom-left.
			int bottomX = bounds.width() - (padding + iconWidth);
			int bottomY = bounds.height() - (padding + iconHeight);
			patternIcons[i].setBounds(bottomX, bottomY, bottomX + iconWidth,
					bottomY + iconHeight);
		}

		for (int i = 0; i < 4; ++i) {
			int iconHeight = fxIcons[i].getIntrinsicHeight();
			int iconWidth = fxIcons[i].getIntrinsicWidth();
			int bottomX = padding;
			int bottomY = bounds.height() - (padding + iconHeight);
			fxIcons[i].setBounds(bottomX, bottomY, bottomX + iconWidth,
					bottomY + iconHeight);
		}

		/* Set edit icon bounds */
		int iconHeight = editIcon.getIntrinsicHeight();
		int iconWidth = editIcon.getIntrinsicWidth();
		// The edit icon sits top-right, 5 px further right than the padding.
		int iconX = bounds.width() - (padding + iconWidth) + 5;
		int iconY = padding;
		editIcon.setBounds(iconX, iconY, iconX + iconWidth, iconY
				+ iconHeight);
		editIcon.setAlpha(200);

		for (int i = 0; i < 4; ++i) {
			int imageWidth = bounds.width();
			int posX = padding;
			int posY = padding;
			int imageHeight;

			float scale;
			// Icon width becomes 36/102 (small) or 36/192 of the slot width, e.g. a 192 px slot
			// gives 36 px. Height keeps the icon's aspect ratio.
			if (smallVersion) {
				scale = 36.0f * imageWidth / (102.0f * typeIcons[i]
						.getIntrinsicWidth());
			} else {
				scale = 36.0f * imageWidth / (192.0f * typeIcons[i]
						.getIntrinsicWidth());
			}

			imageHeight = (int) (typeIcons[i].getIntrinsicHeight() * scale);
			imageWidth = (int) (typeIcons[i].getIntrinsicWidth() * scale);

			if (smallVersion) {
				// The small version centres the icon horizontally and moves it lower.
				posX = (bounds.width() - imageWidth) / 2;
				posY = (int) (padding * 1.5f);
			}

			typeIcons[i].setBounds(posX, posY, posX + imageWidth, posY
					+ imageHeight);
			typeIcons[i].setAlpha(128);
			// Layout is done, so backgrounds get bounds now if a mode is already set.
			laidOut = true;
			updateBounds();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// A press is ignored while a touch is already tracked or the overlay is shown.
			// touchTime starts the tap timer used in handleTouch.
			if (!touched && !overlayShown) {
				setTouched(true);
				touchTime = event.getEventTime();
			}
		}

		return true;
	}

	/**
	 * Set slot active state
	 * 
	 * @param state
	 *            True if active
	 */
	public void setActive(boolean state) {
		if (state != active) {
			active = state;
			updatePaint();
			dirty = true;
		}
	}

	public void setEdit(boolean state) {
		if (edit != state) {
			edit = state;
			dirty = true;
		}

	}

	/**
	 * Set assigned FX for the slot, 0 for none
	 * 
	 * @param fx
	 *            The value
	 */
	public void setFxAssign(int fx) {
		if (fxAssign != fx) {
			fxAssign = fx;
			overlay.setActiveFx(fx);
			dirty = true;
		}
	}

	/** Index of the level frame to draw */
	private int levelFrame;

	public void setInvalidate() {
		dirty = true;
	}

	/**
	 * Set normalized level ( 0 - 1 ) for the slot animation
	 * 
	 * @param alpha
	 *            The level
	 */
	public void setLevel(float alpha) {
		float visibleAmount = 1.0f;

		if (simpleAnimation) {
			// Simple style is all-or-nothing above 0.05.
			if (alpha > 0.05f) {
				levelFrame = 5;
			} else {
				visibleAmount = 0.0f;
				levelFrame = 0;
			}
		} else {
			// Log curve: alpha 0.1 gives 3.71, so frame 3 and visible amount 0.6. Alpha 1.0 gives
			// 11.6, clamped to frame 5 with amount 1.0.
			levelFrame = (int) ((float) Math.log10(alpha * 13.5f + 1.0f) * 10.0f);

			if (levelFrame > 5) {
				levelFrame = 5;
			} else {
				visibleAmount = levelFrame * 0.2f;
			}
		}

		// Only a change in visible amount marks the slot dirty.
		if (visibleAmount != levelAlpha) {
			levelAlpha = visibleAmount;
			dirty = true;
		}
	}

	/**
	 * Set mode for the slot, which picks the button backgrounds
	 * 
	 * @param value
	 *            The value
	 */
	public void setMode(int value) {
		// Values above 2 are clamped because there are three background sets.
		if (value > 2) {
			value = 2;
		}

		if (mode != value) {
			mode = value;

			if (smallVersion) {
				// The small version loads the same drawable for up and down, so the active state
				// shows no different background.
				buttonUp = DrawableLoader.load(browserButtons[value], loadCache);
				buttonDown = DrawableLoader.load(browserButtons[value], loadCache);
				for (int i = 0; i < 6; i++) {
					levelFrames[i] = DrawableLoader.load(browserButtonOn[value][i],
							loadCache);
				}
			} else {
				buttonUp = DrawableLoader.load(padButtons[value], loadCache);
				buttonDown = DrawableLoader.load(padButtonsActive[value], loadCache);
				for (int i = 0; i < 6; i++) {
					levelFrames[i] = DrawableLoader.load(padButtonOn[value][i],
							loadCache);
				}
			}
			selectFrame = DrawableLoader.load(DrawableIds.pad_button_select, loadCache);
			updateBounds();
			dirty = true;
		}
	}

	/**
	 * Only stores the position and size; showOverlay opens the popup.
	 */
	public void setOverlayPosition(int posX, int posY, int width, int height) {
		overlayX = posX;
		overlayY = posY;
		popup.setWidth(width);
		popup.setHeight(height);
	}

	/**
	 * Set pattern letter for the slot to assign a pattern to it. -1 = None, 0 =
	 * A, 1 = B, 2 = C, 3 = D
	 * 
	 * @param value
	 *            The value
	 */
	public void setPattern(int value) {
		if (pattern != value) {
			pattern = value;
			overlay.setSelectedPattern(value);
			dirty = true;
		}
	}

	/**
	 * Set slot selection state
	 * 
	 * @param state
	 *            The state
	 */
	@Override
	public void setSelected(boolean state) {
		// While the overlay is shown, deselecting is ignored.
		if (overlayShown)
			state = true;

		if (state != selected) {
			selected = state;
			updatePaint();
			dirty = true;
		}
	}

	public void setSmallVersion(boolean small) {
		smallVersion = small;
	}

	/**
	 * Set slot title
	 * 
	 * @param newTitle
	 *            The new title
	 */
	public void setTitle(String newTitle) {
		title = newTitle;
		titleChanged = true;
		dirty = true;
	}

	/**
	 * Set slot touch state which means some user has activated the slot by
	 * touching it
	 * 
	 * @param state
	 *            True if being touched by some user
	 */
	public void setTouched(boolean state) {
		if (state != touched) {
			touched = state;

			TouchManager touchManager = TouchManager.getInstance();
			if (touched) {
				// On press, the slot registers before the listener is told; on release, the
				// listener is told before the slot unregisters.
				touchManager.register(this, true);

				if (slotListener != null) {
					slotListener.onTouched(true, this);
				}
			} else {
				if (slotListener != null) {
					slotListener.onTouched(false, this);
				}

				touchManager.unregister(this);

			}
			dirty = true;
		}
	}

	/**
	 * Set function type for the slot: -1 - None, 0 - Loop, 1 - Keys, 2 -
	 * Steps, 3 - Sample
	 * 
	 * @param value
	 *            The value
	 */
	public void setType(int value) {
		if (type != value) {
			type = value;
			dirty = true;
		}
	}

	/**
	 * Set value level for the slot
	 * 
	 * @param value
	 */
	public void setValue(float value) {
		if (value != level) {
			// The level decides whether a level frame is drawn and lightens the text colour;
			// setLevel picks which frame.
			level = value;
			updatePaint();
			dirty = true;
		}
	}
}
