/*
 * Fills four text fields from a SceneFile when the dialog is built and copies them back into that
 * same object from onDismiss. OK has no listener of its own, so saving happens only through the
 * dismiss path unless cancelled was set first.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brivirex.controls.AppDialog;

/**
 * Edits a scene's title, author, description and link. The fields are copied back into the scene
 * when the dialog is dismissed.
 */
public final class SceneInfoEditDialog extends AppDialog 
	implements DialogInterface.OnDismissListener {
	/**
	 * The Cancel button sets this before cancel(), so onDismiss skips the write-back.
	 */
	boolean cancelled=false;
	private EditText titleEdit;
	private EditText authorEdit;
	private EditText descriptionEdit;
	private EditText linkEdit;
	/**
	 * Kept by reference, so edits land directly on the caller's SceneFile.
	 */
	private SceneFile scene;
	
	public SceneInfoEditDialog(Activity activity, SceneFile scene) {
		super(activity);
		this.scene=scene;
		setTitle("Edit Scene Info");
		setIcon(DrawableIds.dialog_icon_info);
		setPositiveButton(activity.getString(StringResources.ok), null);
		setNeutralButton(activity.getString(StringResources.cancel), new SceneInfoCancelListener(this));
		View view=activity.getLayoutInflater().inflate(LayoutIds.scene_info_edit, null);
		setContentView(view);
		titleEdit=(EditText)view.findViewById(ViewIds.Title);
		// The title field is filled from getSceneName but written back to fileName.
		titleEdit.setText(scene.getSceneName());
		authorEdit=(EditText)view.findViewById(ViewIds.Author);
		authorEdit.setText(scene.author);
		descriptionEdit=(EditText)view.findViewById(ViewIds.Description);
		descriptionEdit.setText(scene.description);
		linkEdit=(EditText)view.findViewById(ViewIds.Link);
		linkEdit.setText(scene.link);
		// Registered only after all four fields are assigned, so onDismiss never reads a null
		// field.
		setOnDismissListener(this);
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Empty fields are stored as empty strings and do not keep the old value.
		if(!cancelled) {
			scene.fileName=titleEdit.getText().toString();
			scene.author=authorEdit.getText().toString();
			scene.description=descriptionEdit.getText().toString();
			scene.link=linkEdit.getText().toString();
		}
	}
}
