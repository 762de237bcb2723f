/*
 * Plays one frame, numbered by run, of a named armor-stand animation as a repeating Bukkit task,
 * then decides what follows when the frame ends. Each tick after a warm-up tick, it applies the
 * stand's pose and moves it by the frame's offset and yaw. After getSteps ticks it takes the first
 * path that applies: chain to the next run through AnimatronicStands.playConfigured, replay from
 * run 1 while pendingSpawns for the name exceeds 1, finish, or restart later while the name is
 * active. The shared stopRequests map lets other code halt it: the task registers false on its
 * first run and cancels when it reads true.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class StandConfiguredPlayTask extends BukkitRunnable {

    /* Captured values */
	final AnimatronicConfig config;
    final AnimatronicStand animatronicStand;
    final ArmorStand armorStand;
    final boolean forceDespawn;
    final String name;
    final int run;

    /* Variables */
    int ticks = -1;

    /**
     * Key parts filled once by the static initializer and joined with the animation name and run
     * number to look up config entries.
     */
    private static final String[] keys;

    StandConfiguredPlayTask(String name, AnimatronicStand animatronicStand, ArmorStand armorStand, AnimatronicConfig config, int run, boolean forceDespawn) {
        this.name = name;
        this.animatronicStand = animatronicStand;
        this.armorStand = armorStand;
        this.config = config;
        this.run = run;
        this.forceDespawn = forceDespawn;
    }

    @SuppressWarnings({ "unused", "deprecation" })
	@Override
    public void run() {
        boolean skipChecks = Animatronics.skipChecks;

        // without checks only the clean-up runs
        if (skipChecks) {
        	// ticks starts at -1, so a task that reaches this branch on its first run removes the
        	// stand; only one that has finished its warm-up tick, at 0, keeps it.
        	if (ticks != 0)
        		armorStand.remove();
        	cancel();
        	return;
        }

        // Registering the name on the first run gives the lookup below an entry to unbox.
        if (ticks == -1)
        	AnimatronicStands.stopRequests.put(name, false);

        if (AnimatronicStands.stopRequests.get(name)) {
        	AnimatronicStands.stopRequests.remove(name);
        	cancel();
        	return;
        }

    	ticks++;

        // The first run only takes ticks from -1 to 0; with getSteps 3, posing happens on runs 2,
        // 3 and 4, and the frame ends on run 4 when ticks reaches 3.
        if (ticks <= 0)
        	return;

    	animatronicStand.applyPose();
        
    	// The offset is added to the current location each tick, so movement accumulates across
    	// the frame, and the frame's yaw is added to the current yaw.
    	AnimatronicStands.moveStand(armorStand, armorStand.getLocation().add(animatronicStand.getSpawnLocation()), armorStand.getLocation().getYaw() + animatronicStand.getYaw());

		if (ticks < animatronicStand.getSteps())
			return;

        // the next frame exists, keep playing
        if (config.contains(keys[3] + name +  "" + (run + 2))) {
        	// From run 3 this checks for key 5 and starts run 4.
        	AnimatronicStands.playConfigured(armorStand, name, run + 1, this.forceDespawn);
        	cancel();
        	return;
        }

        // pendingSpawns counts remaining plays; null or at most 1 finishes the animation,
        // otherwise e.g. 3 becomes 2 and run 1 starts again.
        if (AnimatronicStands.getInstance().pendingSpawns.containsKey(name) || forceDespawn) {
        	// A per-name boolean config entry or forceDespawn decides removal, before the
        	// remaining count is checked.
        	if (AnimatronicFiles.getConfig(name).getBoolean(keys[3] + name + keys[1]) || forceDespawn)
        		armorStand.remove();

        	if (AnimatronicStands.getInstance().pendingSpawns.get(name) == null
        			|| AnimatronicStands.getInstance().pendingSpawns.get(name) <= 1) {
        		AnimatronicStands.finishAnimation(name, armorStand);
        		AnimatronicStands.stopRequests.remove(name);
        		cancel();
        		return;
        	}

        	AnimatronicStands.getInstance().pendingSpawns.put(name, AnimatronicStands.getInstance().pendingSpawns.get(name) - 1);
        	AnimatronicStands.playConfigured(armorStand, name, 1, forceDespawn);
        	cancel();
        	return;
        }

        // A name no longer active just stops the task and leaves the stand in place.
        if (!AnimatronicStands.getInstance().activeNames.contains(name)) {
        	cancel();
        	return;
        }

        if (!forceDespawn) {
        	if (AnimatronicFiles.getConfig(name).contains(keys[0])) {
        		// With the delay entry present, run 1 restarts delay + 1 ticks later, e.g. 21
        		// ticks for 20, and only if the name is still active then.
        		int delay = AnimatronicFiles.getConfig(name).getInt(keys[2]);
        		AnimatronicStands.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(AnimatronicStands.getInstance(), () -> {
        			if (AnimatronicStands.getInstance().activeNames.contains(name))
        				AnimatronicStands.playConfigured(armorStand, name, 1);
        		}, delay + 1L);
        		cancel();
        		return;
        	}
        	// Without a delay entry, run 1 restarts one tick later with no active check;
        	// forceDespawn skips both restarts.
        	AnimatronicStands.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(AnimatronicStands.getInstance(), () -> AnimatronicStands.playConfigured(armorStand, name, 1), 1L);
        }

        cancel();
    }
 
	/**
	 * Strings of one char get an extra XOR here before decode is applied.
	 */
	private static char[] toChars(String a) {
    	char[] b = a.toCharArray();

    	if (b.length<2) {
    		b[0]^=77;
    	}
    	return b;
    }
    
    /**
     * XORs each char with one of seven constants picked by its index modulo 7 and interns the
     * result, so equal keys share one String instance.
     */
    private static String decode(char b[]) {
    	for (int i = 0, n = b.length; n > i; i++) {
    		switch(i%7) {
    		case 0:
    			b[i]^=27;
    		break; 
    		case 1:
    			b[i]^=13;
    		break;
    		case 2:
    			b[i]^=67;
    		break;
    		case 3:
    			b[i]^=72;
    		break; 
    		case 4:
    			b[i]^=94;
    		break; 
    		case 5:
    			b[i]^=117;
    		break;
    		default:
    			b[i]^=77;
    		}
    	}
    	return new String(b).intern();
    }
    
    static {
    	String a = "";
    	String[] b = new String[4];
    	int index = 0;

    	// Reads length-prefixed segments: the first length is the initial cc, and each later
    	// length is the char just after the previous segment, which the i++ at the top of the loop
    	// then skips.
    	int n = a.length(), i = -1;
    	char cc = '\u0011';
    	for (;;)
    	{
    		i++;
    		b[index++] = decode(toChars(a.substring(i, i + cc)));
    		if ((i+=cc) >= n)
    			break;
    		cc = a.charAt(i);
    	}

    	// second packed segment
    	a = "";
    	n = a.length();
    	cc = '\u0012';
    	i = -1;
    	for (;;)
    	{
    		i++;
    		b[index++] = decode(toChars(a.substring(i, i + cc)));
    		if ((i+=cc) >= n)
    			break;
    		cc = a.charAt(i);
    	}
    	keys = b;
    }
}
