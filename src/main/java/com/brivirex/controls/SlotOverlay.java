/*
 * Shows a dark translucent overlay for one Slot. The overlay holds close and edit buttons, four
 * pattern buttons, four FX buttons and a vertical volume Slider with one position. Touches arrive
 * through handleTouch. A press that lands on a button is passed to that button's own onTouchEvent,
 * and a press anywhere else starts a vertical drag that moves the slider. Button clicks come back
 * through onClick, which turns each one into a call on the Slot. The overlay registers with
 * TouchManager while attached, and on attach it claims a touch still held on the slot, so that
 * gesture carries on here as a drag.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.SPC.DrawableIds;
import com.brivirex.SPC.LayoutIds;
import com.brivirex.SPC.ViewIds;
import com.brivirex.util.TouchManager;
import com.brivirex.util.TouchTarget;

public class SlotOverlay extends FrameLayout
    implements View.OnClickListener,
               TouchTarget {
  /**
   * Receives every pattern, close, edit and FX action from onClick, and is the view whose held
   * touch is claimed on attach.
   */
  private Slot slot;

  private Slider volumeSlider;
  private ImageButton closeButton;
  private ImageButton editButton;
  private Button fx1Button;
  private Button fx2Button;
  private Button fx3Button;
  private Button fx4Button;
  private Button[] patternButtons;

  /**
   * Scratch storage: location is reused by onLayout, and screenLocation and hitRect by every hit
   * test, so handling a touch allocates nothing.
   */
  private final int[] location = new int[2];
  private final int[] screenLocation = new int[2];
  private final Rect hitRect = new Rect();
  /**
   * True from a press outside the buttons, or from a claimed touch, until the next ACTION_UP.
   */
  private boolean dragging;
  /**
   * Raw Y of the previous drag event; -1 means not yet seeded.
   */
  private float lastRawY;
  /**
   * Button that took the current ACTION_DOWN; it also gets the matching ACTION_UP and is then
   * cleared.
   */
  private View pressedView;
  /**
   * Overlay rectangle in screen coordinates, rebuilt on every layout and returned by getBounds.
   */
  private Rect bounds;
  /**
   * -1 matches no button, so the first call with 0 to 3 updates the buttons.
   */
  private int selectedPattern = -1;

  public SlotOverlay(Context context, Slot slot) {
    super(context, null);

    this.patternButtons = new Button[4];

    this.slot = slot;

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutIds.slot_overlay, this);

    // ARGB colour: black at alpha 0xa0, 160 of 255, dims what lies behind the overlay.
    setBackgroundColor(0xa0000000);

    closeButton = (ImageButton) findViewById(ViewIds.Close);
    closeButton.setClickable(true);
    closeButton.setOnClickListener(this);

    editButton = (ImageButton) findViewById(ViewIds.Edit);
    editButton.setClickable(true);
    editButton.setOnClickListener(this);

    volumeSlider = (Slider) findViewById(ViewIds.VolumeSlider);
    // One vertical position, index 0, is the only value that handleTouch and setPosition move.
    volumeSlider.setPositionCount(1);
    volumeSlider.setOrientationVertical(true);
    volumeSlider.initialize();
    volumeSlider.setAnimationImage(DrawableIds.channel_slot_volume, 18);

    patternButtons[0] = (Button) findViewById(ViewIds.SwitchPatternA);
    patternButtons[1] = (Button) findViewById(ViewIds.SwitchPatternB);
    patternButtons[2] = (Button) findViewById(ViewIds.SwitchPatternC);
    patternButtons[3] = (Button) findViewById(ViewIds.SwitchPatternD);

    // Each pattern button reports clicks to onClick, like the FX, close and edit buttons.
    for (int i = 0; i < 4; i++) {
      patternButtons[i].setClickable(true);
      patternButtons[i].setOnClickListener(this);
    }

    fx1Button = (Button) findViewById(ViewIds.Fx1);
    fx1Button.setClickable(true);
    fx1Button.setOnClickListener(this);

    fx2Button = (Button) findViewById(ViewIds.Fx2);
    fx2Button.setClickable(true);
    fx2Button.setOnClickListener(this);

    fx3Button = (Button) findViewById(ViewIds.Fx3);
    fx3Button.setClickable(true);
    fx3Button.setOnClickListener(this);

    fx4Button = (Button) findViewById(ViewIds.Fx4);
    fx4Button.setClickable(true);
    fx4Button.setOnClickListener(this);

    this.bounds = new Rect();
  }

  /**
   * Compares the point with the view's current rectangle in screen coordinates; screenLocation and
   * hitRect are overwritten on every call.
   */
  private boolean hitsView(View view, int x, int y) {
    view.getLocationOnScreen(screenLocation);
    hitRect.set(screenLocation[0], screenLocation[1],
                screenLocation[0] + view.getWidth(), screenLocation[1] + view.getHeight());
    return hitRect.contains(x, y);
  }

  /**
   * Selects only the button whose index equals pattern; a value outside 0 to 3 deselects all four,
   * and repeating the current value does nothing.
   */
  public final void setSelectedPattern(int pattern) {
    if (selectedPattern != pattern) {
      this.selectedPattern = pattern;

      for (int i = 0; i < 4; i++) {
        patternButtons[i].setSelected(pattern == i);
      }
    }
  }

  /**
   * The slider keeps the listener; this overlay stores no reference to it.
   */
  public final void setValueListener(ValueListener listener) {
    volumeSlider.setListener(listener);
  }

  @Override
  public final boolean handleTouch(MotionEvent event) {
    // Buttons are tested in a fixed order, and the first one hit takes the press.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      if (hitsView(closeButton, x, y)) {
        pressedView = closeButton;
      } else if (hitsView(editButton, x, y)) {
        pressedView = editButton;
      } else if (hitsView(fx1Button, x, y)) {
        pressedView = fx1Button;
      } else if (hitsView(fx2Button, x, y)) {
        pressedView = fx2Button;
      } else if (hitsView(fx3Button, x, y)) {
        pressedView = fx3Button;
      } else if (hitsView(fx4Button, x, y)) {
        pressedView = fx4Button;
      } else if (hitsView(patternButtons[0], x, y)) {
        pressedView = patternButtons[0];
      } else if (hitsView(patternButtons[1], x, y)) {
        pressedView = patternButtons[1];
      } else if (hitsView(patternButtons[2], x, y)) {
        pressedView = patternButtons[2];
      } else if (hitsView(patternButtons[3], x, y)) {
        pressedView = patternButtons[3];
      }

      // Touches outside the buttons drag the volume slider
      if (pressedView != null) {
        // The button gets the same ACTION_DOWN here and the release in the ACTION_UP branch.
        pressedView.onTouchEvent(event);
      } else {
        lastRawY = event.getRawY();
        dragging = true;
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (dragging) {
        float rawY = event.getRawY();
        // A touch claimed on attach arrives with -1, so its first move only records Y and adds no
        // change.
        if (lastRawY == -1.0F) {
          lastRawY = rawY;
        }

        // Moving up raises the value by 0.004 per pixel: a 100-pixel drag up adds 0.4, and 250
        // pixels cover the whole 0 to 1 range.
        float change = (lastRawY - rawY) * 0.004F;
        lastRawY = rawY;

        float position = volumeSlider.getPosition();
        position += change;
        // Clamp to the slider's 0 to 1 range before writing it.
        if (position > 1.0F) {
          position = 1.0F;
        }
        if (position < 0.0F) {
          position = 0.0F;
        }

        volumeSlider.setPosition(0, position, true);
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // The release reaches the pressed button and pressedView is reset for the next press; a drag
      // ends in every case.
      if (pressedView != null) {
        pressedView.onTouchEvent(event);
        pressedView = null;
      }

      dragging = false;
    }

    // Every event is consumed, including those outside the buttons.
    return true;
  }

  /**
   * Selects only the button numbered fx; 0, or any value outside 1 to 4, clears all four.
   */
  public final void setActiveFx(int fx) {
    fx1Button.setSelected(fx == 1);
    fx2Button.setSelected(fx == 2);
    fx3Button.setSelected(fx == 3);
    fx4Button.setSelected(fx == 4);
  }

  @Override
  public final Rect getBounds() {
    return this.bounds;
  }

  @Override
  public final boolean isDragEnabled() {
    return true;
  }

  @Override
  public final void onDragEnd() {
  }

  @Override
  protected void onAttachedToWindow() {
    // Passes false here, where Step and WaveView pass true when they are pressed.
    TouchManager.getInstance().register(this, false);

    // Take over a touch that is still held on the slot
    if (TouchManager.getInstance().claim(slot, this)) {
      // No Y is known yet for the claimed touch; -1 tells handleTouch to seed it on the first
      // move.
      lastRawY = -1.0F;
      dragging = true;
    }
  }

  @Override
  public void onClick(View v) {
    // An FX button toggles. Selecting it passes its number, 1 to 4, to onFxAssign, and
    // deselecting passes 0. The other FX buttons are left as they are; setActiveFx sets all four.
    int id = v.getId();

    // Pattern buttons only report the tap; their selected state changes when setSelectedPattern is
    // called.
    if (id == ViewIds.SwitchPatternA) {
      slot.onPatternTap(0);
    } else if (id == ViewIds.SwitchPatternB) {
      slot.onPatternTap(1);
    } else if (id == ViewIds.SwitchPatternC) {
      slot.onPatternTap(2);
    } else if (id == ViewIds.SwitchPatternD) {
      slot.onPatternTap(3);
    } else if (id == ViewIds.Close) {
      slot.hideOverlay();
    } else if (id == ViewIds.Edit) {
      // The edit button triggers the slot's long-tap action.
      slot.onLongTap();
    } else if (id == ViewIds.Fx1) {
      boolean selected = !fx1Button.isSelected();
      fx1Button.setSelected(selected);
      slot.onFxAssign(selected ? 1 : 0);
    } else if (id == ViewIds.Fx2) {
      boolean selected = !fx2Button.isSelected();
      fx2Button.setSelected(selected);
      slot.onFxAssign(selected ? 2 : 0);
    } else if (id == ViewIds.Fx3) {
      boolean selected = !fx3Button.isSelected();
      fx3Button.setSelected(selected);
      slot.onFxAssign(selected ? 3 : 0);
    } else if (id == ViewIds.Fx4) {
      boolean selected = !fx4Button.isSelected();
      fx4Button.setSelected(selected);
      slot.onFxAssign(selected ? 4 : 0);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Pairs with the register call in onAttachedToWindow.
    TouchManager.getInstance().unregister(this);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The size is shifted by the on-screen location; for example, 300 by 200 at screen 40,80 gives
    // bounds 40,80 to 340,280.
    getLocationOnScreen(location);

    bounds.set(0, 0, getWidth(), getHeight());
    bounds.offset(location[0], location[1]);
  }

  /**
   * Writes index 0 of the slider, the same value that a drag changes.
   */
  public void setPosition(float position) {
    volumeSlider.setPosition(0, position, true);
  }
}
