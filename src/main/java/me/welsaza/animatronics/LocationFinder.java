/*
 * Turns stored config values into Bukkit Locations and applies armor stand poses, using a pose
 * cache shared with StandPose. Config keys are built as strings[3] plus the name plus the index
 * plus a suffix. The static block fills strings and creates the cache before any method runs.
 */
package me.welsaza.animatronics;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class LocationFinder {

	static HashMap<String, StandPose> poses;


	public static Location getLocation(String name) {
		return getLocation(name, 1);
	}

	public static Location getLocation(String name, int index) {
		boolean skip = Animatronics.skipChecks;
		AnimatronicConfig cfg = AnimatronicFiles.getConfig(name);
		if (!skip) {
			if (cfg == null) {
				return null;
			}
		}
		// Without a world entry for this name and index there is no location, so null is returned.
		if (!cfg.contains("" + strings[3] + name + "" + index + strings[2])) {
			return null;
		}
		// The entries under suffixes strings[4], strings[6] and strings[0] become x, y and z; yaw
		// comes from strings[5], and pitch is always set to 0.
		Location location = new Location(Bukkit.getWorld(cfg.getString("" + strings[3] + name + "" + index + strings[2])),
				cfg.getDouble("" + strings[3] + name + "" + index + strings[4]), cfg.getDouble("" + strings[3] + name + "" + index + strings[6]), cfg.getDouble("" + strings[3] + name + "" + index + strings[0]));
		location.setYaw((float) cfg.getDouble("" + strings[3] + name + "" + index + strings[5]));
		location.setPitch(0f);
		return location;
	}

	/**
	 * Applies the Stand pose onto the stand
	 */
	public static void applyPose(ArmorStand stand, String name, int id) {
		boolean skip = Animatronics.skipChecks;
		// A cached pose is reused; otherwise a new StandPose loads its angles from config and
		// registers itself in poses.
		if (skip || poses.containsKey(name + strings[1] + id)) {
			poses.get(name + strings[1] + id).applyPose(stand);
			if (!skip) {
				return;
			}
		}
		new StandPose(id, name).applyPose(stand);
	}


	private static final String[] strings;

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 102;
		}
		return chars;
	}

	private static String xorToString(char[] ca) {
		for (int i = 0, len = ca.length; i < len; i++) {
			ca[i] ^= switch (i % 7) {
				case 0 -> 38;
				case 1 -> 38;
				case 2 -> 102;
				case 3 -> 36;
				case 4 -> 117;
				case 5 -> 34;
				default -> 102;
			};
		}
		return new String(ca).intern();
	}

	// Decodes the string pool and creates the pose cache
	static {
		String[] obf_pool = new String[7];
		int obf_index = 0;
		String obf_str = "";
		int obf_len = obf_str.length();
		char obf_step = 2;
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
						poses = new HashMap<String, StandPose>();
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
						obf_step = 4;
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
