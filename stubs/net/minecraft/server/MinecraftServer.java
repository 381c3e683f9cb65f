// Stand-in for Minecraft's MinecraftServer, not the real game: one overworld, players joining by name, typed commands.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;

public class MinecraftServer {
    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private ServerLevel overworld;

    public MinecraftServer(Path worldFolder) { this.worldFolder = worldFolder; }
    public PlayerList m_6846_() { return playerList; }
    public GameProfileCache m_129927_() { return profileCache; }
    public ServerLevel m_129783_() { return overworld; }

    public void start() {
        overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(name);
        playerList.m_11314_().add(player);
        profileCache.add(new GameProfile(player.getUUID(), name));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Only drops the player from the list; Forge's server also posts PlayerLoggedOutEvent.
     */
    public void leave(ServerPlayer player) { playerList.m_11314_().remove(player); }

    /** Runs the line (without "/") as the player, at permission level 0. */
    public void runCommand(ServerPlayer player, String line) {
        // Every player runs at level 0 here; the real server uses the player's own permission
        // level.
        try { dispatcher.execute(line, new CommandSourceStack(player, 0)); }
        catch (CommandSyntaxException e) { player.m_213846_(Component.m_237113_(e.getMessage())); }
    }

    public void stop() throws IOException {
        overworld.m_8895_().save();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(overworld));
    }
}
