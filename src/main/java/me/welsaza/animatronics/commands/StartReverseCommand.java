/*
 * Handles the reverse start subcommand, which plays a named animatronic's frames backwards or
 * spawns the calling player's selection with the reverse flag. It uses the same guard order as the
 * forward start but always takes the plain stand and registers a pending spawn with no count. Its
 * messages and key fragments come from a nine-entry table, decoded with the same chunk scheme as
 * StartCommand but with different keys.
 */
package me.welsaza.animatronics.commands;

import java.util.ArrayList;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class StartReverseCommand implements SubCommand {

	/**
	 * The subcommand name is entry 8 of the decoded table.
	 */
	@Override
	public String getName() { return strings[INDEX_8]; }

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Only exactly two arguments take the named path; three or more go to the else branch like
		// a call with no name.
		if (args.length == INDEX_2) {
			if (!AnimatronicFiles.exists(args[INDEX_1])) {

				sender.sendMessage(strings[INDEX_3]);
				return;

			} else if (Animatronics.getInstance().activeNames.contains(args[INDEX_1])) {

				sender.sendMessage(strings[INDEX_6]);
				return;

			} else if (Animatronics.getInstance().pendingSpawns.containsKey(args[INDEX_1])) {

				sender.sendMessage(strings[INDEX_5]);
				return;

			} else {

				AnimatronicConfig config = AnimatronicFiles.getConfig(args[INDEX_1]);

				@SuppressWarnings("unchecked")
				ArrayList<String> frames = (ArrayList<String>) config.getStringList(strings[INDEX_1] + args[INDEX_1] + strings[INDEX_0]);

				// Only an empty frame list is rejected here, so a single frame is accepted, unlike
				// the forward start which needs two.
				if (frames.size() < INDEX_1) {

					sender.sendMessage(strings[INDEX_4]);

				} else {

					// There is no switch-stand lookup here, unlike the forward start.
					ArmorStand stand = AnimatronicStands.getStand(args[INDEX_1]);

					if (stand == null) {

						Animatronics.getConsole().sendMessage(strings[INDEX_2]);
						sender.sendMessage(ChatColor.RED + strings[INDEX_2]);
						return;
					}

					// The count is always null because this command takes no count argument, and
					// the entry blocks repeat starts while it remains.
					Animatronics.getInstance().pendingSpawns.put(args[INDEX_1], null);

					// The reverse playback receives the frame count, where the forward start
					// passes 1; for example, a list of 5 frames passes 5.
					AnimatronicStands.playReverse(stand, args[INDEX_1], frames.size());
					return;
				}

			}
		} else {

			// A player with a selection spawns it with the flag true; every other case gets
			// message 7.
			if(sender instanceof Player) {

				if(AnimatronicStands.selected.containsKey((Player) sender)) {

					Animatronics.spawn(AnimatronicStands.selected.get((Player) sender), true);
					return;

				}

			}
			sender.sendMessage(strings[INDEX_7]);
		}
	}

	private static final String[] strings;

	// Unpacks the encoded message table; every chunk after the first is preceded by its length.
	static {
		// There are nine slots, one per decoded chunk.
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\b';
		int position = -1;
		outer:
		while (true) {
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				String value = decrypt(toChars(chunk));
				switch (pass) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < dataLength) {
							chunkLength = data.charAt(position);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < dataLength) {
							chunkLength = data.charAt(position);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\u001c';
						position = -1;
						break;
				}
				position++;
				chunk = data.substring(position, position + chunkLength);
				pass = 0;
			}
		}
		strings = decoded;
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		// A one-char chunk is XORed with 2 before the key pass.
		if (chars.length < 2) {
			chars[0] ^= 2;
		}
		return chars;
	}

	/**
	 * This uses the same seven-position cycle with its own keys; for example, i = 7 gives position
	 * 0 and key 12.
	 */
	private static String decrypt(char[] chars) {
		for (int i = 0; chars.length > i; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 21;
					break;
				case 4:
					key = 72;
					break;
				case 5:
					key = 26;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * These parse to 0 through 8 and are used as both table indexes and argument counts.
	 */
	private static final int INDEX_0 = Integer.parseInt("0");
	private static final int INDEX_1 = Integer.parseInt("1");
	private static final int INDEX_2 = Integer.parseInt("2");
	private static final int INDEX_3 = Integer.parseInt("3");
	private static final int INDEX_4 = Integer.parseInt("4");
	private static final int INDEX_5 = Integer.parseInt("5");
	private static final int INDEX_6 = Integer.parseInt("6");
	private static final int INDEX_7 = Integer.parseInt("7");
	private static final int INDEX_8 = Integer.parseInt("8");

}
