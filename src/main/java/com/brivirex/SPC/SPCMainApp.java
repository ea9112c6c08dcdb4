/*
 * At startup, computes an MD5 hex string from the device's `ANDROID_ID` plus a fixed phrase and
 * compares it with the value stored under "Funky" in the activity's preferences; a match returns
 * at once. Otherwise it builds an `i` object, wraps `t` and `a_2` inside it, and calls `a(this)`.
 * The interface callbacks then react: `a()` stores the hash so later starts match, while `b()` and
 * `c()` post a `LicenseCheckTask` to the handler. `isStartupComplete` returns true on both paths.
 */
package com.brivirex.SPC;

import android.content.SharedPreferences;
import android.provider.Settings;

import com.a.a.a.a.a_2;

import java.security.MessageDigest;

public class SPCMainApp extends SPCApp implements com.a.a.a.a.m {
	
	private final static byte[] salt = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	
	boolean 	licensed;		
	private String  	androidId;

	@Override
	protected final boolean isStartupComplete() {		
		// `androidId` must be set before `computeHash`, which reads it.
		androidId = Settings.Secure.getString(this.getContentResolver(), 
				Settings.Secure.ANDROID_ID); 
		
		// Mode 0 opens this activity's private preferences, the same store that `a()` writes to.
		SharedPreferences prefs = getPreferences(0);
	    final String hash = computeHash();
	    
	    if(hash.compareTo(prefs.getString("Funky", ""))==0) {
	    	return true;
	    }
	    
		com.a.a.a.a.i 		checker;
		
		checker = new com.a.a.a.a.i(
				this, 
				new com.a.a.a.a.t(
						this, 
						new a_2(salt, this.getPackageName(), androidId)
					), 
				"YOUR_BASE64_ENCODED_PUBLIC_KEY"
			);
		// Control returns at once; any result arrives later through `a`, `b` or `c`.
		checker.a(this);
		return true;
	}

	@Override
	protected final boolean isPlaybackReady() {
		return false;
	}
	
	@Override 
	public final boolean isRecordingActive() {
		return true;
	}
	
	private void postUpdate() {
		handler.post(new LicenseCheckTask(this, this));
	}
	
	/**
	 * Bytes are turned to hex without zero padding, so a byte 0x0A adds "a" rather than "0a" and
	 * the result can be shorter than 32 characters. `getBytes()` uses the platform default
	 * charset.
	 */
	private String computeHash() {
		StringBuffer sb = new StringBuffer();
		try {
		    MessageDigest digest 		= MessageDigest.getInstance("MD5");
		    final String unique = "The path of the righteous man is beset on all sides by the inequities of the selfish and the tyranny of evil men";
			byte[] messageDigest = digest.digest((androidId + unique).getBytes());
			for (int i=0; i<messageDigest.length; i++) {
				sb.append( Integer.toHexString( 0xFF & messageDigest[i] ));
			}
		} catch (Exception e) {}
		return sb.toString();
	}
	
	@Override
	public final void a() {
		// Each callback is ignored once the activity is finishing.
		if(!isFinishing()) {
			SharedPreferences prefs = getPreferences(0);
			SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("Funky", computeHash());
		
		    editor.commit();
		}
	}

	@Override
	public final void b() {
		if(!isFinishing()) {
			postUpdate();
		}
	}
	
	@Override
	public final void c() {
		if(!isFinishing()) {
			postUpdate();
		}
	}
	
}
