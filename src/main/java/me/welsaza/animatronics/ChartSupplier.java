package me.welsaza.animatronics;

import java.util.function.Supplier;

/**
 * The value of the plug-in's statistics chart: how many animatronics are playing on.
 */
public class ChartSupplier implements Supplier<String> {

	private final Animatronics plugin;

	public ChartSupplier(Animatronics plugin) {
		this.plugin = plugin;
	}

	@Override
	public String get() {
		// This is read while the charts are collected on the server thread, never on the sending
		// thread.
		return String.valueOf(plugin.activeNames.size());
	}
}
