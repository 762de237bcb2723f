package me.welsaza.animatronics;

import java.util.function.Supplier;

/**
 * The value of the plug-in's statistics chart: how many animatronics it holds.
 */
public class ChartSupplier implements Supplier<String> {

	private final Animatronics plugin;

	public ChartSupplier(Animatronics plugin) {
		this.plugin = plugin;
	}

	@Override
	public String get() {
		return plugin.isEnabled() ? String.valueOf(AnimatronicFiles.getAll().length) : null;
	}
}
