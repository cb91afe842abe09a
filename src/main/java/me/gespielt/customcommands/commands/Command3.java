package me.gespielt.customcommands.commands;

import cn.nukkit.Player;
import cn.nukkit.command.CommandSender;
import cn.nukkit.command.PluginCommand;

import me.gespielt.customcommands.CustomCommands;

/**
 * Like Command1, but afterwards also runs command3output as the same player.
 */
public class Command3 extends PluginCommand<CustomCommands> {
    public Command3(String name, CustomCommands parent) {
        super(name, parent);
        this.setDescription(this.getPlugin().command3description);
        this.setAliases(new String[]{this.getPlugin().command3alias});
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (sender.hasPermission(this.getPlugin().command3permission)) {
            Player player = (Player) sender;
            player.sendMessage(this.getPlugin().prefix + this.getPlugin().command3message);
            // Runs after the message, with the player as sender, so the player's own permissions
            // apply to it.
            this.getPlugin().getServer().dispatchCommand(player, this.getPlugin().command3output);
        }
        return false;
    }
}
