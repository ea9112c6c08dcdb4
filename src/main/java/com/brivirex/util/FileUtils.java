package com.brivirex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File helpers for the browser and the scene files.
 */
public final class FileUtils {

	/** File systems that removable cards are mounted with */
	private static final String[] cardFileSystems = { "vfat", "exfat", "fuse", "sdcardfs" };

	/** Copies the stream into target, replacing it, and closes the stream */
	public static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/** Sorts folders before files, each by name without regard to case */
	public static void sortFiles(File[] files) {
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				boolean aFolder = a.isDirectory();
				boolean bFolder = b.isDirectory();
				if (aFolder != bFolder) {
					return aFolder ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
	}

	/**
	 * Paths of the readable storage cards mounted under /mnt or /storage, read from /proc/mounts.
	 */
	public static String[] getMountPaths() throws IOException {
		ArrayList<String> paths = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// device, mount point, file system, options
				String[] parts = line.split("\\s+");
				if (parts.length < 3) {
					continue;
				}
				String path = parts[1];
				if (!path.startsWith("/mnt/") && !path.startsWith("/storage/")) {
					continue;
				}
				if (path.contains("asec") || path.contains("obb") || path.contains("secure")) {
					continue;
				}
				boolean card = false;
				for (String fileSystem : cardFileSystems) {
					if (fileSystem.equals(parts[2])) {
						card = true;
					}
				}
				File folder = new File(path);
				if (card && folder.isDirectory() && folder.canRead() && !paths.contains(path)) {
					paths.add(path);
				}
			}
		} finally {
			reader.close();
		}
		return paths.toArray(new String[paths.size()]);
	}
}
