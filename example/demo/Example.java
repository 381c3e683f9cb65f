// The example: it does the host's part of the stand-in game (stubs/) and runs the mod's jobs, printing what they did.
package demo;

import com.example.faction.PhoneMod.PhoneSavedData;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

public class Example {
    public static void main(String[] args) throws Exception {
        // Must come first so the mod's handlers exist before the server posts level load, command
        // registration and login events.
        ModLoader.loadMods("com.example.faction");
        Path world = Path.of("target", "example-world");
        // Removes the earlier run's world; reverse order deletes files before their folders, which
        // must be empty to delete.
        if (Files.exists(world)) try (Stream<Path> files = Files.walk(world)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        // Bob joins and leaves, so the server has seen him but he is offline when Steve writes.
        server.leave(server.join("Bob"));
        ServerPlayer steve = server.join("Steve");
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer alex = mc.connect(server, "Alex"); // Alex plays on the local client
        run(server, alex, "phone give");
        run(server, steve, "maxmsg Alex Привет! Как дела?");
        run(server, steve, "maxmsg Bob Ты где?");
        run(server, steve, "maxmsg Nobody hello");
        System.out.println("Alex's inventory: " + alex.m_150109_().items.get(0).getHoverName().getString());

        System.out.println("Alex right-clicks the phone");
        // Calls the held item's use method on the client side, then with the overworld and Alex's
        // server player.
        mc.useItem();
        frame(mc, "phone-chats.png");
        System.out.println("Alex opens the chat with Steve and replies");
        mc.click(240, 110);
        mc.typeText("Отлично, спасибо");
        mc.pressKey(257);
        frame(mc, "phone-chat.png");
        // Screen treats 256 as close; the second press reaches a screen left open by the first, or
        // the key mappings when none is.
        mc.pressKey(256);
        mc.pressKey(256);
        for (ServerPlayer p : new ServerPlayer[] { steve, alex })
            System.out.println(p.m_7755_().getString() + "'s chat: " + p.messages);
        print("stored", server);
        server.stop();

        // A fresh server on the same folder loads what stop() saved, so the second listing shows
        // whether messages survive a restart.
        MinecraftServer again = new MinecraftServer(world);
        again.start();
        print("after a restart on the same world", again);
        again.stop();
    }

    static void run(MinecraftServer server, ServerPlayer player, String line) {
        System.out.println(player.m_7755_().getString() + " types /" + line);
        // A line that fails to parse reaches the player as a chat message instead of throwing.
        server.runCommand(player, line);
    }

    static void frame(Minecraft mc, String name) throws Exception {
        GuiGraphics g = mc.render();
        ImageIO.write(g.image, "png", Path.of("target", name).toFile());
        System.out.println("  target/" + name + " shows: " + g.strings);
    }

    static void print(String title, MinecraftServer server) {
        PhoneSavedData data = PhoneSavedData.get(server);
        System.out.println("== messages " + title + ":");
        for (var m : data.allMessages)
            System.out.println("  " + m.senderName + " -> " + m.receiverName + ": " + m.text + (m.read ? " (read)" : ""));
        System.out.println("  player names: " + data.playerNames.values());
    }
}
