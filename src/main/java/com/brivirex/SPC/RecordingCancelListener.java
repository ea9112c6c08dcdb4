/*
 * Handles the save recording dialog being cancelled.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

final class RecordingCancelListener implements DialogInterface.OnCancelListener {
	final SPCApp app;
	final SaveRecordingDialog saveOptions;
	final File tempFile;
	
	
	RecordingCancelListener (SPCApp app, SaveRecordingDialog saveOptions, File tempFile) {
		this.app = app;
		this.saveOptions = saveOptions;
		this.tempFile = tempFile;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// A null title means the user chose not to keep the take, so the temporary file is
		// deleted.
		String fileTitle = saveOptions.getFileTitle();
		
		// In case we got no file title, delete the recording.
		if (fileTitle == null) {
			tempFile.delete();
		}
		else {
		
			// Save the recording.
			File recSdcard = Environment.getExternalStorageDirectory();
			File recFolder = new File(recSdcard, "SPC/recordings/");
			
			
			// For example, the title take1 becomes SPC/recordings/take1.wav under external
			// storage.
			File recFile = new File(recFolder, fileTitle + ".wav");
			tempFile.renameTo(recFile);
			
			
			// The two options are checked independently, so when both are ticked the file is
			// shared first and then sent to SoundCloud.
			if (saveOptions.isSendFileSelected()) {
				app.shareFile(recFile);
			}
			
			if (saveOptions.isSoundcloudSelected()) {
				app.shareToSoundCloud(recFile);
			}
		}
	}
}
