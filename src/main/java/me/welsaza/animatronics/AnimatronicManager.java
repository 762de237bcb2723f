/*
 * Background thread that drains a concurrent queue of names, loading each through
 * AnimatronicFiles.getConfig, until shutdown sets the volatile flag that run polls.
 */
package me.welsaza.animatronics;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AnimatronicManager extends Thread {

	private final Queue<String> pending;
	private volatile Boolean stopped = false;

	public AnimatronicManager() {
		this.pending = new ConcurrentLinkedQueue<>();
	}

	public void enqueue(String fileName) {
		pending.add(fileName);
	}

	@Override
	public void run() {
		boolean skip = Animatronics.skipChecks;
		while (!stopped) {
			if (!skip) {
				if (!pending.isEmpty()) {
					String filename = pending.poll();
					AnimatronicFiles.getConfig(filename);
				}
			} else {
				AnimatronicFiles.getConfig((String) (Object) pending);
			}

			try {
				// 1000 / 50 = 20 ms, so at most 50 names are taken per second.
				Thread.sleep(1000 / 50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (skip) {
					return;
				}
			}
		}
	}

	public void shutdown() {
		stopped = true;
	}
}
