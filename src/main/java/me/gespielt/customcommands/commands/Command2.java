package me.gespielt.customcommands.commands;

import cn.nukkit.command.CommandSender;
import cn.nukkit.command.PluginCommand;

import me.gespielt.customcommands.CustomCommands;

/**
 * Like Command1, but afterwards also runs command2output as the same sender.
 */
public class Command2 extends PluginCommand<CustomCommands> {
    public Command2(String name, CustomCommands parent) {
        super(name, parent);
        this.setDescription(this.getPlugin().command2description);
        this.setAliases(new String[]{this.getPlugin().command2alias});
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (sender.hasPermission(this.getPlugin().command2permission)) {
            sender.sendMessage(this.getPlugin().prefix + this.getPlugin().command2message);
            // Runs after the message, with the same sender, so the sender's own permissions
            // apply to it.
            this.getPlugin().getServer().dispatchCommand(sender, this.getPlugin().command2output);
        }
        return false;
    }
}
