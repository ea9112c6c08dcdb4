package com.brivirex.SPC;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LicenseCheckTask implements Runnable {
	final SPCMainApp app;
	final Context context;
	
	
	LicenseCheckTask (SPCMainApp app, Context ctx) {
		this.app = app;
		this.context = ctx;
	}
	
	@Override
	public final void run() {
		long timestamp = 0;

		// Check if the license has been validated.
		if (!app.licenseChecked) {

			// Get the preferences for the amen break timestamp.
			SharedPreferences prefs = app.getPreferences(Context.MODE_PRIVATE);
			// 661974L is the default returned for a missing key; a stored value equal to it is
			// treated as missing.
			timestamp = prefs.getLong("amenBreak", 661974L);
			if (timestamp == 661974L) {

				// No such key found, so create it with the current timestamp.
				timestamp = System.currentTimeMillis();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("amenBreak", timestamp);
				// commit writes synchronously, so the first-run timestamp is stored before the
				// check below.
				editor.commit();
			}

			app.loadPreferences();

		}
		// This is the elapsed milliseconds since the stored timestamp.
		timestamp = System.currentTimeMillis() - timestamp;

		// Check the time elapsed since the stored timestamp.
		if ((timestamp < 0L) || (timestamp > 169067679L)) {
			AlertDialog.Builder builder = new AlertDialog.Builder (this.context);
			builder.setMessage(R.string.app_license_failed);
			AlertDialog alert = builder.create();
			// Not cancelable, so the user must validate or quit.
			alert.setCancelable(false);
			alert.setButton(DialogInterface.BUTTON_NEUTRAL, app.getString(R.string.validate_license), new ValidateLicenseListener (this));
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, app.getString(R.string.cancel), new QuitAppListener (this));
			alert.show();
		}
	}
}
