/*
 * Handles the update button of the version-update dialog. It reads a URL string resource through
 * the loader's app and starts an ACTION_VIEW intent for it.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class VersionUpdateUrlListener 
	implements DialogInterface.OnClickListener {
	final VersionUpdateDialogRunnable owner;
	VersionUpdateUrlListener(VersionUpdateDialogRunnable owner) {
		this.owner=owner;
	}
	public final void onClick(DialogInterface dialogInterface, int i) {				
		// The URL is looked up at click time from resources, through the chain owner, loader, app.
		String url=owner.loader.app.getString(StringResources.url_full_version);
		Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		owner.loader.app.startActivity(intent);
	}
}
