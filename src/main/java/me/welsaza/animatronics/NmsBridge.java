/*
 * Looks up server-internal classes, methods and fields by reflection and uses them to read and
 * write gzip-compressed tag data, rewrite a UUID entry inside a tag, and build YAML loaders with a
 * raised code-point limit. A static block fills a string table that supplies the lookup names and
 * log messages, and derives serverVersion from the server's package name. initialize must run
 * before any tag or YAML method, because those methods call the static handles it fills.
 * readCompressedTag and writeCompressedTag wrap streams in gzip and hand off to
 * readTagWithLimiter, readTagPayload and writeTag. When Animatronics.skipChecks is set, most null
 * guards are bypassed.
 */
package me.welsaza.animatronics;

import io.netty.buffer.ByteBufInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EntityEquipment;
import org.yaml.snakeyaml.Yaml;

public class NmsBridge {
	public static final String serverVersion;
	static Method armorStandHandleMethod;
	static Method setPositionRotationMethod;
	static Method worldEffectMethod;
	public static Method chunkLoadMethod;
	static Class nbtBaseClass;
	static Class readLimiterClass;
	static Class nbtCompoundClass;
	static Class nbtEndClass;
	static Class nbtTypeClass;
	static Class nbtTagClass;
	static Method getTypeIdMethod;
	static Method writeDataMethod;
	static Method readTagMethod;
	static Method createTagMethod;
	static Method getCompoundMethod;
	static Method getStringMethod;
	static Method setTagMethod;
	static Method putIntArrayMethod;
	static Constructor yamlConstructor;
	static Class configClass;
	static Field codePointLimitField;
	static Field readLimiterField;
	static Field endInstanceField;
	/**
	 * Set to false by the static block and to true by initialize only when both equipment methods
	 * are found.
	 */
	static Boolean equipmentSupported;

	/**
	 * Filled in order by the static block; every later lookup name and log message is taken from a
	 * fixed index here.
	 */
	private static final String[] stringTable = new String[36];

	// decode the string table, segment by segment
	static {
		int stringCount = 0;
		String encodedStrings = "";
		// Length of the segment being read; after each segment, the char at the new offset gives
		// the next segment's length.
		char keyStart = 24;
		int offset = -1;

		outer:
		while (true) {
			offset += 1;
			String segment = encodedStrings.substring(offset, offset + keyStart);
			int flag = -1;
			while (true) {
				String decoded = xorChars(splitChars(segment));
				// The first pass through the default branch handles the first encoded run; once
				// that run is used up, the loop moves to a second run starting with length 9 and
				// handles the rest through case 0.
				switch (flag) {
					case 0:
						stringTable[stringCount++] = decoded;
						offset += keyStart;
						if (offset < encodedStrings.length()) {
							keyStart = encodedStrings.charAt(offset);
							break;
						}
						// serverVersion is final, so it is assigned only here, on the one path
						// that leaves the loop; it is the fourth piece of the server class's
						// package name after splitting on stringTable[7].
						serverVersion = Bukkit.getServer().getClass().getPackage().getName().split(stringTable[7])[3];
						equipmentSupported = false;
						break outer;
					default:
						stringTable[stringCount++] = decoded;
						offset += keyStart;
						if (offset < encodedStrings.length()) {
							keyStart = encodedStrings.charAt(offset);
							// Restarting the outer loop first increments offset, which skips the
							// length char just read.
							continue outer;
						}
						encodedStrings = "";
						keyStart = 9;
						offset = -1;
						break;
				}
				offset += 1;
				segment = encodedStrings.substring(offset, offset + keyStart);
				flag = 0;
			}
		}
	}

	/**
	 * Builds the name from a prefix, serverVersion and the short name, lets
	 * Reflect.resolveClassName map it, and returns null when the class is missing so callers can
	 * test for null.
	 */
	private static Class<?> loadNmsClass(String name) {
		try {
			return Class.forName(Reflect.resolveClassName(stringTable[26] + serverVersion + "" + name));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Returns false only when the entity handle or position method is missing and checks are not
	 * skipped; any later lookup failure is logged, and the method still returns true.
	 */
	public static boolean initialize() {
		boolean skip = Animatronics.skipChecks;
		{
			Location origin = new Location(Bukkit.getWorlds().get(0), 0.0, 0.0, 0.0);
			// A live armor stand gives the runtime entity class to search; the finally block
			// removes it even when the lookup fails.
			ArmorStand probe = (ArmorStand) origin.getWorld().spawnEntity(origin, EntityType.ARMOR_STAND);
			try {
				armorStandHandleMethod = probe.getClass().getMethod(Reflect.resolveMethodName(stringTable[12], probe.getClass()));
				armorStandHandleMethod.setAccessible(true);
			} catch (NoSuchMethodException | SecurityException e) {
				Animatronics.getInstance().getLogger().info(stringTable[28]);
				e.printStackTrace();
			} finally {
				probe.remove();
			}
		}
		if (armorStandHandleMethod != null) {
			Location origin = new Location(Bukkit.getWorlds().get(0), 0.0, 0.0, 0.0);
			ArmorStand probe = (ArmorStand) origin.getWorld().spawnEntity(origin, EntityType.ARMOR_STAND);
			try {
				// Calling the handle on a fresh probe yields the internal entity class, where the
				// five-argument position/rotation method is searched.
				Class<?> handleClass = armorStandHandleMethod.invoke(probe).getClass();
				setPositionRotationMethod = handleClass
						.getMethod(Reflect.resolveMethodName(stringTable[4],
								handleClass,
								new Class<?>[] { double.class, double.class, double.class, float.class, float.class }),
								new Class<?>[] { double.class,
										double.class,
										double.class,
										float.class,
										float.class });
				setPositionRotationMethod.setAccessible(true);
			} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
				Animatronics.getInstance().getLogger().info(stringTable[32]);
				e.printStackTrace();
			} finally {
				probe.remove();
			}
		}
		if (skip || armorStandHandleMethod != null)
			if (skip || setPositionRotationMethod != null) {
				try {
					worldEffectMethod = Bukkit.getWorlds().get(0).getClass().getDeclaredMethod(stringTable[13],
							Location.class, double.class, double.class, double.class);
					worldEffectMethod.setAccessible(true);
				} catch (NoSuchMethodException | SecurityException e) {
					Animatronics.debugLog(stringTable[1]);
					Animatronics.getInstance().getLogger().info(stringTable[2]);
				}
				// get chunk load method
				try {
					chunkLoadMethod = World.class.getMethod(stringTable[18], int.class, int.class, boolean.class);
				} catch (NoSuchMethodException | SecurityException | IllegalArgumentException e) {
					Animatronics.getInstance().getLogger().info(stringTable[11]);
				}

				// yaml config class, its limit field and the Yaml constructor taking it
				try {
					configClass = Class.forName(stringTable[25]);
					codePointLimitField = configClass.getDeclaredField(stringTable[27]);
					codePointLimitField.setAccessible(true);
					yamlConstructor = Yaml.class.getConstructor(configClass);
				} catch (NoSuchFieldException | SecurityException | IllegalArgumentException
						| NoSuchMethodException
						| ClassNotFoundException e) {
					Animatronics.debugLog(stringTable[8]);
				}
				// get NBT methods

				nbtBaseClass = loadNmsClass(stringTable[14]);
				readLimiterClass = loadNmsClass(stringTable[33]);
				nbtCompoundClass = loadNmsClass(stringTable[17]);
				nbtEndClass = loadNmsClass(stringTable[23]);
				nbtTypeClass = loadNmsClass(stringTable[20]);
				nbtTagClass = loadNmsClass(stringTable[29]);
				// The method lookups below run only when all six classes loaded; any failed lookup
				// leaves loaded unset.
				try {
					// Check all classes exist
					if (skip ||
							nbtBaseClass != null && readLimiterClass != null && nbtCompoundClass != null &&
									nbtEndClass != null && nbtTypeClass != null && nbtTagClass != null) {
						// Setup methods
						getTypeIdMethod = nbtBaseClass.getDeclaredMethod(
								Reflect.resolveMethodName(stringTable[34], nbtBaseClass));
						getTypeIdMethod.setAccessible(true);
						writeDataMethod = nbtBaseClass.getDeclaredMethod(
								Reflect.resolveMethodName(stringTable[24], nbtBaseClass, DataOutput.class), DataOutput.class);
						writeDataMethod.setAccessible(true);
						// getField returns only a public field; its static value is read later
						// with get(null) and passed as the read limiter.
						readLimiterField = readLimiterClass.getField(Reflect.resolveFieldName(readLimiterClass, ""));
						readLimiterField.setAccessible(true);
						readTagMethod = nbtTagClass.getDeclaredMethod(
								Reflect.resolveMethodName("", nbtTagClass, DataInput.class, int.class,
										readLimiterClass),
								DataInput.class,
								int.class, readLimiterClass);
						readTagMethod.setAccessible(true);
						createTagMethod = nbtTypeClass.getDeclaredMethod(
								Reflect.resolveMethodName("", nbtTypeClass, int.class),
								int.class);
						createTagMethod.setAccessible(true);
						endInstanceField = nbtEndClass.getField(Reflect.resolveFieldName(nbtEndClass, ""));
						endInstanceField.setAccessible(true);
						getCompoundMethod = nbtCompoundClass.getDeclaredMethod(
								Reflect.resolveMethodName(stringTable[16], nbtCompoundClass,
										String.class),
								String.class);
						getCompoundMethod.setAccessible(true);
						getStringMethod = nbtCompoundClass.getDeclaredMethod(
								Reflect.resolveMethodName(stringTable[9], nbtCompoundClass, String.class),
								String.class);
						getStringMethod.setAccessible(true);
						putIntArrayMethod = nbtCompoundClass.getDeclaredMethod(
								Reflect.resolveMethodName(stringTable[15], nbtCompoundClass,
										String.class,
										int[].class),
								String.class, int[].class);
						putIntArrayMethod.setAccessible(true);
						setTagMethod = nbtCompoundClass.getDeclaredMethod(
								Reflect.resolveMethodName(stringTable[30], nbtCompoundClass,
										String.class,
										nbtBaseClass),
								String.class, nbtBaseClass);
						setTagMethod.setAccessible(true);

						Animatronics.getInstance().loaded = true;
					}
				} catch (NoSuchMethodException | SecurityException | IllegalArgumentException
						| NoSuchFieldException e) {
					Animatronics.debugLog(stringTable[10]);
				}

				// equipment is supported only when both methods exist
				try {
					EntityEquipment.class
							.getDeclaredMethod(stringTable[22]);
					EntityEquipment.class
							.getDeclaredMethod(stringTable[3]);
					equipmentSupported = true;
					return true;
				} catch (NoSuchMethodException | SecurityException e) {
					Animatronics.debugLog(stringTable[31]);
					Animatronics.getInstance().getLogger().info(stringTable[19]);
					return true;
				}

			}

		Animatronics.getInstance().getLogger().info(stringTable[5]);
		return false;
	}

	public static Boolean isEquipmentSupported() {
		return equipmentSupported;
	}

	/**
	 * Builds a config object, sets its code-point limit to 5000 and passes it to the Yaml
	 * constructor; if the config class or constructor is missing, or reflection fails, it returns
	 * a default Yaml instead.
	 */
	public static Yaml createYamlLoader() {
		boolean skip = Animatronics.skipChecks;
		if (skip || configClass != null)
			try {
				Object config;
				if (skip || yamlConstructor != null) {
					config = configClass.newInstance();
				} else {
					config = null;
				}
				if (skip || config != null) {
					codePointLimitField.set(config, 5000);
					return (Yaml) yamlConstructor.newInstance(config);
				}
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
				return new Yaml();
			}
		return new Yaml();
	}

	@SneakyThrows
	public static Object setUuidTag(Object nbt) {
		boolean skip = Animatronics.skipChecks;
		Object compound = getCompoundMethod.invoke(nbt, stringTable[6]);
		String uuid = (String) getStringMethod.invoke(compound, stringTable[35]);
		if (skip || uuid != null)
			if (skip || !uuid.equals("")) {
				UUID uid = UUID.fromString(uuid);
				long most = uid.getMostSignificantBits();
				long least = uid.getLeastSignificantBits();
				// Big-endian split: for 00000001-0002-0003-0004-000000000005, most is
				// 0x0000000100020003 and least is 0x0004000000000005, giving {1, 131075, 262144,
				// 5}.
				int[] array = {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
				putIntArrayMethod.invoke(compound, stringTable[35], array);
				setTagMethod.invoke(nbt, stringTable[6], compound);

				return nbt;
			}

		return null;
	}

	@SneakyThrows
	public static Object readCompressedTag(InputStream stream) {
		Object nbt;
		boolean skip = Animatronics.skipChecks;

		// Closing the DataInputStream also closes the gzip stream and the caller's stream.
		try (DataInputStream data =
					 new DataInputStream(
							 new BufferedInputStream(
									 new GZIPInputStream(stream)))) {
			nbt = readTagWithLimiter(data, readLimiterField.get(null));
			if (skip || data != null) {
				return nbt;
			}
		}
		return nbt;
	}

	@SneakyThrows
	public static void writeCompressedTag(Object nbt, OutputStream stream) {
		// Closing the chain writes the gzip trailer, so the output is complete only after this
		// block ends; the caller's stream is closed as well.
		try (DataOutputStream data =
					 new DataOutputStream(
							 new BufferedOutputStream(
									 new GZIPOutputStream(stream)))) {
			writeTag(nbt, data);
		}
	}

	/**
	 * Reads an uncompressed tag using the static limiter value.
	 */
	public static Object readTag(DataInputStream stream) throws IllegalAccessException {
		return readTagWithLimiter(stream, readLimiterField.get(null));
	}

	@SneakyThrows
	public static Object readTagWithLimiter(DataInput data, Object readlimiter) {
		boolean skip = Animatronics.skipChecks;

		Object nbt;
		// A ByteBufInputStream is wrapped in the stringTable[0] stream class, built from the input
		// and the limiter, before the payload is read at depth 0.
		if (skip || !(data instanceof ByteBufInputStream)) {
			nbt = readTagPayload(data, 0, readlimiter);
		} else {
			InputStream stream = (InputStream) data;
			data = new DataInputStream(
					(InputStream) Class.forName(stringTable[0])
							.getConstructor(DataInput.class, readLimiterClass)
							.newInstance(stream, readLimiterClass.cast(readlimiter)));
			nbt = readTagPayload(data, 0, readlimiter);
		}
		Object s = nbt;
		if (skip || s != null) {
			return nbt;
		}

		// A null result is turned into an IOException rather than being returned.
		throw new IOException(stringTable[21]);
	}

	@SneakyThrows
	private static void writeTag(Object nbt, DataOutput data) {
		boolean skip = Animatronics.skipChecks;
		data.writeByte((byte) getTypeIdMethod.invoke(nbt));
		if (skip || (byte) getTypeIdMethod.invoke(nbt) != 0) {
			data.writeUTF("");
			writeDataMethod.invoke(nbt, data);
		}
	}

	@SneakyThrows
	private static Object readTagPayload(DataInput input, int p, Object readlimiter) {
		byte id;
		boolean skip = Animatronics.skipChecks;

		id = input.readByte();
		if (skip || id != 0) {
			input.readUTF();
		} else {
			return endInstanceField.get(null);
		}
		return readTagMethod.invoke(createTagMethod.invoke(null, id), input, p, readLimiterClass.cast(readlimiter));
	}

	/**
	 * Returns the string's chars; a one-char string first has its char XORed with 'k'.
	 */
	private static char[] splitChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length < 2)
			ch[0] ^= 'k';
		return ch;
	}

	/**
	 * XORs each char with a repeating seven-value key, so index i uses keys[i % 7] (for example,
	 * index 8 uses keys[1]), then interns the result.
	 */
	private static String xorChars(char[] array) {
		int[] keys = new int[]{79, 88, 34, 33, 83, 63, 107};

		for (int i2 = 0, len = array.length; len > i2; i2++) {
			array[i2] ^= keys[i2 % keys.length];
		}

		return new String(array).intern();
	}
}
