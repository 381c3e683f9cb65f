/*
 * Tests the mod's server-side behaviour by running commands as players would type them. Before
 * each test, the mod is loaded and a fresh server is started over a temporary world. Assertions
 * read PhoneSavedData through data(), which fetches it anew each time, so after a restart it
 * returns the reloaded copy. Two tests work on a bare PhoneSavedData to check its trimming, read
 * marking, partner order and known-player order directly.
 */
package com.example.faction;

import static org.junit.jupiter.api.Assertions.*;

import com.example.faction.PhoneMod.ChatMessage;
import com.example.faction.PhoneMod.PhoneSavedData;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's server-side jobs, run in the stand-in game as a player types them. */
class ServerJobsTest {
    /**
     * This folder stays the same within a test, so a server restarted over it reads back what the
     * first server saved.
     */
    @TempDir Path world;
    MinecraftServer server;

    @BeforeEach void start() throws Exception {
        ModLoader.loadMods("com.example.faction");
        server = new MinecraftServer(world);
        server.start();
    }

    @AfterEach void stop() throws Exception { server.stop(); }

    PhoneSavedData data() { return PhoneSavedData.get(server); }

    @Test void modLoadsThePhoneItem() {
        assertInstanceOf(PhoneMod.PhoneItem.class, PhoneMod.PHONE_ITEM.get());
    }

    @Test void phoneGiveHandsOutANamedPhone() {
        ServerPlayer steve = server.join("Steve");
        server.runCommand(steve, "phone give");
        assertEquals(1, steve.m_150109_().items.size());
        ItemStack phone = steve.m_150109_().items.get(0);
        assertSame(PhoneMod.PHONE_ITEM.get(), phone.getItem());
        assertEquals("Смартфон", phone.getHoverName().getString());
        // Giving the phone sends exactly one system message and nothing else.
        assertEquals(List.of("§a[MAX] §fПолучен смартфон! ПКМ чтобы открыть."), steve.messages);
    }

    @Test void maxmsgReachesOnlineAndOfflinePlayersButNoUnknownName() {
        ServerPlayer steve = server.join("Steve"), alex = server.join("Alex"), bob = server.join("Bob");
        server.leave(bob);
        server.runCommand(steve, "maxmsg Alex hi there, Alex");
        server.runCommand(steve, "maxmsg Bob are you still around?");
        // Nobody never joined, so no message is stored and Steve gets an error reply, while the
        // offline Bob still receives his message.
        server.runCommand(steve, "maxmsg Nobody hello");
        List<ChatMessage> all = data().allMessages;
        assertEquals(2, all.size());
        assertEquals(List.of(steve.m_20149_(), "Steve", alex.m_20149_(), "Alex", "hi there, Alex"),
                List.of(all.get(0).senderUUID, all.get(0).senderName, all.get(0).receiverUUID, all.get(0).receiverName, all.get(0).text));
        assertEquals(bob.m_20149_(), all.get(1).receiverUUID);
        assertEquals("are you still around?", all.get(1).text);
        assertEquals("§c[MAX] §fИгрок §eNobody §fне найден.", steve.messages.get(steve.messages.size() - 1));
    }

    @Test void loginRecordsThePlayersName() {
        ServerPlayer steve = server.join("Steve");
        // Joining stores the player's name under their UUID.
        assertEquals("Steve", data().playerNames.get(steve.m_20149_()));
    }

    @Test void messagesReadFlagsAndNamesSurviveARestart() throws Exception {
        ServerPlayer steve = server.join("Steve"), alex = server.join("Alex");
        server.runCommand(steve, "maxmsg Alex one");
        server.runCommand(alex, "maxmsg Steve two");
        // markRead(reader, partner) marks only the partner's messages to the reader, so Steve's
        // "one" becomes read and Alex's "two" stays unread.
        data().markRead(alex.m_20149_(), steve.m_20149_());
        // The timestamp is captured before the stop to prove it comes back unchanged after the
        // reload.
        long ts = data().allMessages.get(0).timestamp;
        server.stop();
        server = new MinecraftServer(world);
        server.start();
        List<ChatMessage> all = data().allMessages;
        assertEquals(List.of("one", "two"), all.stream().map(m -> m.text).toList());
        assertEquals(List.of(true, false), all.stream().map(m -> m.read).toList());
        assertEquals(List.of("Steve", "Alex"), all.stream().map(m -> m.senderName).toList());
        assertEquals(ts, all.get(0).timestamp);
        assertEquals("Alex", data().playerNames.get(alex.m_20149_()));
        assertEquals("Steve", data().playerNames.get(steve.m_20149_()));
    }

    @Test void savedDataKeepsTheNewest2000AndMarksOnlyThePartnersMessagesRead() {
        PhoneSavedData d = new PhoneSavedData();
        // 2001 additions against a cap of 2000 drop the oldest message, m0, so m1 comes first.
        for (int i = 0; i < 2001; i++) d.addMessage("a", "A", "b", "B", "m" + i);
        assertEquals(2000, d.allMessages.size());
        assertEquals("m1", d.allMessages.get(0).text);

        d = new PhoneSavedData();
        d.addMessage("a", "A", "b", "B", "a to b");
        d.addMessage("b", "B", "a", "A", "b to a");
        d.addMessage("c", "C", "a", "A", "c to a");
        d.markRead("a", "b");
        // Only b's message to a is marked read; a's own message to b and c's message stay unread.
        assertEquals(List.of(false, true, false), d.allMessages.stream().map(m -> m.read).toList());
        // c, whose message was added last, comes before b.
        assertEquals(List.of("c", "b"), d.getConversationPartners("a"));
        // The latest message in either direction counts, which here is b's reply.
        assertEquals("b to a", d.getLastMessage("a", "b").text);
    }

    @Test void knownPlayersPutOnlineOnesFirstThenMessagePartnersThenOtherNamesButNotOneself() {
        ServerPlayer bob = server.join("Bob"), carl;
        server.leave(bob);
        server.leave(carl = server.join("Carl"));
        ServerPlayer steve = server.join("Steve"), alex = server.join("Alex");
        server.runCommand(steve, "maxmsg Carl hi");
        // For Steve, the online Alex comes first, then Carl as a message partner, then Bob, who is
        // only a known name; Steve himself is left out.
        assertEquals(List.of(alex.m_20149_(), carl.m_20149_(), bob.m_20149_()), data().getAllKnownUUIDs(server, steve.m_20149_()));
    }
}
