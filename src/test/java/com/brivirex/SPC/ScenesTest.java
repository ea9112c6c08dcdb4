package com.brivirex.SPC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {


	@Test
	public void saveAsksForANameAndTheNextStartLoadsTheScene() {
		SPCMainApp app = Apps.start();
		app.engine.setTempo(133);
		app.engine.scene.setSampleName(5, "kick");

		menu(app, R.id.save_scene);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = Apps.shown(dialog.getWindow().getDecorView(), EditText.class).get(0);
		assertEquals("", name.getText().toString());
		name.setText("beat");
		click(dialog, R.id.PositiveButton);

		assertFalse(dialog.isShowing());
		File file = scene("beat.spc");
		assertTrue(file.isFile());
		assertEquals("beat", app.engine.scene.getSceneName());

		SPCMainApp next = Apps.start();
		assertEquals("kick", next.engine.scene.sampleNames[5]);
		assertEquals(133f, next.engine.getTempo(), 0);
		assertEquals("kick", field(slots(next)[5], "title"));
	}

	@Test
	public void saveOfANamedSceneOverwritesOrSavesAs() {
		SPCMainApp app = Apps.start();
		assertTrue(app.engine.scene.saveScene(scene("beat.spc")));
		app.engine.setTempo(90);

		menu(app, R.id.save_scene);
		Dialog ask = ShadowDialog.getLatestDialog();
		click(ask, R.id.PositiveButton);
		assertFalse(ask.isShowing());
		assertEquals(0, app.engine.scene.loadScene(scene("beat.spc"), true));
		assertEquals(90f, app.engine.getTempo(), 0);

		menu(app, R.id.save_scene);
		ask = ShadowDialog.getLatestDialog();
		click(ask, R.id.NegativeButton);
		Dialog named = ShadowDialog.getLatestDialog();
		assertNotSame(ask, named);
		assertFalse(ask.isShowing());
		EditText name = Apps.shown(named.getWindow().getDecorView(), EditText.class).get(0);
		assertEquals("beat", name.getText().toString());
		name.setText("beat 2");
		click(named, R.id.PositiveButton);
		assertTrue(scene("beat 2.spc").isFile());
		assertEquals(scene("beat 2.spc").getPath(),
			app.getSharedPreferences("SPCPrefs", 0).getString("restoreScene", null));
	}

	@Test
	public void loadListsTheScenesAndShowsTheChosenOne() {
		SPCMainApp app = Apps.start();
		app.engine.setTempo(100);
		app.engine.scene.setSampleName(3, "hat");
		app.engine.scene.slotTypes[3] = 3;
		app.engine.scene.saveScene(scene("b.spc"));
		app.engine.scene.clear();
		app.engine.scene.saveScene(scene("a.spc"));
		app.engine.setTempo(120);

		menu(app, R.id.load_scene);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"a", "b"}, shadowOf(list).getItems());
		shadowOf(list).clickOnItem(1);
		Apps.idle(100);

		assertFalse(list.isShowing());
		assertEquals("b", app.engine.scene.getSceneName());
		assertEquals(100f, app.engine.getTempo(), 0);
		assertEquals("hat", field(slots(app)[3], "title"));
		assertEquals(3, field(slots(app)[3], "type"));
	}

	@Test
	public void clearEmptiesEverySlot() {
		SPCMainApp app = Apps.start();
		for (int i = 0; i < 16; i++) {
			app.engine.setSampleData(i, 0, 22050, 8, 1, new byte[] {1, 2}, 2);
			app.engine.scene.setSampleName(i, "s" + i);
			app.engine.scene.slotTypes[i] = 0;
		}
		app.engine.scene.saveScene(scene("full.spc"));

		menu(app, R.id.clear_scene);

		for (int i = 0; i < 16; i++) {
			assertEquals("", app.engine.scene.sampleNames[i]);
			assertEquals(2, app.engine.scene.slotTypes[i]);
			assertEquals(0, app.engine.getSampleData(i).length);
			assertEquals("", field(slots(app)[i], "title"));
		}
		assertEquals("", app.engine.scene.getSceneName());
	}

	@Test
	public void aSceneHandedToTheAppIsImportedAndLoaded() throws Exception {
		File file = handedScene("shared", 13);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).size());

		SPCMainApp app = start(view);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.import_scene_title), ((TextView) dialog.findViewById(R.id.Title)).getText().toString());
		click(dialog, R.id.PositiveButton);

		assertFalse(dialog.isShowing());
		assertTrue(scene("shared.spc").isFile());
		assertEquals("shared", app.engine.scene.getSceneName());
		assertEquals(111f, app.engine.getTempo(), 0);
		assertEquals("snare", field(slots(app)[9], "title"));
	}

	@Test
	public void aNewerSceneJustLoadedEndsInTheUpdateDialog() throws Exception {
		File file = handedScene("newer", 14);
		SPCMainApp app = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
		click(ShadowDialog.getLatestDialog(), R.id.NeutralButton);

		assertFalse(scene("newer.spc").exists());
		assertEquals(120f, app.engine.getTempo(), 0);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals(app.getString(R.string.scene_load_error), shadowOf(update).getTitle().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apps.idle(100);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getString(R.string.url_full_version), started.getDataString());
	}

	/** Wide landscape: the browser keeps its tabs and the main tabs show the scene info button. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void sceneInfoIsEditedSavedAndShown() {
		SPCMainApp app = Apps.start();
		app.findViewById(R.id.SwitchBrowse).performClick();
		Apps.idle(100);
		app.findViewById(R.id.SwitchEditInfo).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) content(edit, R.id.Title)).setText("live");
		((EditText) content(edit, R.id.Author)).setText("me");
		((EditText) content(edit, R.id.Description)).setText("a set");
		((EditText) content(edit, R.id.Link)).setText("example.com");
		click(edit, R.id.PositiveButton);
		assertFalse(edit.isShowing());

		app.findViewById(R.id.SwitchEditInfo).performClick();
		Dialog cancelled = ShadowDialog.getLatestDialog();
		((EditText) content(cancelled, R.id.Author)).setText("you");
		click(cancelled, R.id.NeutralButton);
		assertFalse(cancelled.isShowing());
		assertEquals("me", app.engine.scene.author);

		// Back closes the teaser of the first start, then the browser.
		app.onBackPressed();
		app.onBackPressed();
		menu(app, R.id.save_scene);
		click(ShadowDialog.getLatestDialog(), R.id.PositiveButton);
		app.engine.scene.clear();
		app.loadSceneFile("live.spc", true);

		View infoButton = app.findViewById(R.id.SceneInfo);
		assertTrue(infoButton.isShown());
		infoButton.performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("live", text(info, R.id.Title));
		assertEquals("me", text(info, R.id.Author));
		assertEquals("a set", text(info, R.id.Description));
		assertEquals("example.com", text(info, R.id.Link));
	}

	// Helpers

	private static SPCMainApp start(Intent intent) {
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
		File out = new File(Environment.getExternalStorageDirectory(), "Download/" + name + ".spc");
		out.getParentFile().mkdirs();
		ZipFile zip = new ZipFile(saved);
		ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(out));
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			byte[] data = read(zip.getInputStream(entry));
			if (entry.getName().equals("scene.desc")) {
				data[11 + 3] = (byte) version;
			}
			zo.putNextEntry(new ZipEntry(entry.getName()));
			zo.write(data);
			zo.closeEntry();
		}
		zo.close();
		zip.close();
		return out;
	}

	private static void menu(SPCMainApp app, int id) {
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		app.onOptionsItemSelected(menu.findItem(id));
		Apps.idle(100);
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
		return dialog.findViewById(R.id.Content).findViewById(id);
	}

	/** A file of SPC/scenes (the storage folder is new in each test). */
	private static File scene(String name) {
		return new File(Environment.getExternalStorageDirectory(), "SPC/scenes/" + name);
	}

	private static Slot[] slots(SPCMainApp app) {
		return (Slot[]) field(app.sceneView, "slots");
	}

	private static Object field(Object object, String name) {
		try {
			Field f = object.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
