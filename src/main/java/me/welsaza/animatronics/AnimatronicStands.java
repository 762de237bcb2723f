package me.welsaza.animatronics;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * The animation engine: finds or spawns an animatronic's armor stand and plays its frames, a step between two
 * frames at a time.
 */
public class AnimatronicStands {

	// the animatronic each player selected
	public static final HashMap<Player, String> selected = new HashMap<>();

	// a request to stop the animatronic's running play, taken back when a play starts
	public static final HashMap<String, Boolean> stopRequests = new HashMap<>();

	// whether an animatronic whose chunk loads is still running and is to be restored
	public static final HashMap<String, Boolean> running = new HashMap<>();

	// the stand each animatronic plays on
	public static final HashMap<String, ArmorStand> standMap = new HashMap<>();

	// the steps between two frames, by animatronic, direction and lower frame; dropped when frames change
	public static final HashMap<String, AnimatronicStand> groups = new HashMap<>();

	/**
	 * Keys in groups join the name, the direction and the lower frame: frames 3 to 4 of "a" give
	 * "a>3", and 4 to 3 give "a<3".
	 */
	private static final String FORWARD = ">";
	private static final String REVERSE = "<";

	// the ticks of a step where no speed is set, as new animatronics get
	private static final int DEFAULT_STEPS = 20;

	public static Animatronics getInstance() {
		return Animatronics.getInstance();
	}

	// a path of the animatronic's data that this class reads and writes
	private static String path(String name, String key) {
		// The name goes into the path as it is, so a name that contains a dot nests one level
		// deeper.
		return "animatronics." + name + "." + key;
	}

	/**
	 * The animatronic's stand, moved to its first frame and pose; null where the animatronic has no frame to stand at
	 */
	public static ArmorStand getStand(String name) {
		ArmorStand stand = getSwitchStand(name);
		if (stand == null) {
			return null;
		}
		// Unlike getSwitchStand, this also moves the stand back to its first frame and pose.
		moveStand(stand, LocationFinder.getLocation(name));
		LocationFinder.applyPose(stand, name, 1);
		return stand;
	}

	/**
	 * The animatronic's stand where it stands: the one registered for it, else a new one at its first frame
	 */
	public static ArmorStand getSwitchStand(String name) {
		ArmorStand stand = standMap.get(name);
		// A dead stand stays in the map until it is replaced below.
		if (stand != null && !stand.isDead()) {
			return stand;
		}
		Location location = LocationFinder.getLocation(name);
		if (location != null && location.getWorld() != null) {
			// the chunk of the first frame is loaded, and kept loaded while the plug-in runs
			Chunk chunk = location.getWorld().getChunkAt(location);
			chunk.load();
			// The check keeps a chunk from being added twice to both lists.
			if (!getInstance().forcedChunks.contains(chunk)) {
				getInstance().forcedChunks.add(chunk);
				getInstance().loadedChunks.add(chunk);
			}
		}
		// The stand is looked up by the UUID in the data, among the loaded entities of all worlds.
		// A missing UUID matches no entity.
		String uuid = AnimatronicFiles.getConfig(name).getString(path(name, "stand"));
		for (World world : Bukkit.getWorlds()) {
			for (Entity entity : world.getEntities()) {
				if (entity instanceof ArmorStand && entity.getUniqueId().toString().equals(uuid)) {
					standMap.put(name, (ArmorStand) entity);
					return (ArmorStand) entity;
				}
			}
		}
		// A stand is spawned only when no stored one is found, and its UUID is not written to the
		// data here.
		stand = spawn(name, true);
		if (stand != null) {
			standMap.put(name, stand);
		}
		return stand;
	}

	/**
	 * Spawns a new stand for the animatronic at its first frame, in its first pose
	 */
	public static ArmorStand spawn(String name, Boolean arms) {
		Location location = LocationFinder.getLocation(name);
		if (location == null || location.getWorld() == null) {
			return null;
		}
		ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
		stand.setCustomName(name);
		stand.setGravity(false);
		// arms is unboxed, so it must not be null.
		stand.setArms(arms);
		LocationFinder.applyPose(stand, name, 1);
		return stand;
	}

	/**
	 * Stores the stand the animatronic plays on and, unless it is a linked one itself, on its linked animatronics
	 */
	public static void register(AnimatronicConfig config, String name, String uuid, boolean linked) {
		// The data is saved at once for each animatronic, linked ones included.
		config.set(path(name, "stand"), uuid);
		config.save();
		// Dropping the cached stand makes the next getSwitchStand look up the new UUID.
		standMap.remove(name);
		// Links are followed one level only: a linked animatronic does not pass the stand on, so
		// links that point back do not recurse.
		if (linked) {
			return;
		}
		for (String other : config.getStringList(path(name, "linked"))) {
			register(AnimatronicFiles.getConfig(other), other, uuid, true);
		}
	}

	public static void playForward(ArmorStand stand, String name, int run) {
		playForward(stand, name, run, false);
	}

	/**
	 * Plays the step from frame run to the next one, and on to the last frame
	 */
	public static void playForward(ArmorStand stand, String name, int run, boolean forceDespawn) {
		new StandPlayTask(name, stand, step(stand, name, run, run + 1, true), run, forceDespawn).runTaskTimer(getInstance(), 0L, 1L);
	}

	public static void playConfigured(ArmorStand stand, String name, int run) {
		playConfigured(stand, name, run, false);
	}

	/**
	 * Plays forward from where the stand stands, without moving it back to the first frame between plays
	 */
	public static void playConfigured(ArmorStand stand, String name, int run, boolean forceDespawn) {
		new StandConfiguredPlayTask(name, step(stand, name, run, run + 1, false), stand, AnimatronicFiles.getConfig(name), run, forceDespawn)
				.runTaskTimer(getInstance(), 0L, 1L);
	}

	public static void playReverse(ArmorStand stand, String name, int run) {
		playReverse(stand, name, run, false);
	}

	/**
	 * Plays the step from frame run to the one before it, and on to the first frame
	 */
	public static void playReverse(ArmorStand stand, String name, int run, boolean forceDespawn) {
		new StandReversePlayTask(step(stand, name, run, run - 1, true), stand, name, run, forceDespawn).runTaskTimer(getInstance(), 0L, 1L);
	}

	// The step between two frames, from the cache where it was built before; the stand takes the pose of the frame it
	// starts at and, unless it plays from where it stands, its place, as the step adds to both
	private static AnimatronicStand step(ArmorStand stand, String name, int from, int to, boolean place) {
		int lower = Math.min(from, to);
		String key = name + (to > from ? FORWARD : REVERSE) + lower;
		AnimatronicStand step = groups.get(key);
		if (step == null) {
			// The lower frame's speed sets the ticks of the step in both directions.
			int steps = steps(name, lower);
			Location start = LocationFinder.getLocation(name, from);
			Location end = LocationFinder.getLocation(name, to);
			// This is the offset per tick: from x 0 to x 10 over 20 steps moves 0.5 a tick. The
			// world comes from the end frame.
			Location move = new Location(end.getWorld(), (end.getX() - start.getX()) / steps,
					(end.getY() - start.getY()) / steps, (end.getZ() - start.getZ()) / steps);
			// The reverse task turns the stand back by the yaw, so both directions keep the turn from the lower frame.
			float turn = to > from ? end.getYaw() - start.getYaw() : start.getYaw() - end.getYaw();
			// This wraps the turn into -180 to 180 so the stand turns the short way. A turn of 350
			// gives -10, and over 20 steps that is -0.5 a tick.
			float yaw = (((turn % 360) + 540) % 360 - 180) / steps;
			step = new AnimatronicStand(stand, name, from, to, steps, move, yaw);
			groups.put(key, step);
		}
		// The cached step may have been built for another stand, so it is pointed at this one on
		// every call.
		step.stand = stand;
		if (place) {
			moveStand(stand, LocationFinder.getLocation(name, from));
		}
		LocationFinder.applyPose(stand, name, from);
		return step;
	}

	// The ticks of the step that starts at the frame: its own speed, else the animatronic's
	private static int steps(String name, int frame) {
		AnimatronicConfig config = AnimatronicFiles.getConfig(name);
		String speed = config.getString(path(name, frame + ".speed"));
		if (speed == null) {
			speed = config.getString(path(name, "speed"));
		}
		// Integer.parseInt throws on a speed that is not a number. A speed of 0 or less becomes 1,
		// so the per-tick offsets stay finite.
		return speed == null ? DEFAULT_STEPS : Math.max(1, Integer.parseInt(speed));
	}

	public static void moveStand(ArmorStand stand, Location location) {
		moveStand(stand, location, location.getYaw());
	}

	/**
	 * Moves the stand through the server's own entity where NmsBridge found its methods, else teleports it
	 */
	public static void moveStand(ArmorStand stand, Location location, float yaw) {
		// The entity is moved directly only when both reflected methods were found.
		if (NmsBridge.armorStandHandleMethod != null && NmsBridge.setPositionRotationMethod != null) {
			try {
				NmsBridge.setPositionRotationMethod.invoke(NmsBridge.armorStandHandleMethod.invoke(stand),
						location.getX(), location.getY(), location.getZ(), yaw, location.getPitch());
				return;
			} catch (IllegalAccessException | InvocationTargetException e) {
				// A failed reflective call falls through to the teleport below.
				e.printStackTrace();
			}
		}
		// This changes the caller's Location object.
		location.setYaw(yaw);
		stand.teleport(location);
	}

	/**
	 * Ends a play: the animatronic is no longer pending, and a stand that was removed is forgotten
	 */
	public static void finishAnimation(String name, ArmorStand stand) {
		getInstance().pendingSpawns.remove(name);
		// remove(name, stand) drops the entry only while it still maps to this stand.
		if (stand.isDead()) {
			standMap.remove(name, stand);
		}
	}

	/**
	 * Plays a running animatronic on again from the frame, on the stand its loaded chunk brought back
	 */
	public static void restoreStand(ArmorStand stand, String name, int run) {
		// the play that still holds the unloaded stand stops at its next tick
		stopRequests.put(name, true);
		// The stand is registered before the play starts, so later look-ups get the restored stand
		// and not the unloaded one.
		standMap.put(name, stand);
		playForward(stand, name, run);
	}

	/**
	 * The material of a player head, by its name on newer servers and on older ones
	 */
	public static Material getSkullMaterial() {
		Material material = Material.getMaterial("PLAYER_HEAD");
		// null where the server knows neither name.
		return material != null ? material : Material.getMaterial("SKULL_ITEM");
	}
}
