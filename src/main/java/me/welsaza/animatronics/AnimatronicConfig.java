package me.welsaza.animatronics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The YAML configuration of one animatronic's data file, kept in AnimatronicFiles.confUse while it is loaded.
 */
public class AnimatronicConfig extends YamlConfiguration {

	// The obfuscator's opaque flags: the normal path runs while they are false.
	public static boolean toggled;
	public static boolean flag;
	public static boolean flipChecks;
	public static boolean enabled;

	private final String name;
	private final File file;

	public AnimatronicConfig(String name) {
		this.name = name;
		this.file = AnimatronicFiles.file(name);
		// A missing file leaves the configuration empty. The first save creates the file.
		if (file.isFile()) {
			try {
				load(file);
			} catch (IOException | InvalidConfigurationException e) {
				// A file that fails to read or parse is still cached as it stands, and a later
				// save writes that over the file.
				e.printStackTrace();
			}
		}
		// Constructing caches this configuration and replaces any one already cached under the
		// name.
		AnimatronicFiles.confUse.put(name, this);
	}

	/**
	 * Writes the configuration to its data file
	 */
	public void save() {
		try {
			save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the configuration from the cache, so that the next look-up reads the file again
	 */
	public void flush() {
		// The entry is removed only while it is this object, so a newer configuration under the
		// name stays cached.
		AnimatronicFiles.confUse.remove(name, this);
	}

	/**
	 * Moves the value at one path to another
	 */
	public void renamePath(String from, String to) {
		// A path with no value leaves the target path untouched.
		if (!contains(from)) {
			return;
		}
		set(to, get(from));
		set(from, null);
	}

	/**
	 * The raw text of the data file
	 */
	public String getContents() throws IOException {
		return Files.readString(file.toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Replaces the data file with the given text and reads the configuration from it
	 */
	public void writeContents(String contents) throws IOException, InvalidConfigurationException {
		// The file is written before the text is parsed, so text that fails to parse still ends up
		// in the file.
		Files.writeString(file.toPath(), contents, StandardCharsets.UTF_8);
		loadFromString(contents);
	}
}
