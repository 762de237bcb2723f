/*
 * Plays one animation frame backwards as a repeating Bukkit task. Every run, including the first,
 * applies the pose and moves the stand by the frame offset while subtracting the frame's yaw.
 * After getSteps ticks it chains to run - 1 through AnimatronicStands.playReverse if an earlier
 * frame exists. Otherwise it removes the stand per the name's config entry or forceDespawn and
 * finishes the animation when pendingSpawns contains the name.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class StandReversePlayTask extends BukkitRunnable {

    /* Captured values */
    final String name;
    final AnimatronicStand animatronicStand;
    final ArmorStand armorStand;
    final boolean forceDespawn;
    final int run;

    /* Variables */
    int ticks = 0;

    private static final String[] keys;
    
    StandReversePlayTask(AnimatronicStand animatronicStand, ArmorStand armorStand, String name, int run, boolean forceDespawn) {
        this.animatronicStand = animatronicStand;
        this.armorStand = armorStand;
        this.name = name;
        this.run = run;
        this.forceDespawn = forceDespawn;
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void run() {
		// The pose is applied before ticks is counted, so there is no warm-up run; with getSteps 4
		// the frame ends on run 4.
		animatronicStand.applyPose();
		
		AnimatronicStands.moveStand(armorStand, armorStand.getLocation().add(animatronicStand.getSpawnLocation()), armorStand.getLocation().getYaw() - animatronicStand.getYaw());

		boolean flag = Animatronics.skipChecks;

		ticks++;

		boolean finish;
		// With skipChecks set, ticks is already at least 1 here, so the stand is removed right
		// after its first move.
		if (!flag) {
			if (ticks < animatronicStand.getSteps())
				return;

			// the previous frame exists, keep playing backwards
			if (AnimatronicFiles.getConfig(name).contains(keys[0] + name +  "" + (run - 2))) {
				AnimatronicStands.playReverse(armorStand, name, run - 1, forceDespawn);
				cancel();
				return;
			}

			if (AnimatronicFiles.getConfig(name).getBoolean(keys[0] + name + keys[1]) || forceDespawn)
				armorStand.remove();
			// Finishing depends only on the name being present in pendingSpawns, whatever count it
			// holds.
			finish = AnimatronicStands.getInstance().pendingSpawns.containsKey(name);
		} else if (ticks != 0) {
			armorStand.remove();
			finish = AnimatronicStands.getInstance().pendingSpawns.containsKey(name);
		} else
			finish = forceDespawn;

		if (finish)
			AnimatronicStands.finishAnimation(name, armorStand);
		cancel();
	}
    
    private static char[] toChars(String a) {
    	char[] b = a.toCharArray();
    	
    	if (b.length<2) {
    		b[0]^=68;
    	}
    	return b;
    }
    
    private static String decode(char b[]) {
    	for (int i = 0, n = b.length; n > i; i++) {
    		switch(i%7) {
    		case 0: 
    			b[i]^=98;
    		break; 
    		case 1:
    			b[i]^=51;
    		break; 
    		case 2: 
    			b[i]^=56;
    		break;
    		case 3:
    			b[i]^=114;
    		break;
    		case 4:
    			b[i]^=51;
    		break; 
    		case 5: 
    			b[i]^=108;
    		break;
    		default: 
    			b[i]^=68;
    		}
    	}
    	return new String(b).intern();
    }

    static {
    	String a = "";
    	String[] b = new String[2];
    	int index = 0;

    	int n = a.length(), i = -1;
    	char cc = '\f';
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
