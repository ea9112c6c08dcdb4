/*
 * Accepts directories and files whose name ends in .wav in any letter case, through one lazily
 * created shared instance.
 */
package com.brivirex.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets the browser list folders and WAV files.
 */
public final class BrowserFileFilter implements FileFilter {

	private static BrowserFileFilter instance;

	public static BrowserFileFilter getInstance() {
		if (instance == null) {
			instance = new BrowserFileFilter();
		}
		return instance;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".wav");
	}
}
