package me.welsaza.animatronics.commands;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.item.ItemBuilder;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleMenuCommand implements SubCommand {

    private static final String[] strings;

    // Decodes the packed string table, then initialises the shared state
    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0011';
        int index = -1;
        outer:
        while (true) {
            index++;
            String part = data.substring(index, index + partLength);
            int stage = -1;
            while (true) {
                String value = decode(toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            break;
                        }
                        strings = decoded;
                        toggles = new HashMap<>();
                        busy = false;
                        locked = false;
                        loadedCount = 0;
                        timer = new Timer();
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u0004';
                        index = -1;
                        break;
                }
                index++;
                part = data.substring(index, index + partLength);
                stage = 0;
            }
        }
    }

    public static Map<CommandSender, Boolean> toggles;

    public static boolean busy, locked;
    public static int loadedCount;
    public static Timer timer;

    @Override
    public String getName() {
        return strings[11];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(strings[5]);
            return;
        }

        if (busy) {
            sender.sendMessage(strings[6]);
            return;
        }

        if (args[0] != null && args[0].equals(strings[7])) {
            if (toggles.containsKey(sender)) {
                toggles.put(sender, !toggles.get(sender));
            } else {
                toggles.put(sender, true);
            }
        }

        boolean toggle = toggles.containsKey(sender) && toggles.get(sender);

        SGMenu menu = Animatronics.getInstance().getGui().create(strings[12], 3 + 2);

        menu.setPaginationButtonBuilder(buildButtons(toggle));

        if (AnimatronicFiles.getAll().length > 0) {
            Bukkit.getServer().getScheduler().runTaskAsynchronously(Animatronics.getInstance(), new MenuLoader(this, toggle, sender, menu));
        } else {
            sender.sendMessage(strings[14]);
        }

    }

    private SGPaginationButtonBuilder buildButtons(boolean finalToggle) {
        return (buttonType, menu) -> {
            switch (buttonType) {
                case PREV_BUTTON:
                    if (menu.getCurrentPage() > 0) {
                        return new SGButton(
                                new ItemBuilder(Material.ARROW)
                                        .name(strings[8])
                                        .lore(strings[9], strings[10] + menu.getCurrentPage() + "")
                                        .build()
                        ).withListener(e -> {
                            e.setCancelled(true);
                            menu.previousPage(e.getWhoClicked());
                        });
                    } else {
                        return null;
                    }
                case CURRENT_BUTTON:
                    return new SGButton(
                            new ItemBuilder(Material.NAME_TAG)
                                    .name(strings[4] + (menu.getCurrentPage() + 1) + strings[16] + menu.getMaxPage())
                                    .lore(strings[1], strings[2] + (menu.getCurrentPage() + 1) + "")
                                    .build())
                            .withListener(e -> {
                                e.setCancelled(true);
                            });
                case NEXT_BUTTON:
                    if (menu.getCurrentPage() < menu.getMaxPage() - 1) {
                        return new SGButton(
                                new ItemBuilder(Material.ARROW)
                                        .name(strings[3])
                                        .lore(strings[17], strings[10] + (menu.getCurrentPage() + 2) + "")
                                        .build()).withListener(e -> {
                            e.setCancelled(true);
                            menu.nextPage(e.getWhoClicked());
                        });
                    } else {
                        return null;
                    }
                case UNASSIGNED:
                    String state = finalToggle ? strings[0] : strings[13];

                    return new SGButton(
                            new ItemBuilder(Material.TRIPWIRE_HOOK)
                                    .name(strings[15] + state)
                                    .build()
                    ).withListener(e -> {
                        e.setCancelled(true);

                        e.getWhoClicked().closeInventory();

                        // Re-runs this command with the toggle argument
                        String[] args = new String[]{strings[7]};

                        execute(e.getWhoClicked(), args);
                    });

                default:
                    return null;
            }
        };
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 11;
                    break;
                case 4:
                    key = 97;
                    break;
                case 5:
                    key = 103;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
