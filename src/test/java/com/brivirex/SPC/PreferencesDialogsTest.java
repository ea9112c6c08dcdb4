/*
 * Checks the settings screen, the audio setup prompt, the back key, the teaser overlay, the upload
 * path for recordings, the about dialog and the stored trial mark. Results are mostly read from
 * the SharedPreferences files and from the dialogs and intents recorded by Robolectric's shadows.
 * menu fires a menu item through Apps.menu and returns the intent it started. click picks a
 * settings row, and press, release and touch send a one-pointer event straight to a view and then
 * idle 100 ms. Several tests call Apps.start twice to see what a second launch does with the state
 * stored by the first.
 */
package com.brivirex.SPC;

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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirex.controls.AppDialog;
import com.brivirex.controls.Slot;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesDialogsTest {

	@Test
	public void preferencesAreStoredAndAppliedWhenTheAppComesBack() {
		// The controller is kept so the activity can later be taken through pause, stop and
		// restart.
		ActivityController<SPCMainApp> controller = Robolectric.buildActivity(SPCMainApp.class).setup().visible();
		Apps.idle(200);
		SPCMainApp app = controller.get();

		Intent intent = menu(app, ViewIds.preferences);
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		Preferences screen = Robolectric.buildActivity(Preferences.class, intent).setup().visible().get();
		assertNotNull(screen.getActionBar());
		ListView list = screen.getListView();
		// Rows are chosen by position, so reordering the preference list changes which setting
		// each click hits.
		click(list, 1); // keep edit mode on
		click(list, 2); // slot overlays off
		click(list, 3); // record sample rate: 22050
		// Position 2 picks the third entry of the choice list.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		Apps.idle(100);
		click(list, 4); // power mode: a list to choose from
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		Apps.idle(100);
		SharedPreferences prefs = app.getSharedPreferences("SPCPrefs", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("keepEdit", false));
		assertFalse(prefs.getBoolean("overlayEnabled", true));
		assertEquals("screen_on", prefs.getString("powerMode", null));

		// The lifecycle round trip makes the activity apply the stored preferences again. The
		// screen-on power mode then shows as FLAG_KEEP_SCREEN_ON on the window.
		controller.pause().stop().restart().start().resume();
		Apps.idle(100);
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// A recording into a slot takes the record sample rate.
		app.toggleRecording(true, 3, 4, false, true, false);
		Apps.idle(200);
		app.toggleRecording(false, 3, 4, false, true, false);
		assertEquals(22050f, app.engine.getSampleRate(3), 0f);
		// Without overlays a press plays the slot at once.
		Slot slot = Apps.shown(app.sceneView, Slot.class).get(0);
		// Only a down is sent. Without overlays, that alone sets control 200 of slot 0 to 1.
		press(slot);
		assertEquals(1f, app.engine.getControl(200, 0), 0f);
		// Edit mode stays on after a slot is edited.
		View edit = app.mainTabs.findViewById(ViewIds.SwitchEdit);
		// The edit switch is pressed and released, then a slot is pressed. With keepEdit stored,
		// the switch stays selected after the slot is edited.
		press(edit);
		release(edit);
		assertTrue(edit.isSelected());
		press(Apps.shown(app.sceneView, Slot.class).get(1));
		assertTrue(edit.isSelected());
	}

	@Test
	public void lowLatencySetupAsksOnceAndStartsAudio() {
		// Reporting the low-latency feature makes the first start show the setup dialog, leave
		// pendingSetup true and keep audio stopped.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.setSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY, true);
		SPCMainApp app = Apps.start();
		AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(app.pendingSetup);
		assertFalse(app.audioIo.running);

		// The positive button starts audio in low-latency mode and stores both the choice and the
		// setup-done flag.
		dialog.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);
		assertFalse(dialog.isShowing());
		assertTrue(app.audioIo.running);
		assertTrue(app.audioIo.lowLatency);
		SharedPreferences prefs = app.getSharedPreferences("SPCPrefs", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("audioSetupDone", false));
		assertTrue(prefs.getBoolean("audioioLowLatency", false));

		// The next start keeps the choice and asks no more.
		SPCMainApp next = Apps.start();
		// The latest dialog is still the first one, so the second start showed no new prompt.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(next.audioIo.running);
		assertTrue(next.audioIo.lowLatency);
	}

	@Test
	public void lowLatencyTryAsksAgainAndNoTurnsItOff() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.setSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY, true);
		SPCMainApp app = Apps.start();
		// The neutral button turns low latency on but leaves pendingSetup true, so the next start
		// asks again.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.NeutralButton).performClick();
		Apps.idle(100);
		assertTrue(app.audioIo.lowLatency);
		assertTrue(app.pendingSetup);

		SPCMainApp next = Apps.start();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		// The negative button on the repeated prompt turns low latency off. Audio still runs, and
		// the setup is stored as done.
		again.findViewById(ViewIds.NegativeButton).performClick();
		Apps.idle(100);
		assertFalse(again.isShowing());
		assertTrue(next.audioIo.running);
		assertFalse(next.audioIo.lowLatency);
		SharedPreferences prefs = app.getSharedPreferences("SPCPrefs", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("audioSetupDone", false));
		assertFalse(prefs.getBoolean("audioioLowLatency", true));
	}

	@Test
	public void backDismissesTheTeaserThenAsksToQuit() {
		SPCMainApp app = Apps.start();
		assertTrue(TeaserOverlay.isShowing());
		// The first back closes the teaser. The second back opens the quit prompt, and its
		// negative button closes the prompt.
		app.onBackPressed();
		assertFalse(TeaserOverlay.isShowing());

		app.onBackPressed();
		AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.really_quit), ((TextView) dialog.findViewById(ViewIds.Message)).getText().toString());
		dialog.findViewById(ViewIds.NegativeButton).performClick();
		Apps.idle(100);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void teaserOffersOpenTheirPagesAndContinueCloses() {
		SPCMainApp app = Apps.start();
		TeaserOverlay teaser = TeaserOverlay.instance;
		int[] offers = {ViewIds.ScenesDubstep, ViewIds.ScenesHipHop, ViewIds.ScenesHouse, ViewIds.ScenesTechno, ViewIds.ScenesDnb, ViewIds.ScenesElectro};
		int[] urls = {R.string.url_scenes_dubstep, R.string.url_scenes_hip_hop, R.string.url_scenes_house, R.string.url_scenes_techno, R.string.url_scenes_dnb, R.string.url_scenes_electro};
		int shown = 0;
		for (int i = 0; i < offers.length; i++) {
			View offer = teaser.findViewById(offers[i]);
			// Only visible offers are clicked. Each one must start a view intent for its page, and
			// a large screen shows 6 offers where others show 3.
			if (offer.getVisibility() == View.VISIBLE) {
				shown++;
				offer.performClick();
				Intent intent = shadowOf(app).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals(app.getString(urls[i]), intent.getDataString());
			}
		}
		assertEquals(app.isLargeScreen() ? 6 : 3, shown);
		teaser.findViewById(ViewIds.Continue).performClick();
		assertFalse(TeaserOverlay.isShowing());
		// It shows on the first start only.
		Apps.start();
		assertFalse(TeaserOverlay.isShowing());
	}

	@Test
	public void savedRecordingOffersSoundCloudUpload() {
		SPCMainApp app = Apps.start();
		View record = app.mainTabs.findViewById(ViewIds.Record);
		record.performClick();
		Apps.idle(500);
		app.mainTabs.findViewById(ViewIds.RecordPos).performClick();
		SaveRecordingDialog save = (SaveRecordingDialog) ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(ViewIds.FileTitle)).setText("take");
		save.findViewById(ViewIds.UploadSoundcloud).performClick();
		save.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);

		AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
		assertNotSame(save, dialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(ViewIds.LabelUploadSoundCloud).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("com.soundcloud.android", intent.getPackage());
		// The shared stream's URI path points at the saved file, named after the typed title plus
		// .wav.
		File file = new File(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("take.wav", file.getName());
		assertTrue(file.exists());
		dialog.findViewById(ViewIds.PositiveButton).performClick();
		Apps.idle(100);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aboutShowsTheVersionAndMenuOpensHelpAndScenes() throws Exception {
		SPCMainApp app = Apps.start();
		app.mainTabs.findViewById(ViewIds.SwitchAbout).performClick();
		AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The version line joins the version label, a space and the package's versionName.
		assertEquals(app.getString(R.string.version) + " " + version,
			((TextView) dialog.findViewById(ViewIds.Version)).getText().toString());

		assertEquals(app.getString(R.string.url_online_manual), menu(app, ViewIds.online_help).getDataString());
		assertEquals(app.getString(R.string.url_download_scenes), menu(app, ViewIds.find_scenes).getDataString());
	}

	@Test
	public void licenceTrialRejectsAClockSetBackAndRestartsOnTheMissingMark() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SPCMainApp", Context.MODE_PRIVATE);
		// A stored mark one hour ahead of the current time makes the start show an alert dialog.
		prefs.edit().putLong("amenBreak", System.currentTimeMillis() + 3600 * 1000).commit();
		Apps.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());

		// Resetting clears the recorded alert, so the null check that follows sees only dialogs
		// from the second start.
		ShadowAlertDialog.reset();
		// With this small stored value, the start shows no alert and rewrites the mark to within
		// 60 s of the current time.
		prefs.edit().putLong("amenBreak", 661974L).commit();
		Apps.start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(Math.abs(System.currentTimeMillis() - prefs.getLong("amenBreak", 0)) < 60000);
	}

	private static Intent menu(SPCMainApp app, int id) {
		Apps.menu(app, id);
		return shadowOf(app).getNextStartedActivity();
	}

	private static void click(ListView list, int row) {
		// The adapter builds the row view that is passed as the clicked view, and the row's id is
		// taken from the adapter, as a real tap would supply them.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		Apps.idle(50);
	}

	private static void press(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
	}

	private static void release(View view) {
		touch(view, MotionEvent.ACTION_UP);
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Single pointer at (1, 1) in the view's own coordinates, so the press lands near its
		// top-left corner, not its centre.
		MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled only after dispatch returns, because obtain takes it from a shared
		// pool.
		event.recycle();
		Apps.idle(100);
	}
}
