/*
 * Plays one frame of a named armor-stand animation forward as a repeating Bukkit task and picks
 * what follows when the frame ends. After a warm-up run, each tick moves the stand by the frame's
 * offset and yaw, then applies the pose. After getSteps ticks the task chains to run + 1 through
 * AnimatronicStands.playForward when a later frame exists, otherwise it repeats or finishes
 * according to pendingSpawns and forceDespawn. If neither applies and the name is still active,
 * the stand is returned to its LocationFinder location and replayed from run 1. The shared
 * stopRequests map is set to false on the first run and cancels the task when another caller sets
 * it to true.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class StandPlayTask extends BukkitRunnable {

    /* Captured values */
    final ArmorStand armorStand;
    final AnimatronicStand animatronicStand;
    final boolean forceDespawn;
    final String name;
    
    final int run;

    /* Variables */
    int ticks = -1;

    /**
     * Three key parts built once by the static initializer, using the same segment scheme and XOR
     * decode as the other play tasks with different constants.
     */
    private static final String[] keys;

    StandPlayTask(String name, ArmorStand armorStand, AnimatronicStand animatronicStand, int run, boolean forceDespawn) {
        this.name = name;
        this.armorStand = armorStand;
        this.animatronicStand = animatronicStand;
        this.run = run;
        this.forceDespawn = forceDespawn;
    }

    @SuppressWarnings({ "unused", "deprecation" })
	@Override
    public void run() {
        boolean skipChecks = Animatronics.skipChecks;

        // without checks only the clean-up runs
        if (skipChecks) {
        	// At ticks 0 the stand is removed only under forceDespawn; on any other tick it is
        	// removed and finished unless pendingSpawns holds exactly 0, and a missing entry
        	// counts as not 0.
        	if (ticks == 0) {
        		if (forceDespawn)
        			armorStand.remove();
        	} else if (!Integer.valueOf(0).equals(AnimatronicStands.getInstance().pendingSpawns.get(name))) {
        		armorStand.remove();
        		AnimatronicStands.finishAnimation(name, armorStand);
        		AnimatronicStands.stopRequests.remove(name);
        	}
        	cancel();
        	return;
        }

        if (ticks == -1)
        	AnimatronicStands.stopRequests.put(name, false);

        // The containsKey guard avoids unboxing null when another task has already removed this
        // name's entry.
        if (AnimatronicStands.stopRequests.containsKey(name) && AnimatronicStands.stopRequests.get(name)) {
        	AnimatronicStands.stopRequests.remove(name);
		
        	cancel();
        	
        	return;
        }

        ticks++;

        // As in the configured task, the first run only brings ticks from -1 to 0.
        if (ticks <= 0)
        	return;

        // Unlike the configured task, the stand moves before the pose is applied.
        AnimatronicStands.moveStand(armorStand, armorStand.getLocation().add(animatronicStand.getSpawnLocation()), armorStand.getLocation().getYaw() + animatronicStand.getYaw());
        	
        animatronicStand.applyPose();

        if (ticks < animatronicStand.getSteps())
        	return;

        // the next frame exists, keep playing
        if (AnimatronicFiles.getConfig(name).contains(keys[2] + name +  "" + (run + 2))) {
        	AnimatronicStands.playForward(armorStand, name, run + 1, this.forceDespawn);
        	
        	cancel();
        	
        	return;
        }

        // forceDespawn always ends here, even with repeats left; otherwise a count above 1 is
        // decremented and run 1 replays, e.g. 2 becomes 1.
        if (AnimatronicStands.getInstance().pendingSpawns.containsKey(name) || forceDespawn) {
        	if (AnimatronicStands.getInstance().pendingSpawns.get(name) != null
        			&& AnimatronicStands.getInstance().pendingSpawns.get(name) > 1 && !forceDespawn) {
        		AnimatronicStands.getInstance().pendingSpawns.put(name, AnimatronicStands.getInstance().pendingSpawns.get(name) - 1);
        		AnimatronicStands.playForward(armorStand, name, 1, forceDespawn);
        		cancel();
        		return;
        	} else {
        		// Removal is decided by the name's boolean config entry or forceDespawn; the
        		// animation is then finished and its stop request dropped.
        		if (AnimatronicFiles.getConfig(name).getBoolean(keys[2] + name + keys[0]) || forceDespawn)
        			armorStand.remove();
        		AnimatronicStands.finishAnimation(name, armorStand);
        		AnimatronicStands.stopRequests.remove(name);
        		cancel();
        		return;
        	}
        }

        if (AnimatronicStands.getInstance().activeNames.contains(name)) {
        	// A dead stand only drops the name from activeNames; the task stays scheduled, and its
        	// next run reaches the final config check and cancels.
        	if (armorStand.isDead()) {
        		AnimatronicStands.getInstance().activeNames.remove(name);
        		return;
        	}

        	if (AnimatronicFiles.getConfig(name).contains(keys[1])) {
        		// The delay is read as a String and parsed; with delay 10 the stand is moved back
        		// at tick 11 and replayed at tick 13, each step only if the name is still active.
        		int delay = Integer.parseInt((String) AnimatronicFiles.getConfig(name).get(keys[1]));

        		AnimatronicStands.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(AnimatronicStands.getInstance(), () -> {
        			if (AnimatronicStands.getInstance().activeNames.contains(name))
        				AnimatronicStands.moveStand(armorStand, LocationFinder.getLocation(name));
        		}, delay + 1L);
        		AnimatronicStands.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(AnimatronicStands.getInstance(), () -> {
        			if (AnimatronicStands.getInstance().activeNames.contains(name))
        				AnimatronicStands.playForward(armorStand, name, 1);
        		}, delay + 3L);
        		cancel();
        		return;
        	}

        	// A stand already at its start location replays at once; otherwise it is moved after 1
        	// tick and replayed after 3, with no active check.
        	if (LocationFinder.getLocation(name).equals(armorStand.getLocation())) {
        		AnimatronicStands.playForward(armorStand, name, 1);
        		cancel();
        		return;
        	}

        	AnimatronicStands.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(AnimatronicStands.getInstance(), () -> AnimatronicStands.moveStand(armorStand, LocationFinder.getLocation(name)), 1L);
        	AnimatronicStands.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(AnimatronicStands.getInstance(), () -> AnimatronicStands.playForward(armorStand, name, 1), 3L);
        	cancel();
        	return;
        }

        // Reached only when the name is inactive; the stand is removed only if its config entry
        // says so.
        if (AnimatronicFiles.getConfig(name).getBoolean(keys[2] + name + keys[0]))
        	armorStand.remove();

        cancel();
    }

    private static char[] toChars(String a) {
    	char[] b = a.toCharArray();

    	if (b.length<2) {
    		b[0]^=7;
    	}
    	return b;
    }
    
    private static String decode(char b[]) {
    	for (int i = 0, n = b.length; n > i; i++) {
    		switch(i%7) {
    		case 0:
    			b[i]^=33;
    		break; 
    		case 1:
    			b[i]^=72;
    		break;
    		case 2:
    			b[i]^=16;
    		break;
    		case 3:
    			b[i]^=68;
    		break;
    		case 4:
    			b[i]^=25;
    		break; 
    		case 5:
    			b[i]^=85;
    		break;
    		default:
    			b[i]^=7;
    		}
    	}
    	return new String(b).intern();
    }
    
    static {
        String a = "";
       
    	String[] b = new String[3];
    	int index = 0;

    	int n = a.length(), i = -1;
    	char cc = '\b';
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
