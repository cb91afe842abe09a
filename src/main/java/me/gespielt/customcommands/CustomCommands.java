/*
 * Loads three configurable text commands plus a reload command into a Nukkit server. On enable it
 * makes sure a default config exists and copies every setting into public string fields. Only then
 * does it build and register the command objects, which read those fields back through their
 * plugin reference. Names, descriptions and aliases are fixed when each command is built, while
 * permissions, messages and outputs are read on every run, so a later readConfig call changes only
 * the latter.
 */
package me.gespielt.customcommands;

import cn.nukkit.plugin.PluginBase;
import cn.nukkit.utils.Config;

import me.gespielt.customcommands.commands.Command1;
import me.gespielt.customcommands.commands.Command2;
import me.gespielt.customcommands.commands.Command3;
import me.gespielt.customcommands.commands.ConfigReloadCommand;

public class CustomCommands extends PluginBase {

    /**
     * Put in front of the message of each of the three configured commands when it is sent.
     */
    public String prefix = "";
    /**
     * Each group of six fields holds one command's settings under config keys of the same names;
     * the empty defaults are replaced once readConfig runs.
     */
    public String command1cmd = "";
    public String command1output = "";
    public String command1permission = "";
    public String command1message = "";
    public String command1description = "";
    public String command1alias = "";
    
    public String command2cmd = "";
    public String command2output = "";
    public String command2permission = "";
    public String command2message = "";
    public String command2description = "";
    public String command2alias = "";
    
    public String command3cmd = "";
    public String command3output = "";
    public String command3permission = "";
    public String command3message = "";
    public String command3description = "";
    public String command3alias = "";

    public void onEnable() {
        this.getLogger().info("The plugin was loaded");
        this.getLogger().info("Thank you for using my plugin.");
        

        // Writes the bundled default config only when none exists yet, so that readConfig below
        // has keys to read.
        this.saveDefaultConfig();
        this.readConfig();
        
        // Must come after readConfig(): each constructor copies its description and alias fields
        // when built, and the configured name is the name registered.
        this.getServer().getCommandMap().register(command1cmd, new Command1(command1cmd, this));
        this.getServer().getCommandMap().register(command2cmd, new Command2(command2cmd, this));
        this.getServer().getCommandMap().register(command3cmd, new Command3(command3cmd, this));
        this.getServer().getCommandMap().register("ccreload", new ConfigReloadCommand("ccreload", this));
    }

    /**
     * Copies all nineteen settings from the loaded config into the fields. It reads the in-memory
     * config, so a caller must first reload it from disk to see file changes, as
     * ConfigReloadCommand does.
     */
    public void readConfig() {
        final Config config = this.getConfig();
        // These fields are assigned here when the plugin is enabled, and again by /ccreload.
        this.prefix = config.getString("prefix");
        
        this.command1cmd = config.getString("command1cmd");
        this.command1output = config.getString("command1output");
        this.command1permission = config.getString("command1permission");
        this.command1message = config.getString("command1message");
        this.command1description = config.getString("command1description");
        this.command1alias = config.getString("command1alias");
        
        this.command2cmd = config.getString("command2cmd");
        this.command2output = config.getString("command2output");
        this.command2permission = config.getString("command2permission");
        this.command2message = config.getString("command2message");
        this.command2description = config.getString("command2description");
        this.command2alias = config.getString("command2alias");
        
        this.command3cmd = config.getString("command3cmd");
        this.command3output = config.getString("command3output");
        this.command3permission = config.getString("command3permission");
        this.command3message = config.getString("command3message");
        this.command3description = config.getString("command3description");
        this.command3alias = config.getString("command3alias");
    }
}
