/*
 * Drives the sample pages of the running app under Robolectric: pad, slicer, wave, steps, record
 * and latency calibration. Each test starts with open, which loads a generated 2 s ramp into a
 * slot and long-taps that slot's cell so the pages show it. The tests then act through view
 * clicks, touch drags and menu items, and read the results back from app.engine. The helpers idle
 * the main looper after each action so that posted work runs before any assertion. microphone
 * installs a ShadowAudioRecord source for recordings, and first reads a slot's first 16-bit frame.
 */
package com.brivirex.SPC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivirex.controls.Slot;
import com.brivirex.controls.Step;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SamplePagesTest {

	/** Starts the app, loads a 2 s ramp WAV into the slot (mode 0 loop, 2 sample) and holds the slot. */
	private static SPCMainApp open(int slot, int mode) throws Exception {
		SPCMainApp app = Apps.start();
		// 88200 frames of 16-bit mono at 44100 Hz last 2 s. Frame i holds i × 16000 / 88200 in
		// integer arithmetic, so the ramp rises from 0 to 15999 at frame 88199.
		File file = Apps.wav("ramp.wav", 44100, 1, 16, 88200, i -> i * 16000 / 88200);
		// The test needs result 0 from loadSample before it touches the UI.
		assertEquals(0, app.engine.loadSample(slot, "ramp", file.getPath(), mode, false));
		// Row r of the grid holds slots r, r+4, r+8, r+12.
		List<Slot> slots = Apps.shown(app.sceneView, Slot.class);
		// The list comes in row order with four cells per row, so index = row × 4 + column. Slot 1
		// (row 1, column 0) is index 4, and slot 6 is 6 % 4 × 4 + 6 / 4 = 9.
		app.sceneView.onLongTap(slots.get(slot % 4 * 4 + slot / 4));
		Apps.idle(200);
		return app;
	}

	private static void click(View root, int id) {
		View view = root.findViewById(id);
		// performClick does not check visibility or enabled state, so this assert makes every
		// click one a user could make.
		assertTrue(view.isShown() && view.isEnabled());
		view.performClick();
		Apps.idle(100);
	}

	/** A press, a move by dx/dy and a release, handed to the activity as the device does. */
	private static void drag(SPCApp app, View view, float x, float y, float dx, float dy) {
		// Scrolls any scrolling parent so the whole view is on screen; otherwise events at the
		// computed window position could land on another view.
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		Apps.idle(50);
		int[] at = new int[2];
		// The activity routes events by window coordinates, so x and y are offsets inside the
		// view, added to its window position.
		view.getLocationInWindow(at);
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			// f is 0 for ACTION_DOWN and 1 for the move and the release. The press is at (x, y)
			// and both later events are at (x + dx, y + dy); with dx = dy = 0 this is a tap.
			float f = i == 0 ? 0 : 1;
			MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i], at[0] + x + f * dx, at[1] + y + f * dy, 0);
			app.dispatchTouchEvent(e);
			// obtain takes events from a shared pool, so each one is returned after dispatch.
			e.recycle();
		}
		Apps.idle(100);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static short first(SPCApp app, int slot) {
		byte[] d = app.engine.getSampleData(slot);
		// Bytes 0 and 1 form a little-endian 16-bit frame, and masking the low byte stops sign
		// extension. For example, bytes {-24, 3} give 3 × 256 + 232 = 1000.
		return (short) ((d[1] << 8) | (d[0] & 0xff));
	}

	/** The microphone hears a constant level, or one loud click the given frames after it opens. */
	private static void microphone(final int level, final int clickAt) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// frame counts across every read, so the click lands at the same frame however the
			// recorder splits its buffers.
			int frame;

			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, frame++) {
					// With clickAt -1 no frame matches and every sample is level; otherwise
					// exactly one frame reads 30000.
					data[offset + i] = (short) (frame == clickAt ? 30000 : level);
				}
				return size;
			}
		});
	}

	@Test
	public void padPageSetsModesAndFxAndFollowsTheSlot() throws Exception {
		SPCMainApp app = open(0, 0);
		click(app.padTabs, ViewIds.SwitchPad);
		SamplePad pad = app.samplePad;
		assertTrue(pad.isShown() && pad.loopButton.isSelected() && pad.playModeOnOffButton.isSelected());

		click(pad, ViewIds.PadSample);
		assertTrue(app.engine.scene.slotTypes[0] == 3 && pad.restartButton.isSelected());
		click(pad, ViewIds.PlayModeToggle);
		assertEquals("Next bar", pad.startModeLabel.getText().toString());
		// Three steps back from Next bar reach Instant; the labels in between are not checked.
		for (int i = 0; i < 3; i++) {
			click(pad, ViewIds.StartModePrev);
		}
		assertEquals("Instant", pad.startModeLabel.getText().toString());
		click(pad, ViewIds.PlayModeOneShot);
		assertTrue(pad.oneShotButton.isSelected() && !pad.playModeToggleButton.isSelected());
		// A second click on the same FX button sets control 300 of slot 0 back to 0, so the button
		// toggles.
		click(pad, ViewIds.SelectFx3);
		assertEquals(3f, app.engine.getControl(300, 0), 0);
		click(pad, ViewIds.SelectFx3);
		assertEquals(0f, app.engine.getControl(300, 0), 0);
		click(pad, ViewIds.PadSteps);
		assertEquals(2, app.engine.scene.slotTypes[0]);
		// The slot is chosen through the engine, not the grid, and the page must still follow it
		// after 100 ms of idling.
		app.engine.selectSlot(5);
		Apps.idle(100);
		assertTrue(pad.fxButtons[1].isSelected() && pad.stepsButton.isSelected());
	}

	@Test
	public void slicerPageEditsABeatAndCopiesIt() throws Exception {
		SPCMainApp app = open(0, 0);
		SampleSlicer slicer = app.sampleSlicer;
		click(slicer, ViewIds.StepsDown);
		assertEquals(7, app.engine.getSampleBeatSteps(0, 0));
		click(slicer, ViewIds.StepperActive);
		click(slicer, ViewIds.Beat3);
		// Two taps on the wave: the second is only taken once the first was released.
		View wave = slicer.findViewById(ViewIds.WaveView);
		// The 0.9 tap is replaced by the 0.7 tap. 0.7 × 8 slices = 5.6 falls in slice 5, which
		// becomes order[2], the entry Beat3 edits; the button labels it 6, counting from one.
		drag(app, wave, wave.getWidth() * 0.9f, 5, 0, 0);
		drag(app, wave, wave.getWidth() * 0.7f, 5, 0, 0);
		int[] order = new int[8];
		app.engine.getBeatOrder(0, 0, order);
		assertArrayEquals(new int[] {0, 1, 5, 3, 4, 5, 6, 7}, order);
		assertEquals("6", text(slicer, ViewIds.Beat3));

		click(slicer, ViewIds.EnvelopePan);
		click(slicer, ViewIds.EnvelopeStepsUp);
		click(slicer, ViewIds.EnvelopeStepLengthUp);
		assertEquals("9", text(slicer, ViewIds.EnvelopeSteps));
		assertEquals("1/6", text(slicer, ViewIds.EnvelopeStepLength));
		View envelope = slicer.findViewById(ViewIds.Envelope);
		// A tap 2 px in and three quarters of the way down sets step 0 to about 1 − 0.75 = 0.25,
		// within 0.02, so values grow upward.
		drag(app, envelope, 2, envelope.getHeight() * 0.75f, 0, 0);
		float[] pan = new float[16];
		app.engine.getEnvelope(1, 0, 0, pan);
		assertEquals(0.25f, pan[0], 0.02f);

		// Beat 1 then gets 4 slices, so the page visibly changes before the paste.
		Apps.menu(app, ViewIds.sample_slicer_copy);
		app.engine.setSampleBeatSlices(0, 1, 4);
		// Setting control 210 of slot 0 to 1 makes the Slices label show beat 1's count of 4.
		app.engine.setControl(210, 0, 1);
		Apps.idle(100);
		assertEquals("4", text(slicer, ViewIds.Slices));
		Apps.menu(app, ViewIds.sample_slicer_paste);
		// The pasted beat 1 must carry all three copied parts: order[2] of 5, an active stepper
		// and the 0.25 pan.
		app.engine.getBeatOrder(0, 1, order);
		app.engine.getEnvelope(1, 0, 1, pan);
		assertEquals(5, order[2]);
		assertTrue(app.engine.getSampleBeatStepperActive(0, 1));
		assertEquals(0.25f, pan[0], 0.02f);
	}

	@Test
	public void wavePageEditsAndRecordsTheSample() throws Exception {
		// Slot 1 sits at grid index 4: row 1, column 0.
		SPCMainApp app = open(1, 2);
		click(app.padTabs, ViewIds.SwitchSample);
		SampleWave page = app.sampleWave;
		View wave = page.findViewById(ViewIds.WaveView);
		assertFalse(page.findViewById(ViewIds.SampleCut).isEnabled());
		// Pressing 10 px in and moving half the width to the right sets the start to 0.5 of the
		// sample, within 0.01.
		drag(app, wave, 10, 5, wave.getWidth() / 2f, 0);
		assertEquals(0.5f, app.engine.getSampleStart(1), 0.01f);

		// The cut keeps the second half: 44100 frames × 2 bytes = 88200 bytes, and the start
		// returns to 0. Reverse then puts the last ramp frame first, 88199 × 16000 / 88200 =
		// 15999; the first half would have ended at 7999.
		click(page, ViewIds.SampleCut);
		assertEquals(88200, app.engine.getSampleData(1).length, 200);
		assertEquals(0f, app.engine.getSampleStart(1), 0);
		click(page, ViewIds.SampleReverse);
		assertEquals(15999, first(app, 1));
		// Normalizing scales that first frame to full scale, 32767.
		click(page, ViewIds.SampleNormalize);
		assertEquals(32767, first(app, 1));
		// One Undo brings back the full 2 s, 88200 frames × 2 = 176400 bytes, and leaves Undo
		// disabled.
		click(page, ViewIds.Undo);
		assertEquals(176400, app.engine.getSampleData(1).length);
		assertFalse(page.findViewById(ViewIds.Undo).isEnabled());

		// Dragging the pitch knob 50 px upward moves control 204 of slot 1 to 0.5.
		drag(app, page.findViewById(ViewIds.KnobPitch), 5, 5, 0, -50);
		assertEquals(0.5f, app.engine.getControl(204, 1), 0.01f);

		// The microphone records 4 beats into the slot from the next beat of the playing clock.
		microphone(1000, -1);
		// The take waits in state 2 until setControl(1, 0, 1). At the start tempo of 120 BPM, 4
		// beats last 2 s, so 2500 ms covers both the wait for the next beat and the take.
		click(page, ViewIds.RecButton);
		assertEquals(2, app.engine.getRecordState());
		app.engine.setControl(1, 0, 1);
		Apps.idle(2500);
		assertEquals(0, app.engine.getRecordState());
		// When the take ends, the button is released, audio input stops and the constant level
		// 1000 is the slot's first frame.
		assertFalse(page.findViewById(ViewIds.RecButton).isSelected() || app.audioIo.recording);
		assertEquals(1000, first(app, 1));
	}

	@Test
	public void waveTapPicksTheSliceUnderTheFinger() throws Exception {
		SPCMainApp app = open(0, 0);
		// The teaser overlay is dismissed first so it does not sit over the wave.
		Apps.press(TeaserOverlay.instance.findViewById(ViewIds.Continue));
		View wave = app.sampleSlicer.findViewById(ViewIds.WaveView);
		// 2 px into the second of 8 slices; the wave sits 4 px into its panel.
		float[] at = Apps.centre(wave);
		// The view's left edge is the centre minus half the width; one slice of (width − 1) / 8
		// plus 2 px is added. For a 401 px wave that is at[0] − 200.5 + 50 + 2.
		float x = at[0] - wave.getWidth() / 2f + (wave.getWidth() - 1) / 8f + 2;
		Apps.finger(MotionEvent.ACTION_DOWN, x, at[1]);
		Apps.finger(MotionEvent.ACTION_UP, x, at[1]);
		int[] order = new int[8];
		app.engine.getBeatOrder(0, 0, order);
		// A tap in slice 1 of 8 writes 1 into order[0].
		assertEquals(1, order[0]);
	}

	@Test
	public void stepsPageEditsAndCopiesThePattern() throws Exception {
		SPCMainApp app = open(1, 2);
		SampleSteps steps = app.sampleSteps;
		// A fresh pattern shows 16 steps of 1/16.
		assertEquals("16", text(steps, ViewIds.PatternSteps));
		assertEquals("1/16", text(steps, ViewIds.PatternStepLength));
		List<Step> grid = Apps.shown(steps, Step.class);
		byte[] notes = new byte[64], velocities = new byte[64];

		// Step 2 is tapped once, then tapped again in accent mode; step 4 is then tapped in key
		// mode, which opens the keyboard popup.
		drag(app, grid.get(2), 3, 3, 0, 0);
		click(steps, ViewIds.StepsAccent);
		drag(app, grid.get(2), 3, 3, 0, 0);
		click(steps, ViewIds.StepsKey);
		drag(app, grid.get(4), 3, 3, 0, 0);
		assertTrue(popup().isShowing());
		View keys = popup().getContentView().findViewById(ViewIds.Keys);
		// The keyboard is touched 2.5 of 7 key widths in and 2 px above its bottom edge.
		keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, keys.getWidth() * 2.5f / 7, keys.getHeight() - 2, 0));
		app.engine.getStepPattern(1, 0, notes, velocities);
		assertArrayEquals(new int[] {69, 64, 64, 120}, new int[] {notes[2], velocities[2], notes[4], velocities[4]});

		// One length step up gives 1/12. A tap on the step count opens a popup whose 32-step
		// switch sets the length to 32.
		click(steps, ViewIds.PatternStepLengthUp);
		assertEquals("1/12", text(steps, ViewIds.PatternStepLength));
		drag(app, steps.findViewById(ViewIds.PatternSteps), 3, 3, 0, 0);
		popup().getContentView().findViewById(ViewIds.SwitchSteps32).performClick();
		Apps.idle(100);
		assertEquals("32", text(steps, ViewIds.PatternSteps));

		// Copy is taken from pattern 0, control 210 of slot 1 moves to pattern 2, then paste: step
		// 4 keeps note 64 and the 32-step length. Cut then empties all 64 notes of pattern 2.
		Apps.menu(app, ViewIds.sample_steps_copy);
		app.engine.setControl(210, 1, 2);
		Apps.idle(100);
		Apps.menu(app, ViewIds.sample_steps_paste);
		app.engine.getStepPattern(1, 2, notes, velocities);
		assertEquals(64, notes[4]);
		assertEquals(32, app.engine.getPatternSteps(1, 2));
		Apps.menu(app, ViewIds.sample_steps_cut);
		app.engine.getStepPattern(1, 2, notes, velocities);
		assertArrayEquals(new byte[64], notes);
	}

	@Test
	public void recordPageRecordsIntoTheSlot() throws Exception {
		microphone(1000, -1);
		SPCMainApp app = open(0, 0);
		click(app.padTabs, ViewIds.SwitchLoopSample);
		SampleRecord page = app.sampleRecord;
		// Dragging the gain knob 100 px upward brings control 20 of slot 0 to 1, within 0.01.
		drag(app, page.findViewById(ViewIds.KnobGain), 5, 5, 0, -100);
		assertEquals(1f, app.engine.getControl(20, 0), 0.01f);

		// 8 beats at 120 BPM last 4 s, so 4300 ms of idling ends the take. 22050 frames per beat ×
		// 8 × 2 bytes = 352800 bytes, and level 1000 arrives as 4000 with the gain at 1.
		click(page, ViewIds.Rec8Beats);
		click(page, ViewIds.RecButton);
		Apps.idle(4300);
		assertEquals(0, app.engine.getRecordState());
		assertEquals(8 * 22050 * 2, app.engine.getSampleData(0).length);
		assertEquals(4000, first(app, 0));

		// A dub over a 2 s loop of 22050 Hz keeps the loop's timing: at 1.5 s it holds the loop's 1.5 s.
		File slow = Apps.wav("slow.wav", 22050, 1, 16, 44100, i -> i * 16000 / 44100);
		// This ramp of 44100 frames at 22050 Hz also lasts 2 s and rises towards 16000.
		assertEquals(0, app.engine.loadSample(0, "slow", slow.getPath(), 0, false));
		click(page, ViewIds.RecordDub);
		click(page, ViewIds.Rec4Beats);
		click(page, ViewIds.RecButton);
		// A 4-beat dub keeps the 2 s length, 4 × 22050 × 2 = 176400 bytes, and adds the input to
		// the loop, so frame 0 is 0 + 4000.
		Apps.idle(2300);
		byte[] dub = app.engine.getSampleData(0);
		assertEquals(4 * 22050 * 2, dub.length);
		assertEquals(4000, first(app, 0));
		// Bytes 132300-132301 are frame 66150, which is 1.5 s at 44100 Hz. The loop there is at
		// frame 33075 of 22050 Hz: 33075 × 16000 / 44100 = 12000, and adding 4000 gives 16000
		// within 2.
		assertEquals(16000, (short) ((dub[132301] << 8) | (dub[132300] & 0xff)), 2);

		// With dub off and one-shot on, leaving for the pad tab after 1 s ends the take at about 1
		// s × 44100 × 2 = 88200 bytes, within 10000.
		click(page, ViewIds.RecordDub);
		click(page, ViewIds.RecordOneShot);
		click(page, ViewIds.RecButton);
		Apps.idle(1000);
		click(app.padTabs, ViewIds.SwitchPad);
		assertEquals(0, app.engine.getRecordState());
		assertEquals(44100 * 2, app.engine.getSampleData(0).length, 10000);

		click(app.padTabs, ViewIds.SwitchLoopSample);
		// Normalizing the recorded constant gives full scale in magnitude; the Undo after it
		// leaves a first frame of 0.
		click(page, ViewIds.SampleNormalize);
		assertEquals(32767, Math.abs(first(app, 0)));
		click(page, ViewIds.Undo);
		assertEquals(0, first(app, 0));
	}

	/** Opens the calibration from the record page's menu; with click, sends a click and waits. */
	private static Dialog calibration(SPCApp app, boolean click) {
		// The calibration sits in the record page's menu, so that tab is opened first.
		click(app.padTabs, ViewIds.SwitchLoopSample);
		Apps.menu(app, ViewIds.recorder_calibrate);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (click) {
			// AutoCalibrate opens the click page, and SendClick plays the click; 1100 ms of idling
			// lets the measurement finish.
			dialog.findViewById(ViewIds.AutoCalibrate).performClick();
			dialog.findViewById(ViewIds.SendClick).performClick();
			Apps.idle(1100);
		}
		return dialog;
	}

	@Test
	public void calibrationMeasuresAndSavesTheLatency() throws Exception {
		microphone(0, 8000);
		SPCMainApp app = open(0, 0);
		Dialog dialog = calibration(app, true);
		View root = dialog.getWindow().getDecorView();
		// The click comes at frame 8000, and 8000 / 44100 = 0.181 s to three decimals.
		assertEquals("Measured Latency: 0.181", text(ShadowToast.getLatestToast().getView(), ViewIds.text));
		// The first Positive shows the measured value on the slider page; the second closes the
		// dialog and saves 7999 under recordLatencyAdjust.
		click(root, ViewIds.PositiveButton);
		assertEquals("0.181", text(root, ViewIds.LatencyValue));
		click(root, ViewIds.PositiveButton);
		assertFalse(dialog.isShowing());
		assertEquals(7999, app.getSharedPreferences("SPCPrefs", 0).getInt("recordLatencyAdjust", 0));

		// Opened again it shows the saved value and gets its own click (not the closed one).
		Apps.idle(300);
		// This time the click is at frame 4410, so the new measurement is 4410 / 44100 = 0.100.
		microphone(0, 4410);
		Dialog again = calibration(app, false);
		root = again.getWindow().getDecorView();
		assertEquals("0.181", text(root, ViewIds.LatencyValue));
		again.findViewById(ViewIds.AutoCalibrate).performClick();
		again.findViewById(ViewIds.SendClick).performClick();
		Apps.idle(1100);
		click(root, ViewIds.PositiveButton);
		assertEquals("0.100", text(root, ViewIds.LatencyValue));
	}

	@Test
	public void calibrationWithoutClickOrWithCancel() throws Exception {
		microphone(0, -1);
		SPCMainApp app = open(0, 0);
		Dialog dialog = calibration(app, true);
		View root = dialog.getWindow().getDecorView();
		// With clickAt -1 the input stays silent: the toast asks for more volume and audio input
		// is stopped.
		assertEquals("Click not detected, please adjust volume", text(ShadowToast.getLatestToast().getView(), ViewIds.text));
		assertFalse(app.audioIo.recording);
		click(root, ViewIds.PositiveButton);
		assertEquals("0.000", text(root, ViewIds.LatencyValue));
		View slider = root.findViewById(ViewIds.LatencySlider);
		// These raw events go straight to the slider; a 100 px move from x 10 to x 110 reads
		// 0.045.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 5, 0));
		assertEquals("0.045", text(root, ViewIds.LatencyValue));
		// Cancel on the click page goes back; on the slider page it closes without saving.
		dialog.findViewById(ViewIds.AutoCalibrate).performClick();
		click(root, ViewIds.NegativeButton);
		assertTrue(dialog.isShowing() && slider.isShown());
		click(root, ViewIds.NegativeButton);
		assertFalse(dialog.isShowing());
		// Getting the -1 default back shows that nothing was written.
		assertEquals(-1, app.getSharedPreferences("SPCPrefs", 0).getInt("recordLatencyAdjust", -1));
	}
}
