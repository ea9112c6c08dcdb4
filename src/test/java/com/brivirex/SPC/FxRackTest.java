/*
 * Robolectric tests of the effects rack. Each test opens the rack from the main tabs, finds the
 * shown FX views under the window's decor view, and drives their knobs, XY pad, effect popup and
 * switches with events dispatched straight to those views. Results are read from engine controls
 * at the view's index: 301 holds the effect type code, 302 the feed switch, 310 to 312 the three
 * knobs and 320 the delay length. They are also read from the views' positions and selected
 * states. Screen qualifiers decide whether one, two or four FX views show at once.
 */
package com.brivirex.SPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivirex.controls.Knob;
import com.brivirex.controls.Slider;
import com.brivirex.controls.Slot;
import com.brivirex.controls.XYControl;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FxRackTest {

	/**
	 * Tolerance for float comparisons of knob positions and controls.
	 */
	private static final float D = 1e-4f;

	/** Starts the app and opens the FX rack with the FX button of the main tabs. */
	private static SPCMainApp openRack() {
		SPCMainApp app = Apps.start();
		app.findViewById(ViewIds.SwitchFx).performClick();
		Apps.idle(200);
		return app;
	}

	private static List<FxView> shownFx(SPCApp app) {
		return Apps.shown(app.getWindow().getDecorView(), FxView.class);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		// The event goes straight to the view in its own coordinates, so the activity's handling
		// is skipped.
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Turns a knob fully down, then up by pixels * 0.005. */
	private static Knob turn(View parent, int id, int pixels) {
		Knob knob = (Knob) parent.findViewById(id);
		// The press at y 300 followed by a move to 500 drags 200 pixels down, which at 0.005 per
		// pixel covers the full range of 1. The last move up by pixels then sets the position, for
		// example 40 pixels give 0.2.
		touch(knob, MotionEvent.ACTION_DOWN, 5, 300);
		touch(knob, MotionEvent.ACTION_MOVE, 5, 500);
		touch(knob, MotionEvent.ACTION_MOVE, 5, 500 - pixels);
		touch(knob, MotionEvent.ACTION_UP, 5, 500 - pixels);
		return knob;
	}

	/** Presses the effect type button of an FX view and picks an effect in the popup. */
	private static PopupWindow pick(FxView fx, int effectButton) {
		touch(fx.findViewById(ViewIds.FxSelect), MotionEvent.ACTION_DOWN, 5, 5);
		touch(fx.findViewById(ViewIds.FxSelect), MotionEvent.ACTION_UP, 5, 5);
		// The popup is taken as the latest popup window recorded by the application shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		if (effectButton != 0) {
			// The effect button is tapped through Apps.press, which injects the touch into the
			// popup's window as the device would. Picking an effect must close the popup.
			Apps.press(popup.getContentView().findViewById(effectButton));
			assertFalse(popup.isShowing());
		}
		return popup;
	}

	@Test
	public void effectPopupSetsTheTypeAndEachBoxsKnobsWriteTheirControls() {
		SPCMainApp app = openRack();
		FxView fx = shownFx(app).get(0);
		// On the default screen the first shown FX view has index 0, so controls are read for
		// track 0.
		assertEquals(0, fx.index);
		// Each row holds the popup button, the value control 301 must take (0, 10, 20, 30, 40),
		// and then the three knob ids that write controls 310, 311 and 312.
		int[][] boxes = {
			{ViewIds.SelectDistortion, 0, ViewIds.FxAmountKnob, ViewIds.FxDriveKnob, ViewIds.FxToneKnob},
			{ViewIds.SelectPhaser, 10, ViewIds.FxPhaserAmountKnob, ViewIds.FxPhaserFeedbackKnob, ViewIds.FxPhaserRateKnob},
			{ViewIds.SelectDelay, 20, ViewIds.FxDelayAmountKnob, ViewIds.FxDelayFeedbackKnob, ViewIds.FxDelaySpreadKnob},
			{ViewIds.SelectReverb, 30, ViewIds.FxAmountKnob, ViewIds.FxSizeKnob, ViewIds.FxDiffusionKnob},
			{ViewIds.SelectFilter, 40, ViewIds.FxAmountKnob, ViewIds.FxCutOffKnob, ViewIds.FxResonanceKnob}};
		Class<?>[] types = {FxDistortion.class, FxPhaser.class, FxDelay.class, FxReverb.class, FxFilter.class};
		for (int b = 0; b < boxes.length; b++) {
			pick(fx, boxes[b][0]);
			Apps.idle(100);
			assertEquals(boxes[b][1], app.engine.getControl(301, 0), D);
			List<FxBox> shown = Apps.shown(fx, FxBox.class);
			assertEquals(1, shown.size());
			assertSame(types[b], shown.get(0).getClass());
			for (int k = 0; k < 3; k++) {
				// Turns of 40, 80 and 120 pixels give 0.2, 0.4 and 0.6, and the engine must hold
				// the same value as the knob.
				Knob knob = turn(fx, boxes[b][2 + k], 40 + 40 * k);
				assertEquals(0.2f + 0.2f * k, knob.getPosition(), D);
				assertEquals(knob.getPosition(), app.engine.getControl(310 + k, 0), D);
			}
			// The popup opened again marks the effect in use.
			PopupWindow popup = pick(fx, 0);
			assertTrue(popup.getContentView().findViewById(boxes[b][0]).isSelected());
			popup.dismiss();
			// The popup is dismissed, and 200 ms pass before the next pick presses the select
			// button again.
			Apps.idle(200);
		}
		// The delay's length buttons write control 320 and light the one chosen.
		pick(fx, ViewIds.SelectDelay);
		fx.findViewById(ViewIds.DelayLength1_8).performClick();
		// The 1/8 button writes 4 to control 320; the save test below expects 6 for 1/4.
		assertEquals(4, app.engine.getControl(320, 0), D);
		assertTrue(fx.findViewById(ViewIds.DelayLength1_8).isSelected());
		assertFalse(fx.findViewById(ViewIds.DelayLength1_16).isSelected());
	}

	@Test
	public void xyPadFeedAndLevelMeter() throws Exception {
		SPCMainApp app = openRack();
		FxView fx1 = shownFx(app).get(0);
		pick(fx1, ViewIds.SelectDelay);
		XYControl pad = (XYControl) fx1.findViewById(ViewIds.FxController);
		// A press at a quarter of the width and a fifth of the height sets control 312 to 0.25 and
		// control 311 to 1 - 0.2 = 0.8, so the pad's vertical value grows upward.
		touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.25f, pad.getHeight() * 0.2f);
		touch(pad, MotionEvent.ACTION_UP, pad.getWidth() * 0.25f, pad.getHeight() * 0.2f);
		assertEquals(0.8f, app.engine.getControl(311, 0), D);
		assertEquals(0.25f, app.engine.getControl(312, 0), D);
		Apps.idle(100);
		// After an idle, the delay's feedback and spread knobs show the values set by the pad.
		assertEquals(0.8f, ((Knob) fx1.findViewById(ViewIds.FxDelayFeedbackKnob)).getPosition(), D);
		assertEquals(0.25f, ((Knob) fx1.findViewById(ViewIds.FxDelaySpreadKnob)).getPosition(), D);
		// FX1's feed button is hidden, while FX2's is shown with the label +FX1 below.
		assertEquals(View.INVISIBLE, fx1.findViewById(ViewIds.FeedFx).getVisibility());

		// A playing slot of track 1 drives FX1's meter on a log scale.
		File file = Apps.wav("SPC/samples/tone.wav", 44100, 1, 16, 2048, i -> 16384);
		// 2048 frames at 16384, half of the full scale of 32768, are loaded into slot 0 as type 2;
		// loadSample must return 0.
		assertEquals(0, app.engine.loadSample(0, "tone", file.getPath(), 2, false));
		app.engine.setControl(205, 0, 1);
		Apps.idle(100);
		Slider meter = (Slider) fx1.findViewById(ViewIds.LevelMeter);
		// Level 0.5 on the scale log10(1 + 9 * level) gives log10(5.5), about 0.740; a full level
		// would give log10(10) = 1.
		assertEquals((float) Math.log10(1 + 0.5f * 9), meter.getPosition(), 1e-3f);

		app.findViewById(ViewIds.SwitchFx2).performClick();
		Apps.idle(100);
		FxView fx2 = shownFx(app).get(0);
		assertEquals(1, fx2.index);
		assertEquals("+FX1 ", ((Button) fx2.findViewById(ViewIds.FeedFx)).getText().toString());
		fx2.findViewById(ViewIds.FeedFx).performClick();
		// Each click toggles control 302 of track 1 together with the button's selected state;
		// with the feed off, FX2's meter must read 0.
		assertEquals(1, app.engine.getControl(302, 1), D);
		assertTrue(fx2.findViewById(ViewIds.FeedFx).isSelected());
		fx2.findViewById(ViewIds.FeedFx).performClick();
		assertEquals(0, app.engine.getControl(302, 1), D);
		assertEquals(0, ((Slider) fx2.findViewById(ViewIds.LevelMeter)).getPosition(), D);
	}

	@Test
	public void tabsShowOneEffectAndCloseGoesBackToTheGrid() {
		SPCMainApp app = openRack();
		app.findViewById(ViewIds.SwitchFx3).performClick();
		Apps.idle(100);
		// The default screen shows one FX view at a time; the FX3 tab shows index 2, and the pair
		// tabs are hidden.
		assertEquals(1, shownFx(app).size());
		assertEquals(2, shownFx(app).get(0).index);
		assertFalse(app.findViewById(ViewIds.SwitchFx1and2).isShown());
		app.findViewById(ViewIds.Close).performClick();
		Apps.idle(100);
		assertFalse(app.fxRackView.isShown());
		// Close returns to the grid, whose 16 slots are all shown again.
		assertEquals(16, Apps.shown(app.getWindow().getDecorView(), Slot.class).size());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenShowsEffectsInPairs() {
		SPCMainApp app = openRack();
		// A large screen shows two FX views and hides the single tabs; the 3-and-4 tab then shows
		// indices 2 and 3.
		assertEquals(2, shownFx(app).size());
		assertFalse(app.findViewById(ViewIds.SwitchFx1).isShown());
		app.findViewById(ViewIds.SwitchFx3and4).performClick();
		Apps.idle(100);
		assertEquals(2, shownFx(app).get(0).index);
		assertEquals(3, shownFx(app).get(1).index);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void extraLargeLandscapeShowsAllFourAndCloseGoesBackToTheGrid() {
		SPCMainApp app = openRack();
		// The xlarge landscape layout shows all four at once with no pair tab, and Close returns
		// to page 0.
		assertEquals(4, shownFx(app).size());
		assertFalse(app.findViewById(ViewIds.SwitchFx1and2).isShown());
		app.findViewById(ViewIds.Close).performClick();
		Apps.idle(100);
		assertEquals(0, app.currentPage);
		assertEquals(16, Apps.shown(app.getWindow().getDecorView(), Slot.class).size());
	}

	@Test
	public void effectSettingsSurviveSaveAndLoad() {
		SPCMainApp app = openRack();
		FxView fx1 = shownFx(app).get(0);
		pick(fx1, ViewIds.SelectReverb);
		// Reverb knobs turned by 80, 120 and 160 pixels give 0.4, 0.6 and 0.8, the values checked
		// after the load.
		turn(fx1, ViewIds.FxAmountKnob, 80);
		turn(fx1, ViewIds.FxSizeKnob, 120);
		turn(fx1, ViewIds.FxDiffusionKnob, 160);
		app.findViewById(ViewIds.SwitchFx2).performClick();
		Apps.idle(100);
		FxView fx2 = shownFx(app).get(0);
		pick(fx2, ViewIds.SelectDelay);
		// FX2 is set to a delay of length 1/4 with its feed on; after the load, control 320 of
		// track 1 must be 6 and control 302 must be 1.
		fx2.findViewById(ViewIds.DelayLength1_4).performClick();
		fx2.findViewById(ViewIds.FeedFx).performClick();

		Apps.menu(app, ViewIds.save_scene);
		// The save dialog's first shown EditText takes the scene name fx.
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) Apps.shown(save.getWindow().getDecorView(), EditText.class).get(0)).setText("fx");
		save.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);

		// Changed after the save: FX1 filter, FX2 distortion without feed.
		pick(fx2, ViewIds.SelectDistortion);
		fx2.findViewById(ViewIds.FeedFx).performClick();
		app.findViewById(ViewIds.SwitchFx1).performClick();
		Apps.idle(100);
		pick(fx1, ViewIds.SelectFilter);
		turn(fx1, ViewIds.FxAmountKnob, 20);

		Apps.menu(app, ViewIds.load_scene);
		AlertDialog load = ShadowAlertDialog.getLatestAlertDialog();
		// The load dialog is a list, and the item named fx is clicked by its index.
		shadowOf(load).clickOnItem(Arrays.asList(shadowOf(load).getItems()).indexOf("fx"));
		Apps.idle(100);
		// The value 30 on track 0 is the reverb code and 20 on track 1 the delay code, the same
		// values the popup wrote in the first test.
		assertEquals(30, app.engine.getControl(301, 0), D);
		assertEquals(0.4f, ((Knob) fx1.findViewById(ViewIds.FxAmountKnob)).getPosition(), D);
		assertEquals(0.6f, ((Knob) fx1.findViewById(ViewIds.FxSizeKnob)).getPosition(), D);
		assertEquals(0.8f, ((Knob) fx1.findViewById(ViewIds.FxDiffusionKnob)).getPosition(), D);
		assertSame(FxReverb.class, Apps.shown(fx1, FxBox.class).get(0).getClass());
		assertEquals(20, app.engine.getControl(301, 1), D);
		assertEquals(1, app.engine.getControl(302, 1), D);
		assertEquals(6, app.engine.getControl(320, 1), D);
		assertTrue(fx2.findViewById(ViewIds.FeedFx).isSelected());
		assertTrue(fx2.findViewById(ViewIds.DelayLength1_4).isSelected());

		// The loaded type is applied once: later ticks keep the box (and a drag on its knobs).
		FxBox box = Apps.shown(fx1, FxBox.class).get(0);
		Apps.idle(200);
		assertSame(box, Apps.shown(fx1, FxBox.class).get(0));

		// A type code outside the five, as a damaged scene loads it, shows distortion.
		app.engine.setControl(301, 0, 35);
		app.engine.scene.trackSet[0] = true;
		Apps.idle(100);
		// The fallback both shows the distortion box and writes 0, the distortion code, back to
		// control 301.
		assertSame(FxDistortion.class, Apps.shown(fx1, FxBox.class).get(0).getClass());
		assertEquals(0, app.engine.getControl(301, 0), D);
	}

	@Test
	public void heldPadIsNotMovedAndPopupClosesOnATouch() throws Exception {
		SPCMainApp app = openRack();
		FxView fx = shownFx(app).get(0);
		pick(fx, ViewIds.SelectDistortion);
		XYControl pad = (XYControl) fx.findViewById(ViewIds.FxController);
		touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.5f, pad.getHeight() * 0.5f);
		// While the pad is held, turning the drive knob 180 pixels to 0.9 must not move the pad's
		// axis 1 from 0.5. After release, the pad must read 0.1, which is 1 - 0.9 on the pad's
		// upward axis.
		turn(fx, ViewIds.FxDriveKnob, 180);
		Apps.idle(100);
		assertEquals(0.5f, pad.getPosition(1), D);
		touch(pad, MotionEvent.ACTION_UP, pad.getWidth() * 0.5f, pad.getHeight() * 0.5f);
		Apps.idle(100);
		assertEquals(0.1f, pad.getPosition(1), D);

		// A touch on the popup closes it; a press of the button after the 100 ms gate reopens it.
		PopupWindow popup = pick(fx, 0);
		touch(popup.getContentView(), MotionEvent.ACTION_DOWN, 1, 1);
		assertFalse(popup.isShowing());
		// The 150 ms sleep is longer than the 100 ms gate named above.
		Thread.sleep(150);
		touch(fx.findViewById(ViewIds.FxSelect), MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(popup.isShowing());
	}
}
