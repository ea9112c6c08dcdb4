/*
 * Checks how a start uses the stored first-start time. A fresh install records that time and shows
 * the 16-slot scene grid with no dialog. A time three days old brings up the licence dialog with
 * validate and cancel buttons.
 */
package com.brivirex.SPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brivirex.controls.Slot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartRunsTheTrialAndShowsTheSceneGrid() {
		SPCMainApp app = Apps.start();

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Activity.getPreferences uses a file named after the activity class, the same SPCMainApp
		// file the expired test seeds through the application context.
		long stored = app.getPreferences(Context.MODE_PRIVATE).getLong("amenBreak", 0);
		// The stored value must be within a minute of now, so it is the time of this start.
		assertTrue(Math.abs(System.currentTimeMillis() - stored) < 60000);
		assertTrue(app.initialized);
		assertEquals(16, Apps.shown(app.getWindow().getDecorView(), Slot.class).size());
	}

	@Test
	public void expiredTrialShowsTheLicenceDialog() {
		// 3 × 24 × 3600 × 1000 ms puts the first start three days back; commit writes it at once,
		// before Apps.start reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("SPCMainApp", Context.MODE_PRIVATE)
			.edit().putLong("amenBreak", System.currentTimeMillis() - 3L * 24 * 3600 * 1000).commit();
		SPCMainApp app = Apps.start();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.validate_license), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		assertEquals(app.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Validate asks the checker again: it refuses, so the trial rule shows the dialog anew.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Apps.idle(100);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		assertTrue(again.isShowing());
	}
}
