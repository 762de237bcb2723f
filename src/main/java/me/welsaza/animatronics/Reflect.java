package me.welsaza.animatronics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Resolves the names of the running server's classes, methods and fields, which may differ from the names asked for.
 */
public class Reflect {

	// the version package of a server class, such as .v1_16_R3
	private static final Pattern VERSION_PACKAGE = Pattern.compile("\\.v\\d+_\\d+_R\\d+");

	/**
	 * The class name where it loads, else the same name without the version package, where that loads
	 */
	public static String resolveClassName(String name) {
		// A class that loads under the name as given wins.
		if (loads(name)) {
			return name;
		}
		// Only the first version package is dropped: net.minecraft.server.v1_16_R3.Entity becomes
		// net.minecraft.server.Entity.
		String unversioned = VERSION_PACKAGE.matcher(name).replaceFirst("");
		// Where neither name loads, the name given comes back unchanged.
		return loads(unversioned) ? unversioned : name;
	}

	/**
	 * The name where the class has a method of it taking these parameters, else the name of the one method that takes them
	 */
	public static String resolveMethodName(String name, Class<?> owner, Class<?>... parameters) {
		Set<String> names = new LinkedHashSet<>();
		// Public methods, inherited ones included, plus all declared ones. The set of names drops
		// the duplicates.
		List<Method> methods = new ArrayList<>(Arrays.asList(owner.getMethods()));
		methods.addAll(Arrays.asList(owner.getDeclaredMethods()));
		for (Method method : methods) {
			// Parameter types must match exactly, subtypes not included.
			if (Arrays.equals(method.getParameterTypes(), parameters)) {
				names.add(method.getName());
			}
		}
		// The name changes only where exactly one other name takes these parameters. Several
		// candidates, or the given name among them, keep the name.
		return names.size() == 1 && !names.contains(name) ? names.iterator().next() : name;
	}

	/**
	 * The name where the class has a field of it, else the name of the one field whose type is named like it
	 */
	public static String resolveFieldName(Class<?> owner, String name) {
		Set<String> names = new LinkedHashSet<>();
		List<Field> fields = new ArrayList<>(Arrays.asList(owner.getFields()));
		fields.addAll(Arrays.asList(owner.getDeclaredFields()));
		for (Field field : fields) {
			// An exact field name wins at once, even after candidates were found.
			if (field.getName().equals(name)) {
				return name;
			}
			// Case is ignored: for "world", a field whose type is WorldServer qualifies.
			if (field.getType().getSimpleName().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
				names.add(field.getName());
			}
		}
		return names.size() == 1 ? names.iterator().next() : name;
	}

	private static boolean loads(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}
}
