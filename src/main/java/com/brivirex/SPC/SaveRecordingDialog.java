/*
 * Shows a dialog for saving a recording, with a title field, two toggle buttons and an icon that
 * opens a fixed web page. The positive button is accepted only when the title is non-empty: it
 * then clears the cancelled flag and cancels the dialog. The negative button leaves the flag set,
 * so getFileTitle returns null. Callers read getFileTitle, isSendFileSelected and
 * isSoundcloudSelected after the dialog ends. The activity passed in must be an SPCApp.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brivirex.controls.AppDialog;

public final class SaveRecordingDialog extends AppDialog implements DialogInterface.OnClickListener, View.OnClickListener {
	private SPCApp app;
	private EditText titleInput;
	private ImageButton sendFileButton;
	private ImageButton soundcloudButton;
	/**
	 * Starts true, so a dialog that closes without an accepted save reports no title.
	 */
	private boolean cancelled = true;
	
	public SaveRecordingDialog (Activity activity) {
		super(activity);
		// The cast throws ClassCastException unless the activity is an SPCApp, which is used here
		// to show toasts and start activities.
		app = (SPCApp)activity;
		
		setTitle(activity.getString(StringResources.save_recording_title));
		setPositiveButton(activity.getString(StringResources.save_recording), this);		
		setNegativeButton(activity.getString(StringResources.delete_recording), this);
		
		View layout = activity.getLayoutInflater().inflate(LayoutIds.save_recording, null);
		setContentView(layout);
		
		titleInput = (EditText)layout.findViewById(ViewIds.FileTitle);
		sendFileButton = (ImageButton)layout.findViewById(ViewIds.SendFile);
		sendFileButton.setOnClickListener(this);
		soundcloudButton = (ImageButton)layout.findViewById(ViewIds.UploadSoundcloud);
		soundcloudButton.setOnClickListener(this);
		// No field keeps this icon, so onClick matches it by its view id.
		findViewById(ViewIds.SoundCloudIcon).setOnClickListener(this);
	}	
	
	public String getFileTitle() {
		// Null means the recording was not accepted for saving; otherwise the current text of the
		// field is returned.
		return cancelled?null:titleInput.getText().toString();
	}
	
	/** Sets a recording's name. */
	public void setFileTitle (String name) {
		titleInput.setText(name);
		// Puts the cursor after the last character; name must not be null, since length() is
		// called on it.
		titleInput.setSelection(name.length());
	}
	
	public boolean isSendFileSelected() {
		return sendFileButton.isSelected();
	}
	
	public boolean isSoundcloudSelected() {
		return soundcloudButton.isSelected();
	}
	
	@Override
	public void onClick (DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// An empty title only shows a hint and leaves cancelled unchanged, so the dialog is
			// not closed from here.
			if(titleInput.getText().toString().compareTo("") == 0) {
				app.showToastResource(StringResources.enter_recording_title, Toast.LENGTH_SHORT);
			} else {
				cancelled = false;
				// Both buttons call cancel(), so the flag, not the way the dialog closed, tells
				// callers which choice was made.
				cancel();
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			cancelled = true;
			cancel();
		}
	}

	@Override
	public void onClick (View v) {
		if(v == soundcloudButton) {
			// Flips this option and clears the other, so these clicks never leave both selected;
			// both may be off.
			soundcloudButton.setSelected(!soundcloudButton.isSelected());
			sendFileButton.setSelected(false);
		} else if(v == sendFileButton) {
			sendFileButton.setSelected(!sendFileButton.isSelected());
			soundcloudButton.setSelected(false);
		} else if(v.getId() == ViewIds.SoundCloudIcon) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/soundcloud"));
			app.startActivity(intent);
		}		
	}
}
