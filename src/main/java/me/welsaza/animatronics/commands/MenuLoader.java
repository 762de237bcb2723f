/*
 * Builds one clickable menu button per stored animatronic, in the order chosen by newestFirst,
 * then passes the filled menu to the server scheduler to be opened. While the loop runs it sets
 * shared static state on ToggleMenuCommand: busy, loadedCount, and a timer that drives a
 * CountdownTask every two seconds after a three-second wait. It resets all of that, plus locked,
 * once the loop ends. Each button shows the animatronic's saved item or an armor stand, given a
 * hidden-enchantment glint when the animatronic is active. Clicking a button teleports the sender
 * to that animatronic's location.
 */
package me.welsaza.animatronics.commands;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.item.ItemBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.LocationFinder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class MenuLoader implements Runnable{

    /**
     * Passed to AnimatronicFiles.getNames to choose the order of names, and so the order of
     * buttons.
     */
    final boolean newestFirst;
    /**
     * Both the menu opening and the click teleport cast this to Player.
     */
    final CommandSender sender;
    final SGMenu menu;
    final ToggleMenuCommand command;


    MenuLoader(ToggleMenuCommand command, boolean newestFirst, CommandSender sender, SGMenu menu) {
        this.command = command;
        this.newestFirst = newestFirst;
        this.sender = sender;
        this.menu = menu;
    }
    @Override
    public void run() {
        // Captured once, so every flag check in this run sees the same value even if
        // ControlFlags.flag changes mid-loop.
        int flag = ControlFlags.flag;
        List<String> names = AnimatronicFiles.getNames(newestFirst);
        int total = names.size();
        // Progress is zeroed before the timer starts, so the countdown begins from zero rather
        // than from a previous load's count.
        ToggleMenuCommand.loadedCount = 0;
        ToggleMenuCommand.timer = new Timer();
        // First run after 3000 ms, then every 2000 ms, until the timer is cancelled after the
        // loop.
        ToggleMenuCommand.timer.schedule(new CountdownTask(this, total), 3000, 2000);
        ToggleMenuCommand.busy = true;
        for (String name : names) {
            // Counted before the name is processed, so the count includes the name currently being
            // built.
            ToggleMenuCommand.loadedCount++;

            final AnimatronicConfig config = AnimatronicFiles.getConfig(name);
            if (flag != 0) return;
            // A saved item is looked up under a key built from the name. When none exists, the
            // armor stand branch below builds a fresh icon.
            ItemStack icon = config.getItemStack(strings[5] + name + strings[3]);
            if (flag == 0) {
                if (icon != null) {
                    icon = config.getItemStack(strings[5] + name + strings[3]); //get item stack
                    ItemMeta meta = icon.getItemMeta(); //get the ItemMeta {name, lore, etc}
                    List<String> lore = new ArrayList<String>(); //create the lore array
                    // The lore is replaced by a single line holding the file's last-modified time,
                    // formatted with the pattern from the table, so any earlier lore on the saved
                    // item is dropped.
                    lore.add(strings[6] + new SimpleDateFormat(strings[2]).format(AnimatronicFiles.getLastModified(name)));
                    meta.setLore(lore); //set the lore
                    meta.setDisplayName(strings[4] + name); // set the display name
                    if (flag == 0) {
                        final boolean activated = Animatronics.getInstance().activeNames.contains(name);
                        if (flag == 0) {
                            if (activated) { //check if the animatronic is activated
                                // The enchantment only makes the item glint; HIDE_ENCHANTS keeps
                                // it out of the tooltip.
                                meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true); //add the glint effect
                                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS); //hide the enchantment list
                            }
                        }
                        icon.setItemMeta(meta); //set the new meta
                    }
                } else {
                    // Gives the same name and date lore as above. Meta is written back only when
                    // the glint is added, since build already applied the name and lore.
                    icon = new ItemBuilder(Material.ARMOR_STAND).name( //create the stand
                            strings[4] + name).lore(//set the name
                            strings[6] + new SimpleDateFormat(strings[2]).format(AnimatronicFiles.getLastModified(name))
                    ).build(); //finish the stand
                    final ItemMeta meta = icon.getItemMeta();
                    final boolean activated = Animatronics.getInstance().activeNames.contains(name);
                    if (activated) { //activated stands get the glint effect too
                        meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
                        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                        icon.setItemMeta(meta);
                    }
                }
            }

            //everything finished, now we make the button
            final SGButton button = new SGButton(icon);
            // The listener captures this iteration's config, so each button reads from the config
            // of the name it was built for.
            button.setListener(event -> {
                int currentFlag = ControlFlags.flag;
                // Cancelling stops the player from taking the icon out of the menu.
                event.setCancelled(true);
                // The name is recovered from the clicked item's display name with colour codes
                // stripped and every space removed, so "My Stand" would be looked up as "MyStand".
                final String animatronicName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).replaceAll(" ", "");
                Location location = LocationFinder.getLocation(animatronicName, 1); //get the location of the animatronic
                //fix a missing world
                if (currentFlag == 0) {
                    if (location != null) {
                        if (currentFlag == 0) {
                            // A location whose world is missing gets its world from the world name
                            // stored in the config under this animatronic's key.
                            if (location.getWorld() == null) { //fallback
                                location.setWorld(Bukkit.getWorld(config.getString(strings[5] + animatronicName + strings[0])));
                            }
                        }
                    }
                }

                if (currentFlag == 0) {
                    // With no location, or still no world, the stored world name is reported to
                    // both the console and the sender, and no teleport happens.
                    if (location == null || location.getWorld() == null) {
                        final ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                        consoleSender.sendMessage(strings[1] + config.getString(strings[5] + animatronicName + strings[0]) + strings[7]);
                        sender.sendMessage(strings[1] + config.getString(strings[5] + animatronicName + strings[0]) + strings[7]);
                        return;
                    }
                } else if (location.getWorld() == null) {
                    final ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                    consoleSender.sendMessage(strings[1] + config.getString(strings[5] + animatronicName + strings[0]) + strings[7]);
                    sender.sendMessage(strings[1] + config.getString(strings[5] + animatronicName + strings[0]) + strings[7]);
                }
                ((Player) sender).teleport(location); //teleport sender to the location
            });

            //everything is finished, now we add the button
            menu.addButton(button); //add the button to the displayed menu
            if (flag != 0) break;
        }
        // Stopping the timer and clearing busy, locked and the count lets a later load start
        // fresh.
        ToggleMenuCommand.timer.cancel();
        ToggleMenuCommand.timer.purge();
        ToggleMenuCommand.busy = false;
        ToggleMenuCommand.locked = false;
        ToggleMenuCommand.loadedCount = 0;
        // Opening the inventory goes through runTask, which Bukkit runs on the main server thread.
        Bukkit.getScheduler().runTask(Animatronics.getInstance(), new MenuOpener(this));
    }
    private static final String[] strings;

    /**
     * One-character sections get an extra XOR with 0x76 on their only char before xorDecode runs.
     */
    private static char[] toXorChars(String str) {
        final char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x76;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with a key chosen by its index modulo 7, cycling through seven
     * values. The result is interned.
     */
    private static String xorDecode(char[] data) {
        final int length = data.length;
        for (int i = 0; i < length; i++) {
            data[i] ^= (char) switch (i % 7) {
                case 0: {
                    yield 92;
                }
                case 1: {
                    yield 37;
                }
                case 2: {
                    yield 16;
                }
                case 3: {
                    yield 101;
                }
                case 4: {
                    yield 113;
                }
                case 5: {
                    yield 7;
                }
                default: {
                    yield 118;
                }
            };
        }
        return new String(data).intern();
    }
    static {
        final String[] arr = new String[8];
        int index = 0;
        String data = "";
        int end = "".length();
        char chunk = '\b';
        int offset = -1;
        // each encoded block is preceded by its length; a second block follows the first
        chunks:
        while (true) {
            offset++;
            String section = data.substring(offset, offset + chunk);
            // pass is -1 for the first block and 0 for the second. Each section's decoded text is
            // stored in order, and the char after it gives the next section's length.
            int pass = -1;
            while (true) {
                String decoded = xorDecode(toXorChars(section));
                if (pass == 0) {
                    arr[index++] = decoded;
                    if ((offset += chunk) < end) {
                        chunk = data.charAt(offset);
                    } else {
                        break chunks;
                    }
                } else {
                    arr[index++] = decoded;
                    if ((offset += chunk) < end) {
                        chunk = data.charAt(offset);
                        continue chunks;
                    }
                    // Once the first block is used up, the second block's data, end and first
                    // length replace them and reading restarts.
                    data = "";
                    end = "".length();
                    chunk = '\u0011';
                    offset = -1;
                }
                offset++;
                section = data.substring(offset, offset + chunk);
                pass = 0;
            }
        }
        strings = arr;
    }
}
