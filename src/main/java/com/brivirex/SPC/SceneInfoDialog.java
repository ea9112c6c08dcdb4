/*
 * Shows a read-only dialog with a scene's name, author, description and link, copied from the
 * SceneFile once at construction. Tapping the link builds a web address from the shown text and
 * opens it with an ACTION_VIEW intent. The Ok button has no listener of its own.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brivirex.controls.AppDialog;

public final class SceneInfoDialog extends AppDialog implements View.OnClickListener {
	private TextView linkView;
	
	public SceneInfoDialog (Activity activity, SceneFile sceneFile) {
		super(activity);
		
		setTitle("Scene Info");
		setIcon(DrawableIds.dialog_icon_info);
		setPositiveButton("Ok", null);
		View view = activity.getLayoutInflater().inflate(LayoutIds.scene_info, null);
		setContentView(view);
		((TextView)view.findViewById(ViewIds.Title)).setText(sceneFile.getSceneName());
		((TextView)view.findViewById(ViewIds.Author)).setText(sceneFile.author);
		((TextView)view.findViewById(ViewIds.Description)).setText(sceneFile.description);
		linkView = (TextView)view.findViewById(ViewIds.Link);
		linkView.setText(sceneFile.link);
		linkView.setOnClickListener(this);
	}

	@Override
	public final void onClick (View v) {
		if(v.getId() == ViewIds.Link) {
			String link = "http://" + linkView.getText().toString();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			getContext().startActivity(intent);
		}
	}
}
