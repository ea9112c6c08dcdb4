/*
 * Tests saving, loading, clearing and importing scenes, both through the app's menus and dialogs
 * and directly on SPCEngine.scene. Scene files live in SPC/scenes of external storage, which
 * scene() names. handedScene builds a file outside that folder from a real save and patches its
 * version byte. The dialog helpers look inside each dialog's Content view, and shows reads private
 * fields of the grid's Slot views by reflection to check what a slot draws. A started app has
 * tempo 120, which the failure tests use as proof that nothing was loaded.
 */
package com.brivirex.SPC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivirex.controls.Slot;
import com.brivirex.spcengine.SPCEngine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	@Test
	public void saveAsksForANameAndTheNextStartLoadsTheScene() {
		// Tempo and a sample name are set before saving so that the next start can show they came
		// back.
		SPCMainApp app = Apps.start();
		app.engine.setTempo(133);
		app.engine.scene.setSampleName(5, "kick");

		Apps.menu(app, R.id.save_scene);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first visible EditText of the name dialog takes the name; the file becomes beat.spc.
		Apps.shown(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("beat");
		click(dialog, R.id.PositiveButton);

		assertFalse(dialog.isShowing());
		assertTrue(scene("beat.spc").isFile());
		assertEquals("beat", app.engine.scene.getSceneName());

		// A second start of the activity loads the saved scene, so the tempo, the name and slot
		// 5's drawn title all come back.
		SPCMainApp next = Apps.start();
		assertEquals("kick", next.engine.scene.sampleNames[5]);
		assertEquals(133f, next.engine.getTempo(), 0);
		assertEquals("kick", shows(next, 5, "title"));
	}

	@Test
	public void saveOfANamedSceneOverwritesOrSavesAs() {
		SPCMainApp app = Apps.start();
		// saveScene names the scene, so the save menu then asks whether to overwrite instead of
		// asking for a name.
		assertTrue(app.engine.scene.saveScene(scene("beat.spc")));
		app.engine.setTempo(90);

		Apps.menu(app, R.id.save_scene);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.overwrite_scene), text(ask, R.id.Message));
		click(ask, R.id.PositiveButton);
		assertFalse(ask.isShowing());
		// Reloading from disk shows that the overwrite wrote tempo 90.
		assertEquals(0, app.engine.scene.loadScene(scene("beat.spc"), true));
		assertEquals(90f, app.engine.getTempo(), 0);

		Apps.menu(app, R.id.save_scene);
		ask = ShadowDialog.getLatestDialog();
		// Negative on the overwrite question opens the name dialog, prefilled with the current
		// name.
		click(ask, R.id.NegativeButton);
		Dialog named = ShadowDialog.getLatestDialog();
		assertFalse(ask.isShowing());
		EditText name = Apps.shown(named.getWindow().getDecorView(), EditText.class).get(0);
		assertEquals("beat", name.getText().toString());
		name.setText("beat 2");
		click(named, R.id.PositiveButton);
		assertTrue(scene("beat 2.spc").isFile());
	}

	@Test
	public void loadListsTheScenesAndShowsTheChosenOne() {
		SPCMainApp app = Apps.start();
		app.engine.setTempo(100);
		app.engine.scene.setSampleName(3, "hat");
		app.engine.scene.slotTypes[3] = 3;
		// b is saved with tempo 100 and a type 3 hat in slot 3, and a is saved after clearing. The
		// tempo then moves to 120, so the load has to set it back.
		app.engine.scene.saveScene(scene("b.spc"));
		app.engine.scene.clear();
		app.engine.scene.saveScene(scene("a.spc"));
		app.engine.setTempo(120);

		Apps.menu(app, R.id.load_scene);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Items are names without .spc, and a comes before b even though b was written first.
		assertArrayEquals(new CharSequence[] {"a", "b"}, shadowOf(list).getItems());
		// Item 1 picks b; the list closes, and slot 3's title and type fields match what b holds.
		shadowOf(list).clickOnItem(1);
		Apps.idle(100);

		assertFalse(list.isShowing());
		assertEquals("b", app.engine.scene.getSceneName());
		assertEquals(100f, app.engine.getTempo(), 0);
		assertEquals("hat", shows(app, 3, "title"));
		assertEquals(3, shows(app, 3, "type"));
	}

	@Test
	public void clearEmptiesEverySlot() {
		SPCMainApp app = Apps.start();
		for (int i = 0; i < 16; i++) {
			// Every slot gets data, a name and type 0 so the clear has something to reset; saving
			// names the scene full.
			app.engine.setSampleData(i, 0, 22050, 8, 1, new byte[] {1, 2}, 2);
			app.engine.scene.setSampleName(i, "s" + i);
			app.engine.scene.slotTypes[i] = 0;
		}
		app.engine.scene.saveScene(scene("full.spc"));

		// Clearing resets all 16 slots to type 2 with no name and no data, blanks the drawn titles
		// and drops the scene name.
		Apps.menu(app, R.id.clear_scene);

		for (int i = 0; i < 16; i++) {
			assertEquals("", app.engine.scene.sampleNames[i]);
			assertEquals(2, app.engine.scene.slotTypes[i]);
			assertEquals(0, app.engine.getSampleData(i).length);
			assertEquals("", shows(app, i, "title"));
		}
		assertEquals("", app.engine.scene.getSceneName());
	}

	@Test
	public void aSceneHandedToTheAppIsImportedAndLoaded() throws Exception {
		// Version 13 is one the load accepts; the next test uses 14, which it refuses.
		File file = handedScene("shared", 13);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		// The manifest hands such a file to the app.
		assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).size());

		// Starting with a VIEW intent brings up the import question first; Positive copies the
		// file into SPC/scenes and loads it.
		SPCMainApp app = start(view);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.import_scene_text), text(dialog, R.id.Message));
		click(dialog, R.id.PositiveButton);

		assertFalse(dialog.isShowing());
		assertTrue(scene("shared.spc").isFile());
		assertEquals("shared", app.engine.scene.getSceneName());
		assertEquals(111f, app.engine.getTempo(), 0);
		assertEquals("snare", shows(app, 9, "title"));
	}

	@Test
	public void aNewerSceneJustLoadedEndsInTheUpdateDialog() throws Exception {
		File file = handedScene("newer", 14);
		SPCMainApp app = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
		// Neutral tries the load without copying the file. The version 14 load fails, the tempo
		// stays at 120 and the update dialog follows.
		click(ShadowDialog.getLatestDialog(), R.id.NeutralButton);

		assertFalse(scene("newer.spc").exists());
		assertEquals(120f, app.engine.getTempo(), 0);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals(app.getString(R.string.scene_load_error), shadowOf(update).getTitle().toString());
		// The update dialog's positive button starts an activity whose data is the
		// url_full_version string.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apps.idle(100);
		assertEquals(app.getString(R.string.url_full_version), shadowOf(app).getNextStartedActivity().getDataString());
	}

	/**
	 * Field ids and the text typed into each, matched by index.
	 */
	private static final int[] INFO = {R.id.Title, R.id.Author, R.id.Description, R.id.Link};
	private static final String[] INFO_TEXT = {"live", "me", "a set", "example.com"};

	/** Wide landscape: the browser keeps its tabs and the main tabs show the scene info button. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void sceneInfoIsEditedSavedAndShown() {
		SPCMainApp app = Apps.start();
		app.findViewById(R.id.SwitchBrowse).performClick();
		Apps.idle(100);
		app.findViewById(R.id.SwitchEditInfo).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 4; i++) {
			((EditText) content(edit, INFO[i])).setText(INFO_TEXT[i]);
		}
		click(edit, R.id.PositiveButton);
		assertFalse(edit.isShowing());

		app.findViewById(R.id.SwitchEditInfo).performClick();
		Dialog cancelled = ShadowDialog.getLatestDialog();
		((EditText) content(cancelled, R.id.Author)).setText("you");
		// Neutral closes without keeping the typed author, so the scene still holds me.
		click(cancelled, R.id.NeutralButton);
		assertFalse(cancelled.isShowing());
		assertEquals("me", app.engine.scene.author);

		// Back closes the teaser of the first start, then the browser.
		app.onBackPressed();
		app.onBackPressed();
		// The unnamed scene is saved with the name dialog left as it is, and the test then loads
		// live.spc, matching the Title typed above.
		Apps.menu(app, R.id.save_scene);
		click(ShadowDialog.getLatestDialog(), R.id.PositiveButton);
		app.engine.scene.clear();
		// Clearing first means the info shown afterwards can only come from the loaded file.
		app.loadSceneFile("live.spc", true);

		View infoButton = app.findViewById(R.id.SceneInfo);
		// After loading a scene that has info, the SceneInfo button shows on the main tabs, and
		// its dialog lists all four values.
		assertTrue(infoButton.isShown());
		infoButton.performClick();
		for (int i = 0; i < 4; i++) {
			assertEquals(INFO_TEXT[i], text(ShadowDialog.getLatestDialog(), INFO[i]));
		}
	}

	/** A loop (0), a steps slot (2) and a sample (3), each with its own data, come back. */
	@Test
	public void saveThenLoadGivesEverySlotBack() {
		// Uses a bare SPCEngine with no activity, so only the file format is under test.
		SPCEngine engine = new SPCEngine();
		SceneFile scene = engine.scene;
		// The reversed beat order, one envelope value and one note make each part differ from its
		// default.
		int[] order = {7, 6, 5, 4, 3, 2, 1, 0};
		float[] envelope = new float[16];
		envelope[4] = 0.3f;
		byte[] notes = new byte[64];
		notes[5] = 60;
		scene.slotTypes[0] = 0;
		scene.setSampleName(0, "loop");
		engine.setSampleData(0, 0, 22050, 16, 1, new byte[] {1, 2, 3, 4}, 4);
		engine.setBeatOrder(0, 3, order);
		engine.setEnvelope(1, 0, 2, envelope);
		engine.setEnvelopeSteps(0, 0, 1, 16);
		scene.slotModes[6] = 1;
		engine.setSampleData(6, 1, 11025, 8, 0, new byte[] {9, 8, 7}, 3);
		engine.setStepPattern(6, 2, notes, notes);
		engine.setPatternSteps(6, 2, 32);
		engine.setControl(204, 6, 0.25f);
		engine.setSampleStart(6, 0.5f);
		scene.slotTypes[9] = 3;
		engine.setControl(212, 9, 3);
		engine.setControl(310, 2, 0.75f);
		File file = new File(Environment.getExternalStorageDirectory(), "round.spc");
		assertTrue(scene.saveScene(file));

		SPCEngine loaded = new SPCEngine();
		// A second engine loads the file; for every slot the audio data, format, start and listed
		// controls must match.
		assertEquals(0, loaded.scene.loadScene(file, true));
		assertArrayEquals(scene.sampleNames, loaded.scene.sampleNames);
		assertArrayEquals(scene.slotTypes, loaded.scene.slotTypes);
		assertArrayEquals(scene.slotModes, loaded.scene.slotModes);
		for (int slot = 0; slot < 16; slot++) {
			assertArrayEquals(engine.getSampleData(slot), loaded.getSampleData(slot));
			assertEquals(engine.getSampleRate(slot), loaded.getSampleRate(slot), 0);
			assertEquals(engine.getSampleBitResolution(slot), loaded.getSampleBitResolution(slot));
			assertEquals(engine.getSampleStereo(slot), loaded.getSampleStereo(slot));
			assertEquals(engine.getSampleStart(slot), loaded.getSampleStart(slot), 0);
			// A loop keeps no pitch and filter values (202-204, 220, 221) in the file.
			for (int control : slot == 0 ? new int[] {210, 212, 213, 214, 215, 300} : new int[] {202, 203, 204, 210, 212, 213, 214, 215, 220, 221, 300}) {
				// The message carries slot and control, such as 9:212, so a failure names the
				// field.
				assertEquals(slot + ":" + control, engine.getControl(control, slot), loaded.getControl(control, slot), 0);
			}
		}
		int[] beats = new int[8];
		loaded.getBeatOrder(0, 3, beats);
		assertArrayEquals(order, beats);
		float[] values = new float[16];
		loaded.getEnvelope(1, 0, 2, values);
		assertArrayEquals(envelope, values, 0);
		assertEquals(16, loaded.getEnvelopeSteps(0, 0, 1));
		byte[] steps = new byte[64], levels = new byte[64];
		loaded.getStepPattern(6, 2, steps, levels);
		assertArrayEquals(notes, steps);
		assertArrayEquals(notes, levels);
		assertEquals(32, loaded.getPatternSteps(6, 2));
		assertEquals(0.75f, loaded.getControl(310, 2), 0);
	}

	/** -1 missing, -2 foreign, -3 newer, -4 unreadable: only a newer format ends in the update dialog. */
	@Test
	public void loadResultsReachTheirBranches() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		File foreign = new File(storage, "foreign.spc");
		// foreign has a scene.desc with another header string, empty has only a blank 0.sps and no
		// scene.desc, and text is not a zip at all.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(foreign));
		zip.putNextEntry(new ZipEntry("scene.desc"));
		new DataOutputStream(zip).writeUTF("Other.Scene");
		zip.close();
		File empty = new File(storage, "empty.spc");
		zip = new ZipOutputStream(new FileOutputStream(empty));
		zip.putNextEntry(new ZipEntry("0.sps"));
		zip.close();
		File text = new File(storage, "text.spc");
		java.nio.file.Files.write(text.toPath(), "not a scene".getBytes());

		SPCMainApp app = Apps.start();
		assertEquals(-3, app.engine.scene.loadScene(handedScene("newer", 14), true));
		// Each file is checked twice: first the direct result code, then loadSceneFile with false,
		// which must show no alert dialog.
		File[] files = {new File(storage, "missing.spc"), empty, foreign, text};
		int[] results = {-1, -2, -2, -4};
		for (int i = 0; i < 4; i++) {
			assertEquals(results[i], app.engine.scene.loadScene(files[i], true));
			app.loadSceneFile(files[i].getPath(), false);
			Apps.idle(100);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// None of the failed loads changes the start tempo of 120.
		assertEquals(120f, app.engine.getTempo(), 0);
	}

	/** A load leaves no handle open on the scene file (Linux lists a process's open files in /proc/self/fd). */
	@Test
	public void aLoadClosesTheSceneFile() throws Exception {
		SPCEngine engine = new SPCEngine();
		File file = new File(Environment.getExternalStorageDirectory(), "closed.spc");
		assertTrue(engine.scene.saveScene(file));
		assertEquals(0, engine.scene.loadScene(file, true));
		// Each entry is a link to an open file, and getCanonicalPath follows it, so a match would
		// mean the scene file is still open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(fd.getCanonicalPath().equals(file.getCanonicalPath()));
		}
	}

	/** A description too long for scene.desc (over 65535 bytes) fails the save, which names no scene. */
	@Test
	public void aSaveThatCannotWriteTheDescriptionFails() {
		SPCEngine engine = new SPCEngine();
		// 70000 one-byte characters exceed the 65535-byte limit.
		engine.scene.description = "x".repeat(70000);
		assertFalse(engine.scene.saveScene(new File(Environment.getExternalStorageDirectory(), "long.spc")));
		assertEquals("", engine.scene.getSceneName());
	}

	// Helpers

	private static SPCMainApp start(Intent intent) {
		// setup runs create, start and resume; 200 ms of idling lets posted dialogs appear.
		SPCMainApp app = Robolectric.buildActivity(SPCMainApp.class, intent).setup().visible().get();
		Apps.idle(200);
		return app;
	}

	/** A scene saved by the app and moved out of SPC/scenes; version 14 makes it a newer format. */
	private static File handedScene(String name, int version) throws Exception {
		SPCEngine engine = new SPCEngine();
		engine.setTempo(111);
		engine.scene.setSampleName(9, "snare");
		File saved = new File(Environment.getExternalStorageDirectory(), name + ".tmp");
		assertTrue(engine.scene.saveScene(saved));
		File out = new File(Environment.getExternalStorageDirectory(), name + ".spc");
		// The saved zip is copied entry by entry. Only scene.desc changes: its byte at 11 + 3
		// receives the version.
		ZipFile zip = new ZipFile(saved);
		ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(out));
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			byte[] data = zip.getInputStream(entry).readAllBytes();
			if (entry.getName().equals("scene.desc")) {
				data[11 + 3] = (byte) version;
			}
			// A new ZipEntry carrying just the name lets ZipOutputStream work out the size and CRC
			// of the bytes written; the entry that was read still carries the old CRC.
			zo.putNextEntry(new ZipEntry(entry.getName()));
			zo.write(data);
			zo.closeEntry();
		}
		zo.close();
		zip.close();
		return out;
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		Apps.idle(100);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) content(dialog, id)).getText().toString();
	}

	/** A view of the dialog's content (its header has a Title too). */
	private static View content(Dialog dialog, int id) {
		// Searching inside Content avoids matching the header's Title when R.id.Title is asked
		// for.
		return dialog.findViewById(R.id.Content).findViewById(id);
	}

	/** A file of SPC/scenes (the storage folder is new in each test). */
	private static File scene(String name) {
		return new File(Environment.getExternalStorageDirectory(), "SPC/scenes/" + name);
	}

	/** A field of slot i of the scene grid (what it draws). */
	private static Object shows(SPCMainApp app, int i, String name) {
		// The grid keeps its cells in a private slots array indexed by slot number.
		return get(((Slot[]) get(app.sceneView, "slots"))[i], name);
	}

	private static Object get(Object object, String name) {
		try {
			// getDeclaredField finds only fields declared on the object's own class, not inherited
			// ones.
			Field f = object.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(object);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become test failures instead of checked exceptions.
			throw new AssertionError(e);
		}
	}
}
