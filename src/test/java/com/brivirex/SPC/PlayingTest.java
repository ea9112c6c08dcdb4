/*
 * Drives the main activity with synthetic touches and clicks, then checks what reaches the
 * engine's controls, tempo and beat, the tabs and popups, the dialogs, and the files written under
 * external storage. touch builds multi-pointer MotionEvents and hands them to the activity, so
 * they pass through its own dispatch. tap, slot and inPopup find the targets on screen and in
 * popup windows, and the Apps helper starts the app and advances the looper. Each test begins with
 * the TouchManager singleton cleared. downTime is kept between calls so that a down and its later
 * events form one gesture.
 */
package com.brivirex.SPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brivirex.controls.SliderOverlay;
import com.brivirex.controls.Slot;
import com.brivirex.util.TouchManager;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	/**
	 * Set on each ACTION_DOWN and reused for every later event until the next down. Moves, pointer
	 * changes and the up sent by separate calls therefore carry the same gesture start.
	 */
	private long downTime;

	/** Targets that an earlier test's activity left registered must not take the presses. */
	@Before
	public void freshTouchManager() throws Exception {
		// The field is private and static, so it is reached by reflection and set with a null
		// receiver. Renaming it would make getDeclaredField throw NoSuchFieldException before
		// every test.
		Field instance = TouchManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Slot n of the scene grid: row n % 4 holds slots n % 4, +4, +8, +12. */
	private static Slot slot(SPCApp app, int n) {
		// The list is read in row order, so index = row * 4 + column. For slot 6: (6 % 4) * 4 + 6
		// / 4 = 8 + 1 = 9. For slot 12: 0 * 4 + 3 = 3.
		return Apps.shown(app.sceneView, Slot.class).get((n % 4) * 4 + n / 4);
	}

	/** A touch as the screen hands it to the activity; pointer i is at points[i]. */
	private void touch(SPCApp app, int action, float[]... points) {
		// Under Robolectric the uptime clock moves only when the looper is idled. A down and an up
		// sent back to back therefore share one timestamp.
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// A pointer's id is its position in points. Callers must keep the held finger first in
			// every event of a gesture, or its id changes between events.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		// The event goes to the activity rather than to the view, so window-level routing and any
		// handling in the activity apply as they would on a device. Pointer count, ids and
		// coordinates come from the arrays, and the precision values are 1.
		app.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void tap(SPCApp app, View v) {
		touch(app, MotionEvent.ACTION_DOWN, Apps.centre(v));
		touch(app, MotionEvent.ACTION_UP, Apps.centre(v));
		// Idling 100 ms lets click handlers posted by the release run before the test reads their
		// effects.
		Apps.idle(100);
	}

	/** The shown view with an id in a popup window of the app. */
	private static View inPopup(SPCApp app, int id) {
		// Popup windows are separate roots that are not children of the activity's decor view.
		// Listing every root from the global window manager is the only way here to reach their
		// views.
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			for (View view : Apps.shown(root, View.class)) {
				// Matches inside the activity's own window are skipped, so the method finds the id
				// only in another window. It returns null when no popup holds the id, which the
				// tests use to check that an overlay closed.
				if (view.getId() == id && root != app.getWindow().getDecorView()) {
					return view;
				}
			}
		}
		return null;
	}

	private static File recordings(String name) {
		return new File(Environment.getExternalStorageDirectory(), "SPC/recordings/" + name);
	}

	@Test
	public void tapTriggersASlotAndHoldOpensItsOverlay() {
		SPCMainApp app = Apps.start();
		tap(app, slot(app, 0));
		// A quick tap sets control 200 of slot 0 to 1.
		assertEquals(1f, app.engine.getControl(200, 0), 0);

		touch(app, MotionEvent.ACTION_DOWN, Apps.centre(slot(app, 4)));
		// A press held for 700 ms opens the slot's overlay popup. The release after it leaves
		// control 200 of slot 4 at 0, so a hold does not trigger the slot.
		Apps.idle(700);
		// getRootView climbs from the slider to the popup's root, so later lookups by id stay
		// inside this overlay.
		View overlay = inPopup(app, ViewIds.VolumeSlider).getRootView();
		touch(app, MotionEvent.ACTION_UP, Apps.centre(slot(app, 4)));
		assertEquals(0f, app.engine.getControl(200, 4), 0);

		tap(app, overlay.findViewById(ViewIds.SwitchPatternC));
		tap(app, overlay.findViewById(ViewIds.Fx2));
		float[] at = Apps.centre(overlay.findViewById(ViewIds.VolumeSlider));
		touch(app, MotionEvent.ACTION_DOWN, at);
		touch(app, MotionEvent.ACTION_MOVE, new float[] {at[0], at[1] - 100});
		touch(app, MotionEvent.ACTION_UP, new float[] {at[0], at[1] - 100});
		// After pattern C and Fx2 are chosen, controls 210 and 300 of slot 4 both read 2. The 100
		// px upward drag sets control 201 to 0.4.
		assertEquals(2f, app.engine.getControl(210, 4), 0);
		assertEquals(2f, app.engine.getControl(300, 4), 0);
		assertEquals(0.4f, app.engine.getControl(201, 4), 0.001f);

		tap(app, overlay.findViewById(ViewIds.Close));
		// Close removes the popup window, so the slider id is no longer found.
		assertNull(inPopup(app, ViewIds.VolumeSlider));
		touch(app, MotionEvent.ACTION_DOWN, Apps.centre(slot(app, 4)));
		Apps.idle(700);
		touch(app, MotionEvent.ACTION_UP, Apps.centre(slot(app, 4)));
		// Edit in the reopened overlay closes the overlay, selects slot 4 for editing, switches
		// displayedTab to 3 and shows the pad tabs.
		tap(app, inPopup(app, ViewIds.Edit));
		assertNull(inPopup(app, ViewIds.VolumeSlider));
		assertEquals(4, app.engine.selectedSlot);
		assertEquals(3, app.displayedTab);
		assertTrue(app.padTabs.isShown());
	}

	@Test
	public void sliderOverlayTakesADoubleTapBeforeItHasAListener() {
		SPCMainApp app = Apps.start();
		// The teaser is dismissed first, so the presses reach the overlay instead of the teaser.
		Apps.press(TeaserOverlay.instance.findViewById(ViewIds.Continue));
		SliderOverlay overlay = new SliderOverlay(app, null);
		overlay.show(app.sceneView, 0, 100, 200, 100, true, false);
		// Two presses in a row on an overlay built with a null listener: the test passes only if
		// nothing throws and no touch is left active.
		Apps.press(overlay);
		Apps.press(overlay);
		assertFalse(overlay.isTouchActive());
	}

	@Test
	public void editSwitchHeldEditsTheTappedSlotUntilReleased() {
		SPCMainApp app = Apps.start();
		View edit = app.mainTabs.findViewById(ViewIds.SwitchEdit);
		float[] held = Apps.centre(edit);
		touch(app, MotionEvent.ACTION_DOWN, held);
		// The action code is combined with pointer index 1 shifted into the index bits: 5 | (1 <<
		// 8) = 261. Pointer 0 stays down on the edit switch while pointer 1 taps slot 12.
		touch(app, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), held, Apps.centre(slot(app, 12)));
		touch(app, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), held, Apps.centre(slot(app, 12)));
		// While the switch is held, a tap selects slot 12 for editing and leaves its control 200
		// at 0, so the slot is not triggered.
		assertTrue(edit.isSelected());
		assertEquals(12, app.engine.selectedSlot);
		assertEquals(0f, app.engine.getControl(200, 12), 0);
		// Lifting the last finger releases the switch, and the edit mode ends.
		touch(app, MotionEvent.ACTION_UP, held);
		assertFalse(edit.isSelected());
		Apps.idle(100);

		// In portrait the pad tabs replace the main tabs; their edit switch is held the same way.
		View padEdit = app.padTabs.findViewById(ViewIds.Edit);
		held = Apps.centre(padEdit);
		touch(app, MotionEvent.ACTION_DOWN, held);
		// Holding the pad tabs' edit switch also marks the main-tab edit switch as selected.
		assertTrue(edit.isSelected());
		// Slots 8 and 9 are tapped in turn under one hold. Each tap moves the selection without
		// triggering that slot.
		for (int n : new int[] {8, 9}) {
			touch(app, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), held, Apps.centre(slot(app, n)));
			touch(app, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), held, Apps.centre(slot(app, n)));
			assertEquals(n, app.engine.selectedSlot);
			assertEquals(0f, app.engine.getControl(200, n), 0);
		}
		touch(app, MotionEvent.ACTION_UP, held);
		assertFalse(edit.isSelected());
	}

	@Test
	public void padTabsSetPatternVolumeSoloAndSwitchPanels() throws Exception {
		SPCMainApp app = Apps.start();
		// Edit mode followed by a tap on slot 2 opens the pad tabs on context page 7, where the
		// loop switch is gone.
		tap(app, app.mainTabs.findViewById(ViewIds.SwitchEdit));
		tap(app, slot(app, 2));
		PadTabs tabs = app.padTabs;
		assertEquals(7, app.currentContextPage);
		assertEquals(View.GONE, tabs.findViewById(ViewIds.SwitchLoop).getVisibility());

		tap(app, tabs.findViewById(ViewIds.SwitchPattern));
		Apps.press(inPopup(app, ViewIds.SwitchPatternD));
		// Choosing D in the pattern popup sets control 210 of slot 2 to 3. The button label
		// changes to "D" only after the looper is idled.
		assertEquals(3f, app.engine.getControl(210, 2), 0);
		Apps.idle(100);
		assertEquals("D", ((TextView) tabs.findViewById(ViewIds.SwitchPattern)).getText().toString());

		tap(app, tabs.findViewById(ViewIds.SwitchVolume));
		// A drag up by 50 px, pressed on the slider where the popup's window shows it.
		float[] at = Apps.centre(inPopup(app, ViewIds.VolumeSlider));
		Apps.finger(MotionEvent.ACTION_DOWN, at[0], at[1]);
		Apps.finger(MotionEvent.ACTION_MOVE, at[0], at[1]);
		Apps.finger(MotionEvent.ACTION_MOVE, at[0], at[1] - 50);
		// Both volume drags work out to 0.004 per pixel: 100 px up read 0.4 in the overlay, and 50
		// px up reads 0.2 here.
		assertEquals(0.2f, app.engine.getControl(201, 2), 0.001f);
		Apps.idle(100);
		// Slot's private level field is read by reflection to check that the drawn level follows
		// the engine value once the looper is idled.
		Field shown = Slot.class.getDeclaredField("level");
		shown.setAccessible(true);
		assertEquals(0.2f, shown.getFloat(slot(app, 2)), 0.001f);

		// performClick skips touch dispatch, so these switches are checked apart from
		// TouchManager. Sample then Pad move the context page to 6 and then 3.
		tabs.findViewById(ViewIds.SwitchSolo).performClick();
		assertTrue(tabs.findViewById(ViewIds.SwitchSolo).isSelected());
		tabs.findViewById(ViewIds.SwitchSample).performClick();
		assertEquals(6, app.currentContextPage);
		tabs.findViewById(ViewIds.SwitchPad).performClick();
		assertEquals(3, app.currentContextPage);

		tabs.findViewById(ViewIds.MenuButton).performClick();
		// The pad tabs' menu is the sample menu, which holds the step-copy item.
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(menu).isShowing());
		assertNotNull(menu.getMenu().findItem(ViewIds.sample_steps_copy));
	}

	@Test
	@Config(qualifiers = "land")
	public void padTabsCloseReturnsToTheSceneGrid() {
		SPCMainApp app = Apps.start();
		tap(app, app.mainTabs.findViewById(ViewIds.SwitchEdit));
		tap(app, slot(app, 1));
		assertEquals(3, app.displayedTab);
		app.padTabs.findViewById(ViewIds.Close).performClick();
		assertEquals(0, app.displayedTab);
		assertEquals(0, app.currentPage);
		assertTrue(app.sceneView.isShown());
	}

	@Test
	public void playPauseRunsTheClockAndTheBeatLightsFollow() {
		SPCMainApp app = Apps.start();
		View play = app.mainTabs.findViewById(ViewIds.PlayPause);
		// The clock runs at start: play is selected and control 1 of slot 0 reads 1. A click sets
		// that control to 0.
		assertTrue(play.isSelected());
		assertEquals(1f, app.engine.getControl(1, 0), 0);
		play.performClick();
		assertEquals(0f, app.engine.getControl(1, 0), 0);
		// A second of pause is idled first. Resuming resets the beat to 0, so the 1100 ms count
		// starts there.
		Apps.idle(1000);
		play.performClick();
		assertEquals(0, app.engine.getBeat());
		Apps.idle(1100);
		// At the default 120 BPM a beat lasts 60000 / 120 = 500 ms, so after 1100 ms the beat is
		// 2. The light at position 2 is then lit and the light at position 0 is dark.
		assertEquals(2, app.engine.getBeat());
		assertTrue(app.mainTabs.findViewById(ViewIds.BeatPosition2).isSelected());
		assertFalse(app.mainTabs.findViewById(ViewIds.BeatPosition0).isSelected());

		app.mainTabs.findViewById(ViewIds.SwitchAbout).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		app.mainTabs.findViewById(ViewIds.MenuButton).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(menu).isShowing());
		// The menu listener is called directly with the save item. It returns true and opens a new
		// dialog that replaces the about dialog as the latest one.
		assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.save_scene)));
		assertNotSame(about, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tempoDialogTakesTapAndTypedTempo() {
		SPCMainApp app = Apps.start();
		TextView button = (TextView) app.mainTabs.findViewById(ViewIds.EditTempo);
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View tapButton = dialog.findViewById(ViewIds.TapButton);
		for (int i = 0; i < 4; i++) {
			// Event times are given explicitly, four taps 400 ms apart, which gives 60000 / 400 =
			// 150 BPM.
			tapButton.dispatchTouchEvent(MotionEvent.obtain(0, 1000 + i * 400, MotionEvent.ACTION_DOWN, 5, 5, 0));
			tapButton.dispatchTouchEvent(MotionEvent.obtain(0, 1050 + i * 400, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		// The negative button applies the tapped tempo but leaves the dialog open for more input.
		dialog.findViewById(ViewIds.NegativeButton).performClick();
		assertEquals(150f, app.engine.getTempo(), 0.01f);
		assertTrue(dialog.isShowing());

		EditText field = (EditText) dialog.findViewById(ViewIds.Tempo);
		field.requestFocus();
		// The typed 98.26 is applied exactly by the positive button. The button text rounds it to
		// one decimal, with a leading space: " 98.3".
		field.setText("98.26");
		dialog.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);
		assertEquals(98.26f, app.engine.getTempo(), 0.001f);
		assertFalse(dialog.isShowing());
		assertEquals(" 98.3", button.getText().toString());
	}

	@Test
	public void tempoEmptyEntryTapsOutOfRangeAndCancelKeepTheTempo() {
		SPCMainApp app = Apps.start();
		app.mainTabs.findViewById(ViewIds.EditTempo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = (EditText) dialog.findViewById(ViewIds.Tempo);
		field.setText("");
		// An empty entry confirmed with Done, followed by the negative button, leaves the default
		// 120.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		dialog.findViewById(ViewIds.NegativeButton).performClick();
		assertEquals(120f, app.engine.getTempo(), 0);
		// Taps 100 ms apart give 600: clamped to 250 and shown red.
		View tapButton = dialog.findViewById(ViewIds.TapButton);
		for (int i = 0; i < 3; i++) {
			tapButton.dispatchTouchEvent(MotionEvent.obtain(0, 1000 + i * 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
		}
		assertEquals("250.0", field.getText().toString());
		assertEquals(0xffee0000, field.getCurrentTextColor());
		// The neutral button closes the dialog without applying the clamped 250, so the tempo
		// stays 120.
		dialog.findViewById(ViewIds.NeutralButton).performClick();
		Apps.idle(100);
		assertFalse(dialog.isShowing());
		assertEquals(120f, app.engine.getTempo(), 0);
	}

	@Test
	public void outputRecordingIsSavedUnderItsTitleAndShared() {
		SPCMainApp app = Apps.start();
		View record = app.mainTabs.findViewById(ViewIds.Record);
		TextView position = (TextView) app.mainTabs.findViewById(ViewIds.RecordPos);
		record.performClick();
		// 65050 ms of recording shows "1:05" and hides the record button. Tapping the position
		// opens the save dialog.
		Apps.idle(65050);
		assertEquals(View.GONE, record.getVisibility());
		assertEquals("1:05", position.getText().toString());
		position.performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SaveRecordingDialog);
		((EditText) dialog.findViewById(ViewIds.FileTitle)).setText("Take");
		// SendFile is checked before saving, so the save also starts a chooser for an audio/wav
		// intent.
		dialog.findViewById(ViewIds.SendFile).performClick();
		dialog.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);
		assertFalse(dialog.isShowing());
		// Saving moves the temporary file away, so only the titled file remains.
		assertFalse(recordings("recording.tmp").exists());
		// 44 header bytes plus 65 s × 44100 frames × 4 bytes = 11466044. The tolerance of 44100 ×
		// 4 bytes allows one second of timing slack.
		assertEquals(44 + 65 * 44100 * 4, recordings("Take.wav").length(), 44100 * 4);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("audio/wav", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void recordingNeedsATitleGoesToSoundCloudOrIsDeleted() {
		SPCMainApp app = Apps.start();
		View record = app.mainTabs.findViewById(ViewIds.Record);
		View position = app.mainTabs.findViewById(ViewIds.RecordPos);
		record.performClick();
		Apps.idle(1000);
		position.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no title, the positive button keeps the dialog open and shows a toast asking for
		// one.
		dialog.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.enter_recording_title),
			((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.text)).getText().toString());
		((EditText) dialog.findViewById(ViewIds.FileTitle)).setText("Cloud");
		// With the upload option checked, saving opens a second dialog. Its icon starts an
		// activity in the upload app's package, and the titled file is already on disk.
		dialog.findViewById(ViewIds.UploadSoundcloud).performClick();
		dialog.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);
		Dialog cloud = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, cloud);
		cloud.findViewById(ViewIds.SoundCloudIcon).performClick();
		Intent upload = shadowOf(app).getNextStartedActivity();
		assertEquals("com.soundcloud.android", upload.getPackage());
		assertTrue(recordings("Cloud.wav").exists());

		record.performClick();
		Apps.idle(1000);
		position.performClick();
		// The negative button on a second recording discards it, and the temporary file is
		// deleted.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.NegativeButton).performClick();
		Apps.idle(100);
		assertFalse(recordings("recording.tmp").exists());
	}

	@Test
	public void withoutOverlaysASlotTriggersOnPressAndHoldShowsNone() {
		// The preference is written with commit before the activity starts, so setup already reads
		// overlays as off.
		RuntimeEnvironment.getApplication().getSharedPreferences("SPCPrefs", Context.MODE_PRIVATE)
			.edit().putBoolean("overlayEnabled", false).commit();
		SPCMainApp app = Apps.start();
		touch(app, MotionEvent.ACTION_DOWN, Apps.centre(slot(app, 5)));
		// With overlays off, the down alone sets control 200 to 1. No popup appears after 700 ms,
		// and the up leaves the value at 1.
		assertEquals(1f, app.engine.getControl(200, 5), 0);
		Apps.idle(700);
		assertNull(inPopup(app, ViewIds.VolumeSlider));
		touch(app, MotionEvent.ACTION_UP, Apps.centre(slot(app, 5)));
		Apps.idle(100);
		assertEquals(1f, app.engine.getControl(200, 5), 0);
	}
}
