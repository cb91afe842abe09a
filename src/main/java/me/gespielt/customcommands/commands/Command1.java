/*
 * Defines the first configured command: its description and single alias come from the plugin
 * fields when it is built, and its reply, the prefix plus command1message, goes only to senders
 * holding command1permission.
 */
package me.gespielt.customcommands.commands;

import cn.nukkit.command.CommandSender;
import cn.nukkit.command.PluginCommand;

import me.gespielt.customcommands.CustomCommands;

public class Command1 extends PluginCommand<CustomCommands> {
    public Command1(String name, CustomCommands parent) {
        super(name, parent);
        this.setDescription(this.getPlugin().command1description);
        this.setAliases(new String[]{this.getPlugin().command1alias});
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Without the permission the sender gets no reply at all.
        if (sender.hasPermission(this.getPlugin().command1permission)) {
            sender.sendMessage(this.getPlugin().prefix + this.getPlugin().command1message);
        }
        return false;
    }
}
