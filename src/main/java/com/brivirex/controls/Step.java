/*
 * Draws one step button. Its background shows on or off, enabled or disabled, with an active or
 * selected frame on top and a centred title. The fade value blends in the on image by alpha, and
 * onLayout sizes the title from the view height. A press or release changes touched, which
 * registers or unregisters the step with TouchManager and tells the StepListener; the step never
 * drags.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivirex.SPC.DrawableIds;
import com.brivirex.util.DrawableLoader;
import com.brivirex.util.TouchManager;
import com.brivirex.util.TouchTarget;

public class Step extends View
    implements TouchTarget {
  private StepListener listener;

  private Rect bounds;
  /**
   * All six drawables share the drawing rect that onLayout sets.
   */
  private Drawable onDrawable;
  private Drawable offDrawable;
  private Drawable onDisabledDrawable;
  private Drawable offDisabledDrawable;
  private Drawable activeDrawable;
  private Drawable selectedDrawable;

  private boolean active;
  private boolean selected;
  /**
   * At 0 the off image is drawn; above 0 the on image is drawn with alpha scaled by fade.
   */
  private float fade;
  private boolean touched;

  private String title;
  private Paint textPaint;

  private boolean highlighted;

  public Step(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.listener = null;
    this.active = false;
    this.selected = false;
    this.fade = 0.0F;
    this.touched = false;
    this.highlighted = false;

    setClickable(true);

    this.bounds = new Rect();

    this.title = new String("C-1");
    this.textPaint = new Paint();
    this.textPaint.setColor(0xffe0e0e0);
    this.textPaint.setStyle(Paint.Style.STROKE);
    // Placeholder size; each layout replaces it with a size based on the height.
    this.textPaint.setTextSize(25.0F);
    this.textPaint.setAntiAlias(true);

    this.onDrawable = DrawableLoader.load(DrawableIds.step_button_on);
    this.offDrawable = DrawableLoader.load(DrawableIds.step_button_off);
    this.onDisabledDrawable = DrawableLoader.load(DrawableIds.step_button_on_disabled);
    this.offDisabledDrawable = DrawableLoader.load(DrawableIds.step_button_off_disabled);
    this.activeDrawable = DrawableLoader.load(DrawableIds.step_button_active);
    this.selectedDrawable = DrawableLoader.load(DrawableIds.step_button_selected);
  }

  public final void setListener(StepListener listener) {
    this.listener = listener;
  }

  @Override
  public final boolean handleTouch(MotionEvent event) {
    // Only press and release change state; moves are consumed without effect.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      setTouched(true);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      setTouched(false);
    }
    return true;
  }

  @Override
  public final Rect getBounds() {
    // Allocates a new rect on each call: the local drawing rect shifted by the view's window
    // position, so a caller may change it freely.
    int[] location = new int[2];
    getLocationInWindow(location);
    Rect rect = new Rect(this.bounds);
    rect.offset(location[0], location[1]);
    return rect;
  }

  @Override
  public final boolean isDragEnabled() {
    // Steps accept presses and releases only.
    return false;
  }

  @Override
  public final void onDragEnd() {
  }

  /**
   * setSelected below stores the flag here and does not call the View version, so this override is
   * what reports it.
   */
  @Override
  public boolean isSelected() {
    return this.selected;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (this.fade > 0.0F) {
      // fade is not clamped here: 0.5 gives alpha 127, and this alpha is set only on the enabled
      // on image.
      this.onDrawable.setAlpha((int) (255.0F * this.fade));
      if (isEnabled()) {
        this.onDrawable.draw(canvas);
      } else {
        this.onDisabledDrawable.draw(canvas);
      }
    } else if (isEnabled()) {
      this.offDrawable.draw(canvas);
    } else {
      this.offDisabledDrawable.draw(canvas);
    }

    // Active takes priority over selected, so at most one frame is drawn.
    if (this.active) {
      this.activeDrawable.draw(canvas);
    } else if (this.selected) {
      this.selectedDrawable.draw(canvas);
    }

    float textWidth = this.textPaint.measureText(this.title);
    // Centred horizontally; a title wider than the view starts at 0 and is cut off on the right.
    float textX = (this.bounds.width() - textWidth) / 2.0F;
    if (textX < 0.0F) {
      textX = 0.0F;
    }
    // Baseline is the vertical centre plus half the text size, raised by 2 px: height 80 and size
    // 25 give (80 + 25) / 2 - 2 = 50.5.
    float textY = (this.bounds.height() + this.textPaint.getTextSize()) / 2.0F - 2.0F;

    canvas.drawText(this.title, textX, textY, this.textPaint);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    getDrawingRect(this.bounds);
    this.onDrawable.setBounds(this.bounds);
    this.offDrawable.setBounds(this.bounds);
    this.onDisabledDrawable.setBounds(this.bounds);
    this.offDisabledDrawable.setBounds(this.bounds);
    this.activeDrawable.setBounds(this.bounds);
    this.selectedDrawable.setBounds(this.bounds);

    // Scale the text size with the view height
    float height = this.bounds.height();
    int textSize = 14;
    // Size rises linearly from 14 at height 30 to 48 at height 160 and stays at 14 at 30 or below;
    // height 95 gives 14 + 34 * 65 / 130 = 31.
    if (height > 160.0F) {
      textSize = 48;
    } else if (height > 30.0F) {
      textSize = (int) (14.0F + 34.0F * (height - 30.0F) / 130.0F);
    }

    this.textPaint.setTextSize(textSize);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches the view receives directly take the same path as those passed in through
    // handleTouch.
    return handleTouch(event);
  }

  public void setActive(boolean active) {
    // Each setter redraws only when the value actually changes.
    if (active != this.active) {
      this.active = active;
      invalidate();
    }
  }

  public void setFade(float fade) {
    if (fade != this.fade) {
      this.fade = fade;
      invalidate();
    }
  }

  @Override
  public void setSelected(boolean selected) {
    if (selected != this.selected) {
      this.selected = selected;
      invalidate();
    }
  }

  public void setTitle(String title) {
    // Compares references, so an equal but separate string still triggers a redraw.
    if (this.title != title) {
      this.title = title;
      invalidate();
    }
  }

  public void setTouched(boolean touched) {
    if (touched != this.touched) {
      this.touched = touched;
      TouchManager manager = TouchManager.getInstance();
      // On press the step registers before telling the listener, and on release it tells the
      // listener before unregistering, so the listener is called between the two.
      if (this.touched) {
        manager.register(this, true);
        if (this.listener != null) {
          this.listener.onTouchChanged(true, this);
        }
      } else {
        if (this.listener != null) {
          this.listener.onTouchChanged(false, this);
        }
        manager.unregister(this);
      }
      invalidate();
    }
  }
}
