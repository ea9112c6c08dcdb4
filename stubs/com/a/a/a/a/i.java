// Stand-in for outside licensing code that can't be had: the licence checker. There is no
// licensing service here, so every check is refused: a(callback) always calls the callback's
// refusal b(), and the app's own trial rule decides what follows.
package com.a.a.a.a;

import android.content.Context;

public class i {
	final Context context;
	final t policy;
	final String publicKey;

	public i(Context context, t policy, String publicKey) {
		this.context = context;
		this.policy = policy;
		this.publicKey = publicKey;
	}

	public void a(m callback) {
		callback.b();
	}
}
