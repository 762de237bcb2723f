/*
 * Keeps animatronic data files in a subfolder of the plugin data folder, plus a shared
 * name-to-config cache. Each per-animatronic path is the data folder plus strings[4] as directory
 * and the name plus strings[2] as file name, so exists, delete, rename and duplicate all address
 * the file that file() builds. Rename and delete evict the old cache entry. The static block must
 * finish first, since it fills strings and creates the cache.
 */
package me.welsaza.animatronics;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;

public class AnimatronicFiles {
	static ConcurrentHashMap<String, AnimatronicConfig> confUse;

	/**
	 * A cached config wins; an uncached name gets a fresh AnimatronicConfig, which is not stored
	 * in the cache here. With skipChecks set only the cache is consulted, so an unknown name
	 * yields null.
	 */
	public static AnimatronicConfig getConfig(String name) {
		boolean skip = Animatronics.skipChecks;
		if (!skip) {
			if (!confUse.containsKey(name)) {
				return (new AnimatronicConfig(name));
			}
		}
		return confUse.get(name);
	}

	/**
	 * The data file of an animatronic
	 */
	static File file(String name) {
		return new File("" + Animatronics.getInstance().getDataFolder() + strings[4], name + strings[2]);
	}

	/**
	 * Asks to check if the file exists
	 */
	public static boolean exists(String name) {
		File file = new File("" + Animatronics.getInstance().getDataFolder() + strings[4], name + strings[2]);
		return file.exists();
	}

	/**
	 * Deletes an animatronic
	 */
	public static void delete(String name) {
		File file = new File("" + Animatronics.getInstance().getDataFolder() + strings[4], name + strings[2]);
		boolean skip = Animatronics.skipChecks;
		if (!skip) {
			// A failed delete is only logged; the cache entry is removed either way.
			if (!file.delete()) {
				Bukkit.getLogger().info(strings[0]);
			}
			confUse.remove(name);
		}
	}

	public static Boolean isLoaded(String name) {
		return confUse.containsKey(name);
	}

	/**
	 * Grabs the entire list of files in the data folder.
	 */
	public static File[] getAll() {
		return new File("" + Animatronics.getInstance().getDataFolder() + strings[4]).listFiles();
	}

	/**
	 * Lists all the names of the animatronics in the data folder.
	 */
	public static ArrayList<String> getNames(boolean newestFirst) {
		ArrayList<String> strList = new ArrayList<String>();
		boolean skip = Animatronics.skipChecks;
		File[] files = getAll();
		if (!skip) {
			// Example: files modified at 30, 10, 20 sort to 10, 20, 30 and reverse to 30, 20, 10,
			// newest first.
			if (newestFirst) {
				Arrays.sort(files, new LastModifiedComparator()); // Sorts by oldest left, newest right.
				ArrayUtils.reverse(files); // Reverses the array.
			}
		} else {
			ArrayUtils.reverse(files);
		}
		for (File datafile : files) {
			if (skip) {
				break;
			}
			// replaceAll treats strings[2] as a regular expression and strips every match, not
			// only a trailing one.
			strList.add(datafile.getName().replaceAll(strings[2], ""));
			if (skip) {
				break;
			}
		}
		return strList;
	}

	/**
	 * Gets the last modified date of the file.
	 */
	public static Date getLastModified(String name) {
		File file = new File("" + Animatronics.getInstance().getDataFolder() + strings[4], name + strings[2]);
		return new Date(file.lastModified());
	}

	/**
	 * Renames a file
	 */
	public static void rename(String name, String newName) {
		File file = new File("" + Animatronics.getInstance().getDataFolder() + strings[4], name + strings[2]);
		File newFile = new File("" + Animatronics.getInstance().getDataFolder() + strings[4], newName + strings[2]);
		try {
			// The copy must succeed before the old file is deleted; on IOException nothing else
			// changes.
			Files.copy(file, newFile);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		file.delete();

		confUse.remove(name);

		AnimatronicConfig cfg = getConfig(newName);

		// In the copied config, the section under strings[1] plus the old name is re-stored under
		// strings[1] plus the new name, then strings[3] plus the old name is cleared before
		// saving.
		cfg.set(strings[1] + newName, cfg.getConfigurationSection(strings[1] + name));
		cfg.set(strings[3] + name, null);

		cfg.save();
	}

	/**
	 * Duplicates a file
	 */
	public static void duplicate(String name, String newName) {
		File file = new File("" + Animatronics.getInstance().getDataFolder() + strings[4], name + strings[2]);
		File newFile = new File("" + Animatronics.getInstance().getDataFolder() + strings[4], newName + strings[2]);
		try {
			Files.copy(file, newFile);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Unlike rename, the source file and its cache entry stay in place.
		AnimatronicConfig cfg = getConfig(newName);

		cfg.set(strings[1] + newName, cfg.getConfigurationSection(strings[1] + name));
		cfg.set(strings[3] + name, null);

		cfg.save();
	}


	private static final String[] strings;

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 31;
		}
		return chars;
	}

	private static String xorToString(char[] ca) {
		// Each char is XORed with a key repeating every 7 positions; position 9 uses 9 % 7 = 2,
		// key 17. Interning makes equal results share one instance.
		for (int i = 0, len = ca.length; i < len; i++) {
			ca[i] ^= switch (i % 7) {
				case 0 -> 95;
				case 1 -> 115;
				case 2 -> 17;
				case 3 -> 77;
				case 4 -> 85;
				case 5 -> 96;
				default -> 31;
			};
		}
		return new String(ca).intern();
	}

	// Decodes the string pool and creates the config cache
	static {
		String[] obf_pool = new String[5];
		int obf_index = 0;
		String obf_str = "";
		int obf_len = obf_str.length();
		char obf_step = 28;
		int obf_i = -1;

		decode:
		while (true) {
			obf_i++;
			String obf_str_part = obf_str.substring(obf_i, obf_i + obf_step);
			int obf_state = -1;
			while (true) {
				String obf_dec = xorToString(toXorChars(obf_str_part));
				switch (obf_state) {
					case 0:
						obf_pool[obf_index++] = obf_dec;
						obf_i += obf_step;
						if (obf_i < obf_len) {
							obf_step = obf_str.charAt(obf_i);
							break;
						}
						strings = obf_pool;
						confUse = new ConcurrentHashMap<String, AnimatronicConfig>();
						break decode;

					default:
						obf_pool[obf_index++] = obf_dec;
						obf_i += obf_step;
						if (obf_i < obf_len) {
							obf_step = obf_str.charAt(obf_i);
							continue decode;
						}
						obf_str = "";
						obf_len = obf_str.length();
						obf_step = 13;
						obf_i = -1;
						break;
				}
				obf_i++;
				obf_str_part = obf_str.substring(obf_i, obf_i + obf_step);
				obf_state = 0;
			}
		}
	}
}
