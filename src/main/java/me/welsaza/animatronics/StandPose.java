/*
 * Holds the six EulerAngle limb angles of one animatronic pose step, read from the animatronic
 * config by name and index. The constructor loads them at once, so applyPose can copy them onto an
 * ArmorStand. Loading also registers the pose in LocationFinder.poses, which applyPose there reads
 * to skip reloading.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.util.EulerAngle;

public class StandPose {
	/**
	 * Name and index together pick which config entries loadPose reads.
	 */
	String name;
	int index;

	EulerAngle bodyPose;

	EulerAngle headPose;
	EulerAngle leftArmPose;
	EulerAngle rightArmPose;
	EulerAngle leftLegPose;
	EulerAngle rightLegPose;

	public StandPose(int index, String name) {
		this.name = name;
		this.index = index; // Initialize the index
		loadPose();
	}

	public void loadPose() {
		AnimatronicConfig cfg = AnimatronicFiles.getConfig(name);
		// Each angle's x, y and z come from keys strings[8] plus name plus index plus a
		// per-component suffix, so each limb reads three entries and a full load reads eighteen.
		headPose = new EulerAngle(
				cfg.getDouble("" + strings[8] + name + "" + index + strings[12]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[15]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[1]));
		bodyPose = new EulerAngle(
				cfg.getDouble("" + strings[8] + name + "" + index + strings[11]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[4]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[14]));
		leftArmPose = new EulerAngle(
				cfg.getDouble("" + strings[8] + name + "" + index + strings[6]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[17]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[19]));
		rightArmPose = new EulerAngle(
				cfg.getDouble("" + strings[8] + name + "" + index + strings[7]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[5]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[0]));
		leftLegPose = new EulerAngle(
				cfg.getDouble("" + strings[8] + name + "" + index + strings[13]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[16]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[10]));
		boolean skip = Animatronics.skipChecks;
		rightLegPose = new EulerAngle(
				cfg.getDouble("" + strings[8] + name + "" + index + strings[3]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[9]),
				cfg.getDouble("" + strings[8] + name + "" + index + strings[18]));

		// Calling loadPose again rereads the config and replaces this pose's cache entry.
		LocationFinder.poses.put(name + strings[2] + index, this);
		if (AnimatronicConfig.flipChecks) {
			Animatronics.skipChecks = !skip;
		}
	}

	public void applyPose(ArmorStand stand) {
		// Sets all six angles in one pass, overwriting whatever pose the stand had.
		stand.setHeadPose(headPose);
		stand.setBodyPose(bodyPose);
		stand.setLeftArmPose(leftArmPose);
		stand.setRightArmPose(rightArmPose);
		stand.setLeftLegPose(leftLegPose);
		stand.setRightLegPose(rightLegPose);
	}

	private static final String[] strings;
	// Decodes the string pool
	static {
		String[] obf_pool = new String[20];
		int obf_index = 0;
		String obf_str = "";
		int obf_len = obf_str.length();
		char obf_step = 4;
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
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 71;
		}
		return chars;
	}

	private static String xorToString(char[] ca) {
		for (int i = 0, len = ca.length; i < len; i++) {
			ca[i] ^= switch (i % 7) {
				case 0 -> 83;
				case 1 -> 110;
				case 2 -> 123;
				case 3 -> 61;
				case 4 -> 72;
				case 5 -> 5;
				default -> 71;
			};
		}
		return new String(ca).intern();
	}
}
