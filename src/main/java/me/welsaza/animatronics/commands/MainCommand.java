/*
 * Picks the sub-command from the plug-in's command map by the first argument and checks that the
 * sender holds the permission named by its full name. It then runs it with all the arguments, the
 * first one included.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The executor of the plug-in's command: hands it to the sub-command named by its first argument.
 */
public class MainCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        SubCommand subCommand = args.length == 0 ? null : Animatronics.getInstance().commands.get(args[0]);
        // Returning false, for no arguments or an unknown name, makes Bukkit show the command's
        // usage.
        if (subCommand == null) {
            return false;
        }
        if (!sender.hasPermission(subCommand.getFullName())) {
            sender.sendMessage(ChatColor.RED + "You may not use this command.");
            return true;
        }
        subCommand.execute(sender, args);
        return true;
    }
}
