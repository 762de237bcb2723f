package me.welsaza.animatronics;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<File> {
	/**
	 * Compares lastModified dates between two files.
	 * @param f1 File one
	 * @param f2 File two
	 * @return 1 if last modified date of f1 is newer than f2, 0 if same date, -1 if older
	 */
	@Override
	public int compare(File f1, File f2) {
		return Long.compare(f1.lastModified(), f2.lastModified());
	}
}
