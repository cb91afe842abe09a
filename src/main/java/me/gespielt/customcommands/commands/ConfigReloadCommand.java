/*
 * Re-reads the server config and this plugin's config from disk and refreshes the plugin's fields,
 * for senders with the ccreload.cmd permission.
 */
package me.gespielt.customcommands.commands;

import cn.nukkit.command.CommandSender;
import cn.nukkit.command.PluginCommand;
import cn.nukkit.utils.TextFormat;

import me.gespielt.customcommands.CustomCommands;

public class ConfigReloadCommand extends PluginCommand<CustomCommands> {
    public ConfigReloadCommand(String name, CustomCommands parent) {
        super(name, parent);
        this.setDescription("Reload CustomCommands");
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (sender.hasPermission("ccreload.cmd")) {
            sender.getServer().getConfig().reload();
            // Reloading must come before readConfig, which only copies from the in-memory config;
            // registered command names, descriptions and aliases stay as they were.
            this.getPlugin().getConfig().reload();
            this.getPlugin().getConfig().save();
            this.getPlugin().readConfig();
            sender.sendMessage(TextFormat.DARK_GREEN + "The Config was reloaded");
        }
        return false;
    }
}
