// Stand-in for outside licensing code that can't be had: the obfuscator a policy keeps its
// answers with. It only holds what it is given.
package com.a.a.a.a;

public class a_2 {
	final byte[] salt;
	final String packageName;
	final String deviceId;

	public a_2(byte[] salt, String packageName, String deviceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}
