/*
 * Draws a sample waveform as one vertical line per pixel column. Optional zone lines, numbered
 * zone labels, a position marker and a slide region are drawn over it. getWaveform exposes the
 * array itself, and onDraw reads its first sampleCount values. Setters for zones and positions
 * only raise needsRedraw, and clearInvalidateFlag turns that into a single invalidate. onLayout
 * sizes the array to the width and sets laidOut and layoutPending, which consumeLayoutPending
 * reports once. A press selects the zone under the finger and calls the click listener; in slide
 * mode, horizontal movement changes the slide position and reports it to the slide listener.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivirex.SPC.DrawableIds;
import com.brivirex.util.TouchManager;
import com.brivirex.util.TouchTarget;

public class WaveView extends View
    implements TouchTarget {
  private View.OnClickListener clickListener;
  private boolean touched;
  /**
   * Set by setters in place of invalidating; clearInvalidateFlag turns it into one invalidate.
   */
  private boolean needsRedraw;

  /**
   * Number of columns drawn: bounds width minus 2 after layout, never negative.
   */
  private int sampleCount;
  /**
   * Each value scales the half height, so 1.0 draws a line of about the full height; the array may
   * be longer than sampleCount.
   */
  private float[] waveform;
  private Rect bounds;
  /**
   * -1 means no active zone is outlined.
   */
  private int activeZone;
  /**
   * 0 turns off zone lines, labels and zone hit testing.
   */
  private int zoneCount;

  /**
   * Every barDivisor-th zone line uses the brighter beatPaint.
   */
  private int barDivisor;
  private Paint beatPaint;
  private Paint sliceLinePaint;
  private Paint zoneTextPaint;
  private Paint zoneFillPaint;
  private Paint selectedTextPaint;
  private Paint waveformPaint;
  private Paint activeZonePaint;
  private Paint handlePaint;
  private Paint dragPaint;
  private Paint selectedZonePaint;
  private Paint slideBackdropPaint;
  private boolean showBeatGrid;
  private boolean showSlices;

  private int selectedZone;
  private boolean laidOut;
  private boolean layoutPending;

  /**
   * -1 hides the position marker.
   */
  private int markerX;
  private boolean record;

  /**
   * The view's left and top inside its parent, read in onLayout; handleTouch subtracts the left
   * from the touch x.
   */
  private int[] parentOffset;

  private boolean slideMode;
  /**
   * Fraction of the width; a drag keeps it between 0 and 0.98.
   */
  private float slidePosition;
  /**
   * Raw X of the previous event, so each move adds only its own change.
   */
  private float touchX;
  private ValueListener slideListener;

  private Drawable markerDrawable;

  public WaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.clickListener = null;
    this.touched = false;
    this.needsRedraw = false;
    this.waveform = new float[1024];
    this.activeZone = -1;
    this.selectedZone = -1;
    this.showBeatGrid = false;
    this.showSlices = false;
    this.laidOut = false;
    this.markerX = -1;
    this.record = false;
    this.parentOffset = new int[2];
    this.barDivisor = 4;
    this.slideMode = false;
    this.slidePosition = 0.2F;
    this.slideListener = null;

    setClickable(true);

    // Software layer on API levels 11 to 16
    if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    this.bounds = new Rect();

    this.beatPaint = new Paint();
    this.beatPaint.setColor(0xff0068ff);
    this.beatPaint.setStyle(Paint.Style.STROKE);
    this.beatPaint.setStrokeWidth(3.0F);

    this.sliceLinePaint = new Paint();
    this.sliceLinePaint.setColor(0xff003477);
    this.sliceLinePaint.setStyle(Paint.Style.STROKE);
    this.sliceLinePaint.setStrokeWidth(2.0F);

    this.zoneTextPaint = new Paint();
    this.zoneTextPaint.setColor(0xffd0d0d0);
    this.zoneTextPaint.setStyle(Paint.Style.STROKE);
    this.zoneTextPaint.setTextSize(30.0F);
    this.zoneTextPaint.setAntiAlias(true);

    this.selectedTextPaint = new Paint();
    this.selectedTextPaint.setColor(0xffffc41b);
    this.selectedTextPaint.setStyle(Paint.Style.STROKE);
    this.selectedTextPaint.setTextSize(30.0F);
    this.selectedTextPaint.setAntiAlias(true);

    this.zoneFillPaint = new Paint();
    this.zoneFillPaint.setColor(0x90101010);
    this.zoneFillPaint.setStyle(Paint.Style.FILL);

    this.waveformPaint = new Paint();
    this.waveformPaint.setStyle(Paint.Style.STROKE);
    this.waveformPaint.setColor(0xffffc41b);

    this.activeZonePaint = new Paint();
    this.activeZonePaint.setStyle(Paint.Style.STROKE);
    this.activeZonePaint.setStrokeWidth(3.0F);
    this.activeZonePaint.setColor(Color.rgb(251, 10, 0));

    this.handlePaint = new Paint();
    this.handlePaint.setStyle(Paint.Style.FILL);
    this.handlePaint.setColor(Color.rgb(255, 255, 255));
    this.handlePaint.setAlpha(160);

    this.dragPaint = new Paint();
    this.dragPaint.setStyle(Paint.Style.FILL);
    this.dragPaint.setColor(Color.rgb(255, 10, 0));
    this.dragPaint.setAlpha(160);

    this.selectedZonePaint = new Paint();
    this.selectedZonePaint.setStyle(Paint.Style.FILL);
    this.selectedZonePaint.setColor(Color.argb(128, 0, 110, 250));

    this.slideBackdropPaint = new Paint();
    this.slideBackdropPaint.setStyle(Paint.Style.FILL);
    this.slideBackdropPaint.setColor(Color.argb(144, 0, 16, 48));

    this.markerDrawable = getResources().getDrawable(DrawableIds.wave_marker);
    this.markerDrawable.setAlpha(160);
  }

  public final void setClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * Returns true once after each layout, then false until the next onLayout.
   */
  public final boolean consumeLayoutPending() {
    boolean consumed = false;
    if (this.layoutPending) {
      this.layoutPending = false;
      consumed = true;
    }

    return consumed;
  }

  @Override
  public final boolean handleTouch(MotionEvent event) {
    // A second ACTION_DOWN while the view is still touched is ignored.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (!this.touched) {
        setTouched(true);

        this.touchX = event.getRawX();
        if (this.zoneCount > 0) {
          // Zone width in pixels: width 400 and 8 zones give 50, so an x of 130 after subtracting
          // the parent's left falls in zone 2.
          float zoneSize = this.bounds.width() * (1.0F / this.zoneCount);
          int clickedZone = (int) ((event.getX() - this.parentOffset[0]) / zoneSize);
          setClickedZone(clickedZone);
        }

        // The zone is updated first, so the listener can read it through getSelectedZone.
        if (this.clickListener != null) {
          this.clickListener.onClick(this);
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if ((this.touched) && (this.slideMode)) {
        float rawX = event.getRawX();
        // Movement as a fraction of the width: 50 px to the right on a 500 px view adds 0.1.
        float change = (rawX - this.touchX) * 1.0F / getWidth();
        this.touchX = rawX;
        float slidePosition = this.slidePosition + change;
        if (slidePosition < 0.0F) {
          slidePosition = 0.0F;
        }
        // Upper limit 0.98, below the full width.
        if (slidePosition > 0.98F) {
          slidePosition = 0.98F;
        }
        setSlidePosition(slidePosition, true);
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // Any release clears touched, which unregisters the view.
      setTouched(false);
    }
    return true;
  }

  public final void clearInvalidateFlag() {
    if (this.needsRedraw) {
      this.needsRedraw = false;
      invalidate();
    }
  }

  @Override
  public final Rect getBounds() {
    // Returns the view's own rect in local coordinates, not a copy.
    return this.bounds;
  }

  @Override
  public final boolean isDragEnabled() {
    return true;
  }

  @Override
  public final void onDragEnd() {
  }

  public final int getSelectedZone() {
    return this.selectedZone;
  }

  public final int getSampleCount() {
    return this.sampleCount;
  }

  public final float[] getWaveform() {
    return this.waveform;
  }

  public final boolean isLayoutDone() {
    return this.laidOut;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Fills the whole canvas with the background colour before anything else is drawn.
    canvas.drawARGB(255, 0, 7, 32);

    canvas.drawRect(this.bounds, this.beatPaint);

    float lineOffset = 1.0F;
    int sampleCount = this.sampleCount;
    int height = this.bounds.height();

    if (this.zoneCount > 0) {
      // Zones divide the drawn columns, not the full width: 397 columns and 8 zones give 49.625
      // each.
      float zoneWidth = sampleCount * (1.0F / this.zoneCount);
      if (this.activeZone != -1) {
        float activeX = lineOffset + this.activeZone * zoneWidth;
        canvas.drawRect(activeX, 0.0F, activeX + zoneWidth, height, this.activeZonePaint);
      }

      int i;
      float x;
      if (this.showSlices) {
        for (i = 0; i < this.zoneCount; i++) {
          x = lineOffset + i * zoneWidth;
          if ((i > 0) && (this.activeZone != i - 1) && (this.activeZone != i)) {
            canvas.drawLine(x, 2.0F, x, height,
                            (i % this.barDivisor > 0) ? this.sliceLinePaint : this.beatPaint);
          }
        }
      } else if (this.showBeatGrid) {
        for (i = 0; i < this.zoneCount; i++) {
          x = lineOffset + i * zoneWidth;
          if ((i > 0) && (this.activeZone != i - 1) && (this.activeZone != i)) {
            canvas.drawLine(x, 2.0F, x, height,
                            (i % this.barDivisor > 0) ? this.sliceLinePaint : this.beatPaint);
          }
        }
      }
    }

    // One vertical line per sample column, centred on the middle
    float lineX = lineOffset;
    // baseY is half the height by integer division, plus 1: height 100 gives 51, and a value of
    // 0.5 draws from 25.5 to 77.5.
    float baseY = height / 2 + 1;
    for (int i = 0; i < sampleCount; i++) {
      float size = this.waveform[i] * baseY;
      canvas.drawLine(lineX, baseY - size, lineX, size + baseY + 1.0F, this.waveformPaint);
      lineX += 1.0F;
    }

    if ((this.showSlices) && (this.zoneCount > 0)) {
      float zoneWidth = sampleCount * (1.0F / this.zoneCount);

      for (int i = 0; i < this.zoneCount; i++) {
        float zoneX = lineOffset + i * zoneWidth;
        String text = String.valueOf(i + 1);
        float textWidth = this.zoneTextPaint.measureText(text);
        float padding = 16.0F;
        // The label box is centred in the zone, 16 px wider than the text, and inset 22 px at the
        // top and bottom.
        float boxMargin = (zoneWidth - (padding + textWidth)) * 0.5F;
        float boxRight = boxMargin + textWidth + padding;

        // The selected zone is filled almost across its whole area instead of getting the small
        // label box.
        if (i == this.selectedZone) {
          canvas.drawRect(zoneX + 1.0F, 2.0F, zoneX + (zoneWidth - 1.0F), height - 1,
                          this.selectedZonePaint);
        } else {
          canvas.drawRect(zoneX + boxMargin, 22.0F, boxRight + zoneX, height - 22,
                          this.zoneFillPaint);
        }

        float textX = (zoneWidth - textWidth) * 0.5F + zoneX;
        // The text is centred vertically using half its size, with no descent correction.
        float textY = 0.5F * (height + this.zoneTextPaint.getTextSize());
        canvas.drawText(text, textX, textY,
                        (i == this.selectedZone) ? this.selectedTextPaint : this.zoneTextPaint);
      }
    }

    if (this.markerX >= 0) {
      // The marker is 4 px wide and uses dragPaint while recording, otherwise handlePaint.
      canvas.drawRect(this.markerX, 0.0F, this.markerX + 4, height,
                      this.record ? this.dragPaint : this.handlePaint);
    }

    if (this.slideMode) {
      // Offset by 2 px for the frame: position 0.5 on width 400 gives 202.
      int slideX = 2 + (int) (this.slidePosition * this.bounds.width());
      canvas.drawRect(2.0F, 2.0F, slideX, height - 2, this.slideBackdropPaint);
      // The marker image starts 2 px left of the region's edge and keeps its own intrinsic width.
      this.markerDrawable.setBounds(slideX - 2, 0,
                                    slideX - 2 + this.markerDrawable.getIntrinsicWidth(), height + 1);
      this.markerDrawable.draw(canvas);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    getDrawingRect(this.bounds);
    // bounds is one pixel smaller than the drawing rect on the right and bottom, and all width and
    // height values below use this size.
    this.bounds.right -= 1;
    this.bounds.bottom -= 1;

    this.parentOffset[0] = getLeft();
    this.parentOffset[1] = getTop();

    // Two columns are held back: a view 400 wide gives bounds width 399 and 397 samples.
    this.sampleCount = (0 + this.bounds.width() - 2);
    if (this.sampleCount < 0) {
      this.sampleCount = 0;
    }
    // The array only grows, so a view that shrinks keeps its larger capacity.
    if (this.waveform.length < this.sampleCount) {
      this.waveform = new float[this.sampleCount];
    }

    // Scale the zone number text with the view height
    int textSize = 16;
    float height = this.bounds.height();
    // Size rises from 16 at height 30 to 60 at height 160; height 95 gives 16 + 44 * 65 / 130 =
    // 38.
    if (height > 160.0F) {
      textSize = 60;
    } else if (height > 30.0F) {
      textSize = (int) (16.0F + 44.0F * (height - 30.0F) / 130.0F);
    }

    this.zoneTextPaint.setTextSize(textSize);
    this.selectedTextPaint.setTextSize(textSize);

    // layoutPending stays set until consumeLayoutPending reads it.
    this.laidOut = true;
    this.layoutPending = true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Handles only ACTION_DOWN, with the same zone and listener steps as handleTouch but using x
    // as given.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (!this.touched) {
        setTouched(true);

        this.touchX = event.getRawX();
        if (this.zoneCount > 0) {
          float zoneSize = this.bounds.width() * (1.0F / this.zoneCount);
          int clickedZone = (int) (event.getX() / zoneSize);
          setClickedZone(clickedZone);
        }

        if (this.clickListener != null) {
          this.clickListener.onClick(this);
        }
      }
    }

    return true;
  }

  public void setBarDivisor(int divisor) {
    this.barDivisor = divisor;
  }

  /**
   * No range check: any index is stored, and onDraw highlights it only if it falls between 0 and
   * zoneCount - 1.
   */
  public void setClickedZone(int clickedZone) {
    if (clickedZone != this.selectedZone) {
      this.selectedZone = clickedZone;
      this.needsRedraw = true;
    }
  }

  public void setInvalidateFlag() {
    this.needsRedraw = true;
  }

  public void setPosition(float position) {
    // Turns the fraction into pixels, so 0.25 on width 399 gives 99; only a change of pixel raises
    // the redraw flag.
    int pixels = (int) (this.bounds.width() * position);
    if (pixels != this.markerX) {
      this.markerX = pixels;
      this.needsRedraw = true;
    }
  }

  /**
   * This setter and the next three do not raise needsRedraw; the change appears at the next
   * redraw.
   */
  public void setRecord(boolean record) {
    this.record = record;
  }

  public void setShowBeatGrid(boolean showBeatGrid) {
    this.showBeatGrid = showBeatGrid;
  }

  public void setShowSlices(boolean showSlices) {
    this.showSlices = showSlices;
  }

  public void setSlideMode(boolean slideMode, ValueListener listener) {
    this.slideMode = slideMode;
    this.slideListener = listener;
  }

  /**
   * Pass notify false for updates made from code; a drag passes true so the listener hears the new
   * value.
   */
  public void setSlidePosition(float position, boolean notify) {
    if (position != this.slidePosition) {
      this.slidePosition = position;
      this.needsRedraw = true;

      if ((notify) && (this.slideListener != null)) {
        this.slideListener.onValueChanged(this, position);
      }
    }
  }

  /**
   * Registers with TouchManager while pressed and unregisters on release; a repeated value does
   * nothing.
   */
  public void setTouched(boolean touched) {
    if (touched != this.touched) {
      this.touched = touched;
      TouchManager manager = TouchManager.getInstance();
      if (this.touched) {
        manager.register(this, true);
      } else {
        manager.unregister(this);
      }
    }
  }

  public void setZone(int activeZone) {
    if (this.activeZone != activeZone) {
      this.activeZone = activeZone;
      this.needsRedraw = true;
    }
  }

  /**
   * Changing the count raises the redraw flag, and a new count also changes the hit zones for the
   * next press.
   */
  public void setZones(int zoneCount) {
    if (this.zoneCount != zoneCount) {
      this.zoneCount = zoneCount;
      this.needsRedraw = true;
    }
  }
}
