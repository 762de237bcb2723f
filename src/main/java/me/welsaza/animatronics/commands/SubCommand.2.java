package me.welsaza.animatronics.commands;

import org.bukkit.command.CommandSender;

public interface SubCommand {

    String getName2();

    void execute(CommandSender command, String[] input);

}
