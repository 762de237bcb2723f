/*
 * Captures an armor stand within half a block of the player as the next animation frame of that
 * player's selected animatronic, writing its world, position, yaw, six limb poses and equipment
 * into the animatronic's config. execute checks the sender and the selection, finds the stand and
 * hands it to saveStand. saveStand numbers the frame from the size of the stored frame list,
 * registers the animatronic on its first save, writes every value, appends the frame number to the
 * list and saves the file. Each config key and message is assembled from entries of the static
 * strings table, which the static initializer fills before any method runs.
 */
package me.welsaza.animatronics.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.Reflect;
import me.welsaza.animatronics.NmsBridge;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;

public class StandCommand implements SubCommand {
	/**
	 * Table of 59 message texts and config-key fragments, read only by index; keys are built by
	 * joining entries with the animatronic name and a frame number.
	 */
	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] unscrambled = new String[59];
		int index = 0;
		String data = "";
		int len = data.length();
		int key = 4;
		int offset = -1;
		outer:
		while (true) {
			offset += 1;
			String chunk = data.substring(offset, offset + key);
			int mode = -1;
			while (true) {
				// Each chunk passes through prepareChars and then decodeString before being stored
				// at the next free index.
				char[] chars = prepareChars(chunk);
				String decoded = decodeString(chars);
				switch (mode) {
				case 0:
					unscrambled[index++] = decoded;
					offset += key;
					if (offset >= len) {
						break outer;
					}
					key = data.charAt(offset);
					break;
				default:
					unscrambled[index++] = decoded;
					offset += key;
					if (offset >= len) {
						data = "";
						len = data.length();
						key = 13;
						offset = -1;
						break;
					}
					key = data.charAt(offset);
					continue outer;
				}
				offset += 1;
				chunk = data.substring(offset, offset + key);
				mode = 0;
			}
		}
		strings = unscrambled;
	}

	@Override
	public String getName() {
		// The subcommand name is table entry 14.
		return strings[14];
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		// Only a player can capture a stand, because the selection map and the nearby-entity
		// search are both keyed on a Player.
		if (sender instanceof Player) {
			if (AnimatronicStands.selected.containsKey((Player) sender)) {
				Player player = (Player) sender;
				String animName = AnimatronicStands.selected.get(player);
				// With exactly two arguments and a second argument matching entry 33, the player
				// is mapped to the animatronic name in playerNames and no frame is saved.
				if (args.length == 2 && args[1].equalsIgnoreCase(strings[33])) {
					sender.sendMessage(strings[25]);
					Animatronics.getInstance().playerNames.put(player, animName);
					return;
				}
				AnimatronicConfig config = AnimatronicFiles.getConfig(animName);
				ArrayList<String> armanims = (ArrayList<String>) config.getStringList(strings[28] + animName + strings[46]);
				// The search box reaches 0.5 blocks in each direction, so the player must stand on
				// or inside the stand.
				List<Entity> entities = player.getNearbyEntities(0.5, 0.5, 0.5);
				ArmorStand stand = null;

				// The first armor stand in the returned list is used, not necessarily the closest.
				for (Entity entity : entities) {
					if (entity.getType() == EntityType.ARMOR_STAND) {
						stand = (ArmorStand) entity;
						break;
					}
				}

				if (stand != null) {
					stand.setCustomName(animName);

					saveStand(animName, stand, sender);

				} else {
					sender.sendMessage(strings[1]);
				}
			} else {
				sender.sendMessage(strings[56]);
			}
		} else {
			sender.sendMessage(strings[6]);
		}

	}


	public static void saveStand(String animName, ArmorStand stand, CommandSender sender) {
		AnimatronicConfig config = AnimatronicFiles.getConfig(animName);
		ArrayList<String> armanims = (ArrayList<String>) config.getStringList(strings[28] + animName + strings[46]);
		// The new frame number is the stored list size plus one, so with frames 1 to 3 stored this
		// frame is 4; every per-frame key below uses that number.
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[41],
				stand.getLocation().getWorld().getName());
		float yawOld = stand.getLocation().getYaw();
		float yawNew;
		// Shifts the yaw by 180, wraps values above 360, then shifts back: 270 becomes 450, then
		// 90, then -90, while 90 becomes 270, stays, then 90.
		float yaw = yawOld + 180;
		if (yaw > 360) {
			yaw %= 360;
		}

		yawNew = yaw - 180;

		// When the key from entry 24 is absent, the animatronic is registered with this stand's
		// UUID, so the first saved frame fixes the registered stand.
		if (config.getString(strings[28] + animName + strings[24]) == null) {
			AnimatronicStands.register(config, animName, stand.getUniqueId().toString(), false);
		}

		stand.setCustomName(animName);

		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[13], yawNew);
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[45], stand.getLocation().getX());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[49], stand.getLocation().getY());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[44], stand.getLocation().getZ());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[5], stand.getHeadPose().getX());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[38], stand.getHeadPose().getY());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[54], stand.getHeadPose().getZ());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[18], stand.getBodyPose().getX());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[37], stand.getBodyPose().getY());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[39], stand.getBodyPose().getZ());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[7], stand.getLeftArmPose().getX());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[19], stand.getLeftArmPose().getY());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[0], stand.getLeftArmPose().getZ());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[35], stand.getRightArmPose().getX());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[20], stand.getRightArmPose().getY());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[29], stand.getRightArmPose().getZ());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[53], stand.getLeftLegPose().getX());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[21], stand.getLeftLegPose().getY());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[50], stand.getLeftLegPose().getZ());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[43], stand.getRightLegPose().getX());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[36], stand.getRightLegPose().getY());
		config.set(strings[28] + animName + "" + (armanims.size() + 1) + strings[2], stand.getRightLegPose().getZ());

		// Entry 30 gets a default of 20 only when absent, so a value that was already set is never
		// overwritten.
		if (!config.contains(strings[28] + animName + strings[30])) {
			config.set(strings[28] + animName + strings[30], 20);
		}

		// Equipment follows one pattern per slot: the first non-air item goes to an
		// animatronic-wide key, and later frames store theirs under a per-frame key made of entry
		// 40 and the frame number. An empty slot writes nothing for this frame.
		if (stand.getHelmet().getType() != Material.AIR) {
			boolean playerHead = false;

			if (stand.getHelmet().hasItemMeta() && stand.getHelmet().getItemMeta() instanceof SkullMeta) {

				SkullMeta itemMeta = (SkullMeta) stand.getHelmet().getItemMeta();
				String owner = itemMeta.getOwner();

				// A skull with no owner name may still carry a profile, which is read through the
				// GameProfile field via reflection, but only on servers whose implementation
				// package name contains entry 48 or entry 9.
				if (owner == null) {
					String pkg = Bukkit.getServer().getClass().getPackage().getName();
					if (pkg.contains(strings[48]) || Bukkit.getServer().getClass().getPackage().getName().contains(strings[9])) {
						try {
							Class<?> bukkitItemMeta = itemMeta.getClass();
							Field gameProfileField = bukkitItemMeta.getDeclaredField(Reflect.resolveFieldName(bukkitItemMeta, strings[8]));
							gameProfileField.setAccessible(true);
							GameProfile gameProfile = (GameProfile) gameProfileField.get(itemMeta);

							if (gameProfile != null) {
								// The same base-helmet key as the plain item path decides between
								// animatronic-wide and per-frame storage, so once any helmet
								// exists the profile properties go per frame.
								if (config.contains(strings[28] + animName + strings[34])) {
									config.set(strings[28] + animName + strings[40] + (armanims.size() + 1) + strings[52],
											strings[58]);
									for (Map.Entry<String, Property> entry : gameProfile.getProperties().entries()) {
										config.set(strings[28] + animName + strings[40] + (armanims.size() + 1)
												+ strings[17] + entry.getKey(), entry.getValue().getValue());
									}
								} else {
									config.set(strings[28] + animName + strings[51], strings[58]);
									for (Map.Entry<String, Property> entry : gameProfile.getProperties().entries()) {
										config.set(strings[28] + animName + strings[23] + entry.getKey(),
												entry.getValue().getValue());
									}
								}
								// The profile's properties replace storing the skull item itself;
								// a null profile or a reflection failure leaves this false, so the
								// helmet is stored as an ordinary item.
								playerHead = true;
							}

						} catch (SecurityException | IllegalArgumentException | NoSuchFieldException
								| IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (!playerHead) {
				if (config.contains(strings[28] + animName + strings[34])) {
					config.set(strings[28] + animName + strings[40] + (armanims.size() + 1) + strings[55],
							stand.getHelmet());
				} else {
					config.set(strings[28] + animName + strings[34], stand.getHelmet());
				}
			}

		}
		if (stand.getChestplate().getType() != Material.AIR) {
			if (config.contains(strings[28] + animName + strings[26])) {
				config.set(strings[28] + animName + strings[40] + (armanims.size() + 1) + strings[3],
						stand.getChestplate());
			} else {
				config.set(strings[28] + animName + strings[26], stand.getChestplate());
			}
		}

		if (stand.getLeggings().getType() != Material.AIR) {
			if (config.contains(strings[28] + animName + strings[31])) {
				config.set(strings[28] + animName + strings[40] + (armanims.size() + 1) + strings[15],
						stand.getLeggings());
			} else {
				config.set(strings[28] + animName + strings[31], stand.getLeggings());
			}
		}
		if (stand.getBoots().getType() != Material.AIR) {
			if (config.contains(strings[28] + animName + strings[4])) {
				config.set(strings[28] + animName + strings[40] + (armanims.size() + 1) + strings[32], stand.getBoots());
			} else {
				config.set(strings[28] + animName + strings[4], stand.getBoots());
			}
		}

		// With equipment support both hands are stored, each with its own pair of base and
		// per-frame keys.
		if (NmsBridge.isEquipmentSupported()) {
			if (stand.getEquipment().getItemInMainHand().getType() != Material.AIR) {
				if (config.contains(strings[28] + animName + strings[57])) {
					config.set(strings[28] + animName + strings[40] + (armanims.size() + 1) + strings[22],
							stand.getEquipment().getItemInMainHand());
				} else {
					config.set(strings[28] + animName + strings[57], stand.getEquipment().getItemInMainHand());
				}
			}

			if (stand.getEquipment().getItemInOffHand().getType() != Material.AIR) {
				if (config.contains(strings[28] + animName + strings[10])) {
					config.set(strings[28] + animName + strings[40] + (armanims.size() + 1) + strings[27],
							stand.getEquipment().getItemInOffHand());
				} else {
					config.set(strings[28] + animName + strings[10], stand.getEquipment().getItemInOffHand());
				}
			}
		} else {
			// Without equipment support only the single held item is stored.
			if (stand.getItemInHand().getType() != Material.AIR) {
				if (config.contains(strings[28] + animName + strings[57])) {
					config.set(strings[28] + animName + strings[40] + (armanims.size() + 1)
							+ strings[22], stand.getItemInHand());
				} else {
					config.set(strings[28] + animName + strings[57], stand.getItemInHand());
				}
			}
		}
		// Visibility and size are written to animatronic-wide keys, so each save overwrites them
		// and the most recently saved stand's values are kept.
		saveStandState(animName, stand, config);

		// Appending the new number after all writes keeps the list size equal to the highest frame
		// number, which the next save relies on.
		armanims.add(armanims.size() + 1 + "");
		config.set(strings[28] + animName + strings[46], armanims);

		config.save();
		// The message reports the new frame count, which equals the frame just saved.
		sender.sendMessage(strings[42] + armanims.size() + strings[12] + animName + strings[16]);
		if (AnimatronicConfig.flag) {
			DeleteAnimatronicCommand.flag++;
		}
	}

	static void saveStandState(String animName, ArmorStand stand, AnimatronicConfig config) {
		config.set(strings[28] + animName + strings[47], stand.isVisible());
		config.set(strings[28] + animName + strings[11], stand.isSmall());
	}

	private static char[] prepareChars(String value) {
		char[] c = value.toCharArray();
		// A chunk of exactly one character has it XORed with 39 before decodeString XORs it again;
		// longer chunks skip this step.
		if (c.length < 2) {
			c[0] ^= 39;
		}
		return c;
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 7, so positions 0 and
	 * 7 both use 58 and position 8 uses 69. It then returns the interned string, so equal entries
	 * share one instance.
	 */
	private static String decodeString(char[] string) {
		int length = string.length;
		char[] decoded = string;
		int index = 0;
		while (length > index) {
			char c = decoded[index];
			int code;

			switch (index % 7) {
			case 0:
				code = 58;
				break;
			case 1:
				code = 69;
				break;
			case 2:
				code = 36;
				break;
			case 3:
				code = 48;
				break;
			case 4:
				code = 55;
				break;
			case 5:
				code = 89;
				break;
			default:
				code = 39;
				break;
			}
			decoded[index] = (char) (c ^ code);
			++index;

		}
		return new String(decoded).intern();
	}
}
