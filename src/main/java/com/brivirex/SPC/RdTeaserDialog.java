/*
 * Shows a dialog whose title, text and picture come from the rd4 resources when
 * app.isHighDensityTablet() is true and from the rd3 resources otherwise. Tapping the text or the
 * picture reads the matching URL string and opens it with a view intent.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivirex.controls.AppDialog;

public final class RdTeaserDialog extends AppDialog implements View.OnClickListener {

	private SPCApp app;

	public RdTeaserDialog(Activity activity) {
		super(activity);
		app = (SPCApp) activity;
		setIcon(DrawableIds.dialog_icon_info);
		setPositiveButton(activity.getString(StringResources.ok), null);
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(LayoutIds.rd_teaser, null);
		setContentView(layout);
		TextView text = (TextView) layout.findViewById(ViewIds.Description);
		text.setOnClickListener(this);
		Button icon = (Button) layout.findViewById(ViewIds.Icon);
		icon.setOnClickListener(this);
		// onClick repeats this same check, so the URL that opens matches the content shown here,
		// as long as isHighDensityTablet keeps returning the same answer.
		if (app.isHighDensityTablet()) {
			setTitle(StringResources.rd4_groovebox);
			text.setText(StringResources.rd4_teaser_text);
			icon.setBackgroundResource(DrawableIds.rd4_teaser1);
		} else {
			setTitle(StringResources.rd3_groovebox); 
			text.setText(StringResources.rd3_teaser_text);
			icon.setBackgroundResource(DrawableIds.rd3_teaser);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The text and the picture share this listener. Clicks from any other view are ignored.
		if (id == ViewIds.Description || id == ViewIds.Icon) {
			String url;
			if (app.isHighDensityTablet()) {
				app.isRecordingActive();
				url = getContext().getString(StringResources.url_try_rd4);
			} else {
				app.isRecordingActive();
				url = getContext().getString(StringResources.url_try_rd3);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			getContext().startActivity(intent);
		}
	}

}
