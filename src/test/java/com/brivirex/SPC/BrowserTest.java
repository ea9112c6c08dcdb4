/*
 * Robolectric tests of the sample browser. Each test writes WAV or scene files under external
 * storage, starts the app, opens the browser page, and drives it by clicking list rows, tapping
 * grid slots through the activity and pressing the browser's switches. Results are read back from
 * the engine's scene (names, slot types, sample data) and from the rows the list adapter builds,
 * the latest dialog and the latest toast. The fields app and list are set by start or browse, and
 * one of these must run before titles, row, click, load or drag are used.
 */
package com.brivirex.SPC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirex.controls.Slot;
import com.brivirex.spcengine.SPCEngine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	private SPCMainApp app;
	private ListView list;

	@Test
	public void browseListsTeaserSpcFoldersCardAndSavedScenes() {
		app = Apps.start();
		Apps.menu(app, R.id.save_scene);
		saveAs("Beat");
		browse();

		// The expected order puts the saved scene Beat after the SD card entry, and the app is
		// expected to have created the samples and loops folders on storage.
		assertEquals(Arrays.asList("Groovebox 3", "Samples", "Loops", "SD card", "Beat"), titles());
		assertTrue(file("SPC/samples").isDirectory() && file("SPC/loops").isDirectory());
	}

	@Test
	public void foldersExpandWithoutHiddenOrForeignFilesAndCollapse() throws IOException {
		wav("SPC/loops/My_Loop-01.wav");
		// Only My_Loop-01 and the folder sub may appear when Loops expands; the dot-named file and
		// folder and the .txt file must be left out.
		wav("SPC/loops/.hidden.wav");
		file("SPC/loops/.svn").mkdirs();
		file("SPC/loops/sub").mkdirs();
		Files.write(file("SPC/loops/notes.txt").toPath(), new byte[] { 1 });
		start();

		click("Loops");
		assertEquals(Arrays.asList("Groovebox 3", "Samples", "Loops", "My_Loop-01", "sub", "SD card"), titles());
		click("Loops");
		assertEquals(Arrays.asList("Groovebox 3", "Samples", "Loops", "SD card"), titles());
		// Samples holds no files in this test, so clicking it is expected to show the
		// browser_sample_folder toast instead of rows.
		click("Samples");
		assertEquals(app.getString(R.string.browser_sample_folder), toast());
	}

	@Test
	public void loadPutsTheSelectedLoopOrSampleIntoTheSelectedSlot() throws IOException {
		wav("SPC/loops/My_Loop-01.wav");
		// 8-bit stereo, the right channel at half the left's level.
		Apps.wav("SPC/samples/Kick.wav", 11025, 2, 8, 100, i -> i % 2 == 0 ? 16384 : 8192);
		start();

		// My_Loop-01 is 300 mono 16-bit frames, so slot 5 holds 300 * 1 * 2 = 600 bytes at 22050
		// Hz; Kick is 100 stereo 8-bit frames, so slot 6 holds 100 * 2 * 1 = 200 bytes.
		load("Loops", "My_Loop-01", 5);
		load("Samples", "Kick", 6);
		// The loaded name has the file name's underscore and dash turned into spaces: My_Loop-01
		// becomes My Loop 01.
		assertEquals("My Loop 01", app.engine.scene.sampleNames[5]);
		assertEquals(0, app.engine.scene.slotTypes[5]);
		assertEquals(600, app.engine.getSampleData(5).length);
		assertEquals(22050f, app.engine.getSampleRate(5), 0);
		assertEquals("Kick", app.engine.scene.sampleNames[6]);
		assertEquals(2, app.engine.scene.slotTypes[6]);
		assertEquals(8, app.engine.getSampleBitResolution(6));
		assertTrue(app.engine.getSampleStereo(6));
		assertEquals(200, app.engine.getSampleData(6).length);
		float[] wave = new float[4];
		app.engine.getWavePreview(wave, 4, 6);
		// Each preview point is expected at 0.5, the left channel's 16384 over 32768; the right
		// channel alone would give 0.25. Apps.wav stores them in 8 bits as (16384 >> 8) + 128 =
		// 192 and (8192 >> 8) + 128 = 160.
		assertArrayEquals(new float[] { 0.5f, 0.5f, 0.5f, 0.5f }, wave, 0.01f);
	}

	@Test
	public void aSceneSlotLoadsThatOneSlotOfTheSavedScene() throws IOException {
		wav("SPC/loops/My_Loop-01.wav");
		start();
		load("Loops", "My_Loop-01", 5);
		byte[] data = app.engine.getSampleData(5).clone();
		app.onBackPressed();
		app.onBackPressed();
		Apps.menu(app, R.id.save_scene);
		saveAs("Beat");
		Apps.menu(app, R.id.clear_scene);
		browse();

		// Clicking the saved scene expands its slots as rows; the loop saved from slot 5 comes
		// back as a row of type 5.
		click("Beat");
		assertEquals(5, row("My Loop 01").type);
		load(null, "My Loop 01", 10);
		assertEquals("My Loop 01", app.engine.scene.sampleNames[10]);
		assertEquals(0, app.engine.scene.slotTypes[10]);
		assertArrayEquals(data, app.engine.getSampleData(10));
		// Slot 5 is empty because the scene was cleared before this load, so the bytes matched
		// above can only come from the saved scene file.
		assertEquals("", app.engine.scene.sampleNames[5]);
	}

	@Test
	public void importingASceneThatIsInTheScenesFolderKeepsIt() throws IOException {
		SPCEngine engine = new SPCEngine();
		engine.setTempo(111);
		file("SPC/scenes").mkdirs();
		assertTrue(engine.scene.saveScene(file("SPC/scenes/Beat.spc")));
		long length = file("SPC/scenes/Beat.spc").length();
		// The scene is opened by an ACTION_VIEW intent on a file that is already inside
		// SPC/scenes; after the confirm dialog, the file's length must be unchanged and the engine
		// must carry the saved tempo 111.
		app = Robolectric.buildActivity(SPCMainApp.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file("SPC/scenes/Beat.spc")))).setup().visible().get();
		Apps.idle(200);
		dialog().findViewById(R.id.PositiveButton).performClick();
		Apps.idle(100);
		assertEquals(length, file("SPC/scenes/Beat.spc").length());
		assertEquals(111f, app.engine.getTempo(), 0);
	}

	@Test
	public void aRowDraggedOntoASlotLoadsThere() throws IOException {
		wav("SPC/loops/Drum_Loop.wav");
		start();
		click("Loops");

		// slot(9) is a slot of column Chan1. Dropping a file row there loads it and selects slot
		// 9, while dropping the Loops folder row afterwards must leave the loaded name in place.
		drag("Drum_Loop", slot(9));
		assertEquals("Drum Loop", app.engine.scene.sampleNames[9]);
		assertEquals(9, app.engine.getSelectedSlot());
		drag("Loops", slot(9));
		assertEquals("Drum Loop", app.engine.scene.sampleNames[9]);
	}

	@Test
	public void aSlotTappedTwiceQuicklyIsTriggered() {
		start();
		// The first tap on slot 3 only selects it and leaves control 200 of slot 3 at 0; the
		// second tap, with no idle between, must set it to 1.
		tap(2);
		tap(3);
		assertEquals(3, app.engine.getSelectedSlot());
		assertEquals(0f, app.engine.getControl(200, 3), 0);
		tap(3);
		assertEquals(1f, app.engine.getControl(200, 3), 0);
	}

	@Test
	public void renameAndDeleteActOnTheSelectedSlotAndPreviewToggles() throws IOException {
		wav("SPC/samples/Kick.wav");
		start();
		load("Samples", "Kick", 6);

		app.findViewById(R.id.SwitchRename).performClick();
		// The rename dialog's first content child is the name field, prefilled with the selected
		// slot's name.
		EditText name = (EditText) ((ViewGroup) dialog().findViewById(R.id.Content)).getChildAt(0);
		assertEquals("Kick", name.getText().toString());
		name.setText("Bass Drum");
		dialog().findViewById(R.id.PositiveButton).performClick();
		Apps.idle(100);
		assertEquals("Bass Drum", app.engine.scene.sampleNames[6]);
		assertFalse(dialog().isShowing());

		app.findViewById(R.id.SwitchDelete).performClick();
		assertEquals("", app.engine.scene.sampleNames[6]);
		assertEquals(0, app.engine.getSampleData(6).length);

		View preview = app.findViewById(R.id.SwitchPreview);
		preview.performClick();
		assertTrue(preview.isSelected());
	}

	@Test
	public void editInfoWritesTheScenesInfo() {
		start();
		app.findViewById(R.id.SwitchEditInfo).performClick();
		Dialog info = dialog();
		assertTrue(info instanceof SceneInfoEditDialog);
		View content = info.findViewById(R.id.Content);
		((EditText) content.findViewById(R.id.Title)).setText("Song");
		((EditText) content.findViewById(R.id.Author)).setText("Me");
		info.findViewById(R.id.PositiveButton).performClick();
		Apps.idle(100);
		assertEquals("Song", app.engine.scene.getSceneName());
		assertEquals("Me", app.engine.scene.author);
	}

	@Test
	public void theTeaserEntryOpensItsDialogInsteadOfAFolder() {
		start();
		click("Groovebox 3");
		assertTrue(dialog() instanceof RdTeaserDialog);
		assertTrue(dialog().isShowing());
		// The teaser entry is not a folder, so its row must stay collapsed while the dialog shows.
		assertFalse(row("Groovebox 3").expanded);
	}

	@Test
	public void anExistingRd3FolderIsARealEntryListingItsExportsAsLoops() throws IOException {
		file("RD3/export").mkdirs();
		wav("RD3/export/Jam.wav");
		start();
		click("Groovebox 3");
		// With RD3/export on storage, the entry expands to the exported WAV, listed as a row of
		// type 2, and no teaser dialog opens.
		assertEquals(2, row("Jam").type);
		assertFalse(dialog() instanceof RdTeaserDialog);
	}

	@Test
	@Config(qualifiers = "large-hdpi")
	public void aHighDensityTabletShowsTheRd4TeaserOnly() {
		start();
		// The large-hdpi configuration swaps the Groovebox 3 entry for Groovebox 4, which still
		// opens a teaser.
		assertEquals(Arrays.asList("Groovebox 4", "Samples", "Loops", "SD card"), titles());
		click("Groovebox 4");
		assertTrue(dialog() instanceof RdTeaserDialog);
	}

	@Test
	public void aBadWavABrokenSceneOrADropBesideTheSlotsLoadNothing() throws IOException {
		wav("SPC/loops/Good.wav");
		// Bad.wav holds only five bytes and Deep.wav has a 24-bit header with no frames; loading
		// either must show the browser_error_load_wav toast.
		Files.write(file("SPC/loops/Bad.wav").toPath(), new byte[] { 'R', 'I', 'F', 'F', 0 });
		Apps.wav("SPC/loops/Deep.wav", 44100, 1, 24, 0, i -> 0);
		file("SPC/scenes").mkdirs();
		Files.write(file("SPC/scenes/Broken.spc").toPath(), new byte[] { 'P', 'K', 0 });
		start();

		load("Loops", "Good", 2);
		click("Bad");
		app.findViewById(R.id.SwitchLoad).performClick();
		assertEquals(app.getString(R.string.browser_error_load_wav), toast());
		// The failed load into slot 2 leaves it empty, though Good had been loaded there just
		// before.
		assertEquals("", app.engine.scene.sampleNames[2]);
		assertEquals(0, app.engine.getSampleData(2).length);
		// The toast shadow is reset so that the next assertion reads the toast of the Deep load,
		// not the one already shown.
		ShadowToast.reset();
		click("Deep");
		app.findViewById(R.id.SwitchLoad).performClick();
		assertEquals(app.getString(R.string.browser_error_load_wav), toast());

		int rows = titles().size();
		click("Broken");
		// A scene file that cannot be read must not add rows when clicked.
		assertEquals(rows, titles().size());

		// Dropping a row on the list instead of a slot must leave all 16 slots without a name.
		drag("Good", list);
		for (int i = 0; i < 16; i++) {
			assertEquals("", app.engine.scene.sampleNames[i]);
		}
	}

	// --- helpers

	private void start() {
		app = Apps.start();
		browse();
	}

	/**
	 * The 100 ms idle lets the browser page lay out and fill its list before the list is taken.
	 */
	private void browse() {
		app.findViewById(R.id.SwitchBrowse).performClick();
		Apps.idle(100);
		list = (ListView) app.findViewById(R.id.PoolList);
	}

	private void saveAs(String name) {
		((EditText) ((ViewGroup) dialog().findViewById(R.id.Content)).getChildAt(0)).setText(name);
		dialog().findViewById(R.id.PositiveButton).performClick();
		Apps.idle(100);
	}

	/** Expands folder (unless null), taps the slot, selects the row and presses Load. */
	private void load(String folder, String title, int slot) {
		if (folder != null) {
			click(folder);
		}
		tap(slot);
		click(title);
		app.findViewById(R.id.SwitchLoad).performClick();
		Apps.idle(100);
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		// Rows are built with getView(i, null, list), so each call makes a fresh row for every
		// entry, whichever rows are scrolled into view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((BrowserListItem) list.getAdapter().getView(i, null, list)).getTitle());
		}
		return titles;
	}

	private BrowserListItem row(String title) {
		return (BrowserListItem) list.getAdapter().getView(titles().indexOf(title), null, list);
	}

	private void click(String title) {
		int position = titles().indexOf(title);
		// The fresh row view is clicked with its position as both the position and the id.
		list.performItemClick(row(title), position, position);
		Apps.idle(100);
	}

	/** Slot i of the browser's grid: column i % 4, row i / 4. */
	private Slot slot(int i) {
		int[] columns = { R.id.Chan0, R.id.Chan1, R.id.Chan2, R.id.Chan3 };
		// For example, slot 9 is child 9 / 4 = 2 of column Chan1 (9 % 4 = 1).
		return (Slot) ((ViewGroup) app.browserView.findViewById(columns[i % 4])).getChildAt(i / 4);
	}

	private void touch(int action, View view, long downTime) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		// Events go through the activity's dispatchTouchEvent, 5 pixels right of and below the
		// view's top-left corner in window coordinates, so the activity's own handling runs before
		// the views see them.
		app.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, xy[0] + 5, xy[1] + 5, 0));
	}

	/** A press and release of a slot through the activity. */
	private void tap(int slot) {
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t, so the UP ends the same gesture that the DOWN began.
		touch(MotionEvent.ACTION_DOWN, slot(slot), t);
		touch(MotionEvent.ACTION_UP, slot(slot), t);
	}

	/** Holds the row until the list's long press fires, moves to target and releases there. */
	private void drag(String title, View target) {
		// The row is first selected and the list given 100 ms to settle before the press.
		list.setSelection(titles().indexOf(title));
		Apps.idle(100);
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, row(title), t);
		Apps.idle(700);
		// MOVE and UP land on the target's location with the same down time t, continuing the held
		// gesture.
		touch(MotionEvent.ACTION_MOVE, target, t);
		touch(MotionEvent.ACTION_UP, target, t);
		Apps.idle(100);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	private static File file(String path) {
		// This is the same root that Apps.wav writes under, so paths used here and in Apps.wav
		// name the same files.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** A mono 16-bit WAV file of 300 frames at 22050 Hz. */
	private static void wav(String path) throws IOException {
		// 300 frames of 2 bytes give 600 data bytes; sample i is i * 100, so values run from 0 to
		// 29900.
		Apps.wav(path, 22050, 1, 16, 300, i -> i * 100);
	}
}
