// Stand-in for outside licensing code that can't be had: the policy a checker consults. It only
// holds what it is given.
package com.a.a.a.a;

import android.content.Context;

public class t {
	final Context context;
	final a_2 obfuscator;

	public t(Context context, a_2 obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
