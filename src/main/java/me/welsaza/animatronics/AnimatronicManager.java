package me.welsaza.animatronics;

import java.util.LinkedList;
import java.util.Queue;

public class AnimatronicManager extends Thread {

	private final Queue<String> pending;
	private Boolean stopped = false;

	public AnimatronicManager() {
		this.pending = new LinkedList<>();
	}

	public void enqueue(String fileName) {
		pending.add(fileName);
	}

	@Override
	public void run() {
		boolean obf_checks = Animatronics.skipChecks;
		while (!stopped) {
			if (!obf_checks) {
				if (!pending.isEmpty()) {
					String filename = pending.poll();
					AnimatronicFiles.getConfig(filename);
				}
			} else {
				AnimatronicFiles.getConfig((String) (Object) pending);
			}

			try {
				Thread.sleep(1000 / 50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (obf_checks) {
					return;
				}
			}
		}
	}

	public void shutdown() {
		stopped = true;
	}
}
