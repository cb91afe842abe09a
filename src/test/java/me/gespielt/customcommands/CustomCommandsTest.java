/*
 * Tests run the CustomCommands plugin through a real SimpleCommandMap on the PowerNukkit test
 * server. Each test starts from a freshly enabled plugin whose files live in a temporary folder.
 * It then dispatches command labels as a mock player or a mocked console and checks the messages
 * sent and the follow-up commands the server runs. The reload tests first edit the written
 * config.yml on disk, so any change in behaviour can only come from ccreload.
 */
package me.gespielt.customcommands;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.command.CommandSender;
import cn.nukkit.command.SimpleCommandMap;
import cn.nukkit.plugin.JavaPluginLoader;
import cn.nukkit.plugin.PluginDescription;
import cn.nukkit.utils.Config;
import cn.nukkit.utils.Utils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.mockito.InOrder;
import org.powernukkit.tests.api.MockPlayer;
import org.powernukkit.tests.junit.jupiter.PowerNukkitExtension;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

@ExtendWith(PowerNukkitExtension.class)
class CustomCommandsTest {
    /**
     * Mock player from the extension; it starts with none of the plugin's permissions, and tests
     * grant nodes through addAttachment.
     */
    @MockPlayer
    Player player;

    /**
     * A fresh directory for every test, passed to init as both the data folder and the plugin
     * file.
     */
    @TempDir
    File dataFolder;

    Server server;
    SimpleCommandMap commandMap;
    CustomCommands plugin;

    @BeforeEach
    void enablePlugin() throws Exception {
        server = Server.getInstance();
        commandMap = new SimpleCommandMap(server);
        // Must happen before init and enable, so the plugin registers its commands in this map
        // where the tests can look them up.
        doReturn(commandMap).when(server).getCommandMap();
        plugin = new CustomCommands();
        // The commands, aliases and permission nodes checked below come from the plugin.yml on the
        // test classpath.
        PluginDescription description = new PluginDescription(Utils.readFile(getClass().getResourceAsStream("/plugin.yml")));
        plugin.init(new JavaPluginLoader(server), server, description, dataFolder, dataFolder);
        plugin.setEnabled(true);
        // Enabling may already touch the player or server; clearing the recorded calls keeps the
        // never() checks limited to each test's own dispatches.
        clearInvocations(player, server);
    }

    @Test
    void enableWritesConfigAndRegistersTheCommands() {
        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertEquals("Shows the server rules", commandMap.getCommand("rules").getDescription());
        assertEquals("Shows the server version", commandMap.getCommand("info").getDescription());
        assertEquals("Lists the commands you can use", commandMap.getCommand("guide").getDescription());
        assertEquals("Reload CustomCommands", commandMap.getCommand("ccreload").getDescription());
        // An alias resolves to the very same Command object as its main label, not to a copy.
        assertSame(commandMap.getCommand("rules"), commandMap.getCommand("serverrules"));
        assertSame(commandMap.getCommand("info"), commandMap.getCommand("serverinfo"));
        assertSame(commandMap.getCommand("guide"), commandMap.getCommand("commands"));
    }

    @Test
    void command1SendsTheMessage() {
        player.addAttachment(plugin, "customcommands.rules", true);
        commandMap.dispatch(player, "rules");
        verify(player).sendMessage("§6[Server] §rBe fair and have fun!");
    }

    /**
     * Each row gives the permission node, the label, the message expected after the "§6[Server]
     * §r" prefix, and the command the server then runs for the same sender.
     */
    @ParameterizedTest
    @CsvSource({"customcommands.info, info, This server runs:, version",
            "customcommands.guide, guide, You can use these commands:, help"})
    void commands2And3SendTheMessageThenRunTheirOutput(String node, String label, String message, String output) {
        player.addAttachment(plugin, node, true);
        commandMap.dispatch(player, label);
        // InOrder proves the message is sent before the output command is dispatched.
        InOrder order = inOrder(player, server);
        order.verify(player).sendMessage("§6[Server] §r" + message);
        order.verify(server).dispatchCommand(player, output);
    }

    @Test
    void playerWithoutThePermissionGetsNothing() {
        // With no attachment, the player gets no message at all, not even a permission error, and
        // nothing is dispatched.
        commandMap.dispatch(player, "info");
        verify(player, never()).sendMessage(anyString());
        verify(server, never()).dispatchCommand(any(), anyString());
    }

    @Test
    void consoleGetsTheMessageAndRunsTheOutput() {
        CommandSender console = mock(CommandSender.class);
        // The mocked console holds every permission, so all three commands run for it.
        doReturn(true).when(console).hasPermission(anyString());
        commandMap.dispatch(console, "rules");
        commandMap.dispatch(console, "info");
        commandMap.dispatch(console, "guide");
        verify(console).sendMessage("§6[Server] §rBe fair and have fun!");
        verify(server).dispatchCommand(console, "version");
        verify(server).dispatchCommand(console, "help");
    }

    @Test
    void ccreloadAppliesTheEditedConfig() throws Exception {
        editCommand1Message();
        player.addAttachment(plugin, "ccreload.cmd", true);
        commandMap.dispatch(player, "ccreload");
        verify(player).sendMessage("§2The Config was reloaded");
        commandMap.dispatch(player, "rules");
        verify(player).sendMessage("§6[Server] §rEdited");
    }

    @Test
    void ccreloadWithoutThePermissionChangesNothing() throws Exception {
        editCommand1Message();
        // Without ccreload.cmd the reload is refused silently, and the old rules text proves the
        // edited file was never applied.
        commandMap.dispatch(player, "ccreload");
        verify(player, never()).sendMessage(anyString());
        commandMap.dispatch(player, "rules");
        verify(player).sendMessage("§6[Server] §rBe fair and have fun!");
    }

    /**
     * Leaves the new text only on disk, so it can take effect only after a successful reload.
     */
    private void editCommand1Message() throws Exception {
        // The mocked server's own config has no file, so its reload() would throw.
        doReturn(new Config(new File(dataFolder, "nukkit.yml"), Config.YAML)).when(server).getConfig();
        // Granted here so both reload tests can dispatch rules afterwards.
        player.addAttachment(plugin, "customcommands.rules", true);
        File file = new File(dataFolder, "config.yml");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Changes only the rules message; the other entries in the file are written back
        // unchanged.
        Files.write(file.toPath(), text.replace("Be fair and have fun!", "Edited").getBytes(StandardCharsets.UTF_8));
    }
}
