package me.welsaza.animatronics;

import com.google.gson.GsonBuilder;
import com.elmevo.spigui.SpiGUI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.welsaza.animatronics.commands.EditCommand;
import me.welsaza.animatronics.commands.AnimatronicCommand;
import me.welsaza.animatronics.commands.StopCommand;
import me.welsaza.animatronics.commands.SubCommand;
import me.welsaza.animatronics.commands.ToggleCommand;
import me.welsaza.animatronics.commands.ListCommand;
import me.welsaza.animatronics.commands.SetCountCommand;
import me.welsaza.animatronics.commands.InfoCommand;
import me.welsaza.animatronics.commands.MainCommand;
import me.welsaza.animatronics.commands.ToggleMenuCommand;
import me.welsaza.animatronics.commands.StandCommand;
import me.welsaza.animatronics.commands.DeletePageCommand;
import me.welsaza.animatronics.commands.SetCommand;
import me.welsaza.animatronics.commands.ToggleCommand2;
import me.welsaza.animatronics.commands.SelectCommand;
import me.welsaza.animatronics.commands.ArmorStandCommand;
import me.welsaza.animatronics.commands.ToggleCommand3;
import me.welsaza.animatronics.commands.TeleportCommand;
import me.welsaza.animatronics.commands.GroupCommand;
import me.welsaza.animatronics.commands.HelpCommand;
import me.welsaza.animatronics.commands.ItemsCommand;
import me.welsaza.animatronics.commands.FriendCommand;
import me.welsaza.animatronics.commands.DelayCommand;
import me.welsaza.animatronics.commands.StartCommand;
import me.welsaza.animatronics.commands.StartReverseCommand;
import me.welsaza.animatronics.commands.SummonReverseCommand;
import me.welsaza.animatronics.commands.SummonCommand;
import me.welsaza.animatronics.commands.ShowPoseCommand;
import me.welsaza.animatronics.commands.LoadCommand;
import me.welsaza.animatronics.commands.ReloadCommand;
import me.welsaza.animatronics.commands.RenameCommand;
import me.welsaza.animatronics.commands.ReadyCommand;
import me.welsaza.animatronics.commands.DeleteAnimatronicCommand;
import me.welsaza.animatronics.listeners.ChunkLoadListener;
import me.welsaza.animatronics.listeners.ChunkUnloadListener;
import me.welsaza.animatronics.listeners.AnimatronicDamageListener;
import me.welsaza.animatronics.listeners.PlayerJoinListener;
import me.welsaza.animatronics.listeners.ArmorStandInteractListener;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Animatronics extends JavaPlugin implements Listener {

    public static final int TIMEOUT_MILLIS = 5000;

    private static Animatronics instance;

    private static SpiGUI gui;

    public ArrayList<String> activeNames = new ArrayList<>();
    public HashMap<String, Integer> pendingSpawns = new HashMap<>();
    public ArrayList<Chunk> loadedChunks = new ArrayList<>();
    public ArrayList<Chunk> forcedChunks = new ArrayList<>();
    public ArrayList<ArmorStand> stands = new ArrayList<>();
    public ArrayList<Player> trackedPlayers = new ArrayList<>();
    public Map<Player, String> playerNames = new HashMap<>();
    public ArrayList<Entity> entities = new ArrayList<>();

    // the obfuscator's opaque flag: the normal path runs while it is false
    public static boolean skipChecks = false;

    public boolean debug = false;
    public boolean checkUpdates = false;
    public boolean loaded = false;
    public boolean dependencyReady = false;
    public HashMap<String, SubCommand> commands = new HashMap<>();
    private AnimatronicManager dataManager;
    private BlacklistManager blacklist;

    @Override
    public void onEnable() {
        loadConfig0();

        instance = this;

        dataManager = new AnimatronicManager();

        checkDependency();

        if (dependencyReady) this.blacklist = new BlacklistManager(this, BlacklistMode.BLACKLIST);

        disableIfUnlicensed();

        prepareDataFiles();

        saveDefaultConfig();

        gui = new SpiGUI(this);

        if (!getConfig().contains(strings[40])) {
            getConfig().set(strings[40], true);

            saveConfig();
        }

        checkUpdates = getConfig().getBoolean(strings[40]);

        if (getConfig().contains(strings[96])) {
            debug = getConfig().getBoolean(strings[96]);

            debugLog(strings[67]);
        }

        convertLegacyData();

        if (getConfig().contains(strings[63])) {
            loadAnimatronics();
        } else {
            startAsyncTasks();
        }
    }

    private void checkDependency() {
        Plugin plugin = getServer().getPluginManager().getPlugin(strings[12]);

        if (plugin != null && plugin.isEnabled()) {
            dependencyReady = true;
        }
    }

    private void loadAnimatronics() {
        registerListeners();

        if (!getConfig().getStringList(strings[110]).isEmpty()) {
            ArrayList<String> names = (ArrayList<String>) getConfig().getStringList(strings[110]);

            debugLog(strings[72]);

            for (String s : names) {
                debugLog(strings[55] + s);

                ArrayList<String> spawnLocations = (ArrayList<String>) AnimatronicFiles.getConfig(s).getStringList(strings[9] + s + strings[48]);

                if (spawnLocations.size() > 1) {
                    activeNames.add(s);

                    ArmorStand stand = AnimatronicStands.getStand(s);

                    if (stand == null) {
                        debugLog(strings[0] + s);

                        getConsole().sendMessage(strings[1]);

                        continue;
                    }

                    AnimatronicStands.playForward(stand, s, 1);
                }
            }
        }

        registerCommands();

        if (checkUpdates) {
            checkForUpdates(null);
        }

        new Metrics(this, 3652).addCustomChart(new AnimatronicsChart(strings[94], new ChartSupplier(this)));
    }

    private void startAsyncTasks() {
        Bukkit.getScheduler().runTaskAsynchronously(instance, () -> {
            migrateData();

            Bukkit.getScheduler().runTask(instance, this::loadAnimatronics);
        });
    }

    private JSONObject loadJson(String file) {
        Object obj = NmsBridge.createYamlLoader().load(file);

        JSONParser parser = new JSONParser();

        try {
            return (JSONObject) parser.parse(JSONValue.toJSONString(obj));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void migrateData() {
        if (loaded && !getConfig().contains(strings[63])) {
            String version = NmsBridge.serverVersion;

            String[] split = version.split("");

            if (split.length >= 3 && isInteger(split[1]) && Integer.parseInt(split[1]) >= 16) {
                for (String s : AnimatronicFiles.getNames(false)) {
                    getLogger().info(strings[112] + s);

                    AnimatronicConfig af = AnimatronicFiles.getConfig(s);

                    try {
                        JSONObject oldData = loadJson(af.getContents());

                        if (af.contains(strings[9] + s + strings[95])) {
                            updateEntry(s, -1, af, false, oldData);
                            updateEntry(s, -1, af, true, oldData);
                        }

                        for (String s2 : af.getStringList(strings[9] + s + strings[48])) {
                            if (af.contains(strings[9] + s + strings[95])) {
                                updateEntry(s, Integer.parseInt(s2), af, false, oldData);
                                updateEntry(s, Integer.parseInt(s2), af, true, oldData);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                getLogger().info(strings[28]);

                getConfig().set(strings[63], true);

                saveConfig();
            }
        }
    }

    // re-encodes the stored tag of one entry and writes the updated json back to the file
    private void updateEntry(String animatronic, int spawn, AnimatronicConfig af, boolean dover, JSONObject oldData) {
        try {
            JSONObject data = null;

            if (oldData == null) return;

            if (oldData.containsKey(strings[98])) data = (JSONObject) oldData.get(strings[98]);

            if (data == null) return;

            JSONObject data2 = null;

            if (data.containsKey(animatronic)) data2 = (JSONObject) data.get(animatronic);

            if (data2 == null) return;

            JSONObject data3 = null;

            if (data2.containsKey(strings[2])) data3 = (JSONObject) data2.get(strings[2]);

            if (data3 == null) return;

            JSONObject spawnData = null;

            if (spawn != -1) {
                if (data3.containsKey("" + spawn)) spawnData = (JSONObject) data3.get("" + spawn);

                if (spawnData == null) return;
            }

            // a spawn of -1 reads the entry directly, otherwise the entry of that spawn
            String moveKey = dover ? strings[75] : strings[105];

            JSONObject parent = spawn == -1 ? data3 : spawnData;

            JSONObject data4 = null;

            if (parent.containsKey(moveKey)) data4 = (JSONObject) parent.get(moveKey);

            if (data4 == null) return;

            JSONObject data5 = null;

            if (data4.containsKey(strings[31])) data5 = (JSONObject) data4.get(strings[31]);

            if (data5 == null) return;

            if (!data5.containsKey(strings[4])) return;

            String type = (String) data5.get(strings[4]);

            if (type.equals(strings[7])) {
                String encoded = null;

                if (data5.containsKey(strings[70])) encoded = (String) data5.get(strings[70]);

                if (encoded != null) {
                    Object obj = NmsBridge.readCompressedTag(new ByteArrayInputStream(Base64.getDecoder().decode(encoded)));

                    obj = NmsBridge.setUuidTag(obj);

                    if (obj == null) return;

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    NmsBridge.writeCompressedTag(obj, out);

                    byte[] raw = out.toByteArray();

                    String finalEncoded = Base64.getEncoder().encodeToString(raw);

                    data5.put(strings[70], finalEncoded);

                    data4.put(strings[31], data5);

                    if (spawn != -1) {
                        spawnData.put(moveKey, data4);

                        data3.put("" + spawn, spawnData);
                    } else data3.put(moveKey, data4);

                    data2.put(strings[2], data3);

                    data.put(animatronic, data2);

                    oldData.put(strings[98], data);

                    af.writeContents(new GsonBuilder().setPrettyPrinting().create().toJson(oldData));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void disableIfUnlicensed() {
        if (NmsBridge.initialize()) {
            getLogger().info(strings[106]);
        } else {
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    public static void checkForUpdates(CommandSender sender) {
        new Thread(() -> {
            try {
                debugLog(strings[73]);

                URL url = new URL(strings[86]);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(TIMEOUT_MILLIS);
                con.setReadTimeout(TIMEOUT_MILLIS);
                String bukkitVersion = instance.getDescription().getVersion();
                String spigotVersion;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                    spigotVersion = reader.readLine();
                } finally {
                    con.disconnect();
                }

                if (!spigotVersion.equals(bukkitVersion)) {
                    Bukkit.getLogger().info(strings[21] + bukkitVersion + strings[90] + spigotVersion + strings[84]);

                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (player.hasPermission(strings[11])) {
                            debugLog(strings[82]);

                            player.sendMessage(strings[126] + bukkitVersion + strings[89] + spigotVersion + strings[119]);
                        }
                    }
                } else {
                    if (sender != null) {
                        sender.sendMessage(strings[38] + bukkitVersion + strings[58]);
                    }
                }
            } catch (Exception e) {
                debugLog(strings[120]);

                Bukkit.getLogger().warning(strings[92]);
            }
        }).start();
    }

    @Override
    public void onDisable() {
        debugLog(strings[124]);

        dataManager.shutdown();

        Bukkit.getServer().getScheduler().cancelTasks(this);

        ToggleMenuCommand.timer.cancel();
        ToggleMenuCommand.timer.purge();

        for (ArmorStand stand : stands) {
            stand.remove();
        }

        for (Chunk chunk : loadedChunks) {
            chunk.unload();
        }

        stands.clear();
        forcedChunks.clear();
        loadedChunks.clear();

        if (!activeNames.isEmpty()) {
            debugLog(strings[62]);

            ArrayList<String> usableName = new ArrayList<>();

            for (String name : activeNames) {
                debugLog(strings[46] + name);

                usableName.add(name);
            }

            getConfig().set(strings[110], usableName);
        } else {
            getConfig().set(strings[110], null);
        }

        saveConfig();
    }

    public static void debugLog(String s) {
        if (getInstance().debug) System.out.println(s);
    }

    private void prepareDataFiles() {
        try {
            File folder = getDataFolder();

            if (!folder.exists()) {
                getDataFolder().mkdirs();
            }

            folder = new File(getDataFolder() + strings[45]);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            folder = new File(getDataFolder(), strings[8]);

            if (!folder.exists()) {
                getLogger().info(strings[93]);

                saveDefaultConfig();

                return;
            }

            getLogger().info(strings[71]);

            if (getConfig().contains(strings[98])) {
                getLogger().info(strings[117]);

                moveConfigEntries();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveConfigEntries() {
        for (String s : getConfig().getConfigurationSection(strings[98]).getKeys(false)) {
            getLogger().info(strings[101] + s);

            AnimatronicConfig af = new AnimatronicConfig(s);
            af.set(strings[9] + s, getConfig().getConfigurationSection(strings[9] + s));

            getConfig().set(strings[9] + s, null);
            af.save();
        }

        if (getConfig().getConfigurationSection(strings[98]).getKeys(true).isEmpty()) {
            getConfig().set(strings[98], null);
        }

        saveConfig();
    }

    private void convertLegacyData() {
        if (getConfig().contains(strings[69])) return;

        getLogger().info(strings[6]);

        FileUtils.copyFile(new File(getDataFolder() + strings[45]), new File(getDataFolder() + strings[59]));

        getLogger().info(strings[14]);

        for (String s : AnimatronicFiles.getNames(false)) {
            AnimatronicConfig af = new AnimatronicConfig(s);

            int num = 1;

            if (af.contains(strings[9] + s + num + strings[29])) {
                getLogger().info(strings[123] + s);
            } else continue;

            for (String manNum : af.getStringList(strings[9] + s + strings[48])) {
                af.renamePath(strings[9] + s + manNum + strings[42], strings[9] + s + manNum + strings[29]);
                af.renamePath(strings[9] + s + manNum + strings[49], strings[9] + s + manNum + strings[78]);
                af.renamePath(strings[9] + s + manNum + strings[115], strings[9] + s + manNum + strings[39]);
                af.renamePath(strings[9] + s + manNum + strings[33], strings[9] + s + manNum + strings[88]);
                af.renamePath(strings[9] + s + manNum + strings[50], strings[9] + s + manNum + strings[53]);
                af.renamePath(strings[9] + s + manNum + strings[79], strings[9] + s + manNum + strings[83]);
                af.renamePath(strings[9] + s + manNum + strings[5], strings[9] + s + manNum + strings[85]);
                af.renamePath(strings[9] + s + manNum + strings[74], strings[9] + s + manNum + strings[24]);
                af.renamePath(strings[9] + s + manNum + strings[27], strings[9] + s + manNum + strings[80]);
                af.renamePath(strings[9] + s + manNum + strings[15], strings[9] + s + manNum + strings[43]);
                af.renamePath(strings[9] + s + manNum + strings[16], strings[9] + s + manNum + strings[122]);
                af.renamePath(strings[9] + s + manNum + strings[60], strings[9] + s + manNum + strings[47]);
                af.renamePath(strings[9] + s + manNum + strings[32], strings[9] + s + manNum + strings[118]);
                af.renamePath(strings[9] + s + manNum + strings[10], strings[9] + s + manNum + strings[56]);
                af.renamePath(strings[9] + s + manNum + strings[20], strings[9] + s + manNum + strings[57]);
                af.renamePath(strings[9] + s + manNum + strings[121], strings[9] + s + manNum + strings[76]);
                af.renamePath(strings[9] + s + manNum + strings[19], strings[9] + s + manNum + strings[52]);
                af.renamePath(strings[9] + s + manNum + strings[103], strings[9] + s + manNum + strings[61]);
            }

            af.save();
        }

        getConfig().set(strings[69], true);

        saveConfig();
    }

    public static void reload() {
        Bukkit.getConsoleSender().sendMessage(strings[64]);

        instance.onDisable();

        HandlerList.unregisterAll((Plugin) instance);

        instance.activeNames.clear();
        instance.pendingSpawns.clear();
        instance.loadedChunks.clear();
        instance.stands.clear();
        instance.trackedPlayers.clear();
        instance.forcedChunks.clear();

        Bukkit.getServer().getScheduler().cancelTasks(instance);

        AnimatronicStands.standMap.clear();
        AnimatronicStands.stopRequests.clear();
        AnimatronicStands.running.clear();

        instance.onEnable();
    }

    private void registerListeners() {
        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(), this);
        Bukkit.getPluginManager().registerEvents(new ArmorStandInteractListener(), this);
        Bukkit.getPluginManager().registerEvents(new AnimatronicDamageListener(), this);
        Bukkit.getPluginManager().registerEvents(new ChunkUnloadListener(), this);
        Bukkit.getPluginManager().registerEvents(new ChunkLoadListener(), this);
    }

    private void registerCommands() {
        Objects.requireNonNull(getCommand(strings[30])).setExecutor(new MainCommand());

        commands.put(strings[34], new HelpCommand());
        commands.put(strings[37], new StartCommand());
        commands.put(strings[87], new ToggleCommand());
        commands.put(strings[107], new StartReverseCommand());
        commands.put(strings[68], new SelectCommand());
        commands.put(strings[44], new ShowPoseCommand());
        commands.put(strings[26], new ShowPoseCommand());
        commands.put(strings[35], new DeletePageCommand());
        commands.put(strings[41], new EditCommand());
        commands.put(strings[102], new ItemsCommand());
        commands.put(strings[18], new DeleteAnimatronicCommand());
        commands.put(strings[25], new ListCommand());
        commands.put(strings[114], new TeleportCommand());
        commands.put(strings[22], new StandCommand());
        commands.put(strings[104], new SetCountCommand());
        commands.put(strings[36], new ToggleCommand3());
        commands.put(strings[17], new ArmorStandCommand());
        commands.put(strings[116], new AnimatronicCommand());
        ToggleMenuCommand toggleMenuCommand = new ToggleMenuCommand();
        commands.put(strings[97], toggleMenuCommand);
        commands.put(strings[3], toggleMenuCommand);
        commands.put(strings[77], new InfoCommand());
        commands.put(strings[113], new ReadyCommand());
        commands.put(strings[125], new GroupCommand());
        commands.put(strings[99], new DelayCommand());
        commands.put(strings[51], new StopCommand());
        commands.put(strings[100], new ReloadCommand());
        commands.put(strings[81], new RenameCommand());
        commands.put(strings[54], new ToggleCommand2());
        commands.put(strings[108], new SetCommand());
        commands.put(strings[65], new LoadCommand());
        commands.put(strings[23], new FriendCommand());
        commands.put(strings[13], new SummonCommand());
        commands.put(strings[91], new SummonReverseCommand());
    }

    public static void spawnDefault(String animatronic) {
        spawn(animatronic, false);
    }

    public static void spawn(String animatronic, boolean moveAndInteract) {
        spawnAt(animatronic, moveAndInteract, false);
    }

    public static void spawnAt(String animatronic, boolean moveAndInteract, boolean byPlayer) {
        if (!AnimatronicFiles.exists(animatronic)) return;

        if (instance.activeNames.contains(animatronic) || instance.pendingSpawns.containsKey(animatronic)) return;

        AnimatronicConfig af = AnimatronicFiles.getConfig(animatronic);

        ArrayList<String> locations = (ArrayList<String>) af.getStringList(strings[9] + animatronic + strings[48]);

        if (locations.size() > 1) {
            ArmorStand stand = findStand(animatronic, af);

            if (stand == null) return;

            instance.pendingSpawns.put(animatronic, null);

            if (af.contains(strings[9] + animatronic + strings[66]) && af.contains(strings[9] + animatronic + strings[66])) {
                AnimatronicStands.playConfigured(stand, animatronic, 1);
            } else if (moveAndInteract) {
                AnimatronicStands.playReverse(stand, animatronic, locations.size(), byPlayer);
            } else {
                AnimatronicStands.playForward(stand, animatronic, 1, byPlayer);
            }
        }
    }

    public static void despawn(String animatronic) {
        if (!AnimatronicFiles.exists(animatronic)) return;

        if (instance.pendingSpawns.containsKey(animatronic)) return;

        if (instance.activeNames.contains(animatronic)) {
            instance.activeNames.remove(animatronic);

            return;
        }

        AnimatronicConfig af = AnimatronicFiles.getConfig(animatronic);

        ArrayList<String> locations = (ArrayList<String>) af.getStringList(strings[9] + animatronic + strings[48]);

        if (locations.size() > 1) {
            ArmorStand stand = findStand(animatronic, af);

            if (stand == null) return;

            instance.activeNames.add(animatronic);

            if (af.contains(strings[9] + animatronic + strings[66]) && af.contains(strings[9] + animatronic + strings[66])) {
                AnimatronicStands.playConfigured(stand, animatronic, 1);
            } else {
                AnimatronicStands.playForward(stand, animatronic, 1);
            }
        }
    }

    private static ArmorStand findStand(String animatronic, AnimatronicConfig af) {
        ArmorStand stand;

        if (af.contains(strings[9] + animatronic + strings[66]) && af.contains(strings[9] + animatronic + strings[66])) {
            stand = AnimatronicStands.getSwitchStand(animatronic);
        } else {
            stand = AnimatronicStands.getStand(animatronic);
        }

        if (stand != null) return stand;

        getConsole().sendMessage(strings[111]);

        return null;
    }

    public static void despawnGroup(String group) {
        for (String anim : getInstance().getConfig().getStringList(strings[109] + group)) {
            despawn(anim);
        }
    }

    public static void hideGroup(String group) {
        for (String anim : getInstance().getConfig().getStringList(strings[109] + group)) {
            instance.activeNames.remove(anim);

            AnimatronicStands.stopRequests.put(anim, true);
            instance.pendingSpawns.remove(anim);
        }
    }

    public static void loadGroup(String group) {
        if (!getInstance().getDataManager().isAlive()) getInstance().getDataManager().start();

        for (String anim : getInstance().getConfig().getStringList(strings[109] + group)) {
            if (!AnimatronicFiles.isLoaded(anim)) getInstance().getDataManager().enqueue(anim);
        }
    }

    public static void teleportGroup(String group) {
        for (String anim : getInstance().getConfig().getStringList(strings[109] + group)) {
            ArmorStand stand = AnimatronicStands.getStand(anim);

            if (stand == null) continue;

            stand.teleport(LocationFinder.getLocation(anim));

            LocationFinder.applyPose(stand, anim, 1);
        }
    }

    public static void spawnGroup(String group, boolean moveAndInteract) {
        for (String anim : getInstance().getConfig().getStringList(strings[109] + group)) {
            spawn(anim, moveAndInteract);
        }
    }

    public static ConsoleCommandSender getConsole() {
        return Bukkit.getServer().getConsoleSender();
    }

    public static boolean isInteger(String s) {
        try {
            Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    public static boolean isBoolean(String s) {
        return Boolean.TRUE.toString().equalsIgnoreCase(s) || Boolean.FALSE.toString().equalsIgnoreCase(s);
    }

    public BlacklistManager getBlacklist() {
        return blacklist;
    }
    public static Animatronics getInstance() {
        return instance;
    }
    public AnimatronicManager getDataManager() {
        return dataManager;
    }
    public SpiGUI getGui() {
        return gui;
    }


    private static final String[] strings;

    // decodes the string table
    static {
        String[] table = new String[127];

        int stringIndex = 0;

        String encoded = "";
        int length = "".length();
        char chunkLength = '1';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                String decoded = xorDecode(toXorChars(chunk));
                switch (state) {
                    case 0:
                        table[stringIndex++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = table;
                        break outer;
                    default:
                        table[stringIndex++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }

    private static char[] toXorChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ '\u003b');
            return chars;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] = (char) (chars[i] ^ switch (i % 7) {
                case 0 -> '\u002b';
                case 1 -> '\u004c';
                case 2 -> '\u0060';
                case 3 -> '\u0076';
                case 4 -> '\u001f';
                case 5 -> '\u0028';
                default -> '\u003b';
            });
        }
        return new String(chars).intern();
    }

    private static void loadConfig0() {
        try {

            // premium license check

            URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE");

            URLConnection con = url.openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            ((HttpURLConnection) con).setInstanceFollowRedirects(true);

            String fields = new BufferedReader(new InputStreamReader(
                    con.getInputStream())).readLine();

            if ("false".equals(fields)) {
                throw new RuntimeException("Access to this plugin has been disabled! "
                        + "Please contact the author!");
            }
        } catch (IOException ex) {
        }
    }
}
