/*
 * Tests the phone screen from Alex's client. Before each test, the mod is loaded and a fresh
 * server is started over a temporary world. Bob joins and leaves, Steve joins, and Alex connects
 * as the local client and is given a phone. The static PhoneClientCache is then emptied. Tests
 * drive the client through useItem, click, scroll, pressKey, typeText and tick. They check the
 * strings drawn in a new render, the client cache and the server's PhoneSavedData. Click and
 * scroll render before they act, so each input lands on a freshly drawn screen.
 */
package com.example.faction;

import static org.junit.jupiter.api.Assertions.*;

import com.example.faction.PhoneMod.PhoneSavedData;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The phone on the client: Alex plays on the local client, Steve is on the server only, Bob joined once and left. */
class ClientJobsTest {
    // where the stand-in's 480 x 420 window puts the phone's parts
    static final int NAV_CHATS_X = 187, NAV_CONTACTS_X = 292, NAV_Y = 370, ROW_X = 240, CHATS_ROW0_Y = 110,
            CONTACTS_ROW0_Y = 120, CONTACTS_ROW1_Y = 170, SEND_X = 320, SEND_Y = 325, NAV_ICON_Y = 360, NAV_TOP_Y = 350,
            TOP_BAR_Y = 80, HEADER_Y = 92;
    /**
     * JUnit gives each test its own empty folder, so saved phone data never leaks between tests.
     */
    @TempDir Path world;
    MinecraftServer server;
    ServerPlayer steve, alex, bob;
    /**
     * m_91087_ returns one shared instance, so its open screen and player carry over between tests
     * until connect replaces them.
     */
    final Minecraft mc = Minecraft.m_91087_();

    @BeforeEach void start() throws Exception {
        ModLoader.loadMods("com.example.faction");
        server = new MinecraftServer(world);
        server.start();
        // Bob joins and leaves so he is a known name but offline, which gives the contacts list
        // one online and one offline entry besides Alex.
        bob = server.join("Bob");
        server.leave(bob);
        steve = server.join("Steve");
        // Alex connects last as the local player; connect also closes any screen a previous test
        // left open.
        alex = mc.connect(server, "Alex");
        // The phone lands in the inventory that Alex's LocalPlayer shares, so useItem has it to
        // use; the command also sends Alex one system message, which the sending test counts.
        server.runCommand(alex, "phone give");
        // These cache fields are static, so without this reset the previous test's values would
        // remain; an empty myUUID lets the first test prove that opening sets it.
        PhoneClientCache.myUUID = "";
        PhoneClientCache.contacts = new ArrayList<>();
        PhoneClientCache.messages = new ArrayList<>();
    }

    /**
     * Stopping here lets the next test start a new server in its own folder.
     */
    @AfterEach void stop() throws Exception { server.stop(); }

    /**
     * Each call renders anew and returns only that pass's strings, so it reflects the state at the
     * moment of the call.
     */
    List<String> drawn() { return mc.render().strings; }
    PhoneSavedData data() { return PhoneSavedData.get(server); }

    @Test void rightClickOpensThePhoneWithThePlayersData() {
        mc.useItem();
        assertInstanceOf(PhoneScreen.class, mc.f_91080_);
        // Opening the phone fills the cache with the opener's UUID.
        assertEquals(alex.m_20149_(), PhoneClientCache.myUUID);
        // Steve is online and Bob is offline, so online players come first; Alex is left out of
        // the list.
        assertEquals(List.of("Steve", "Bob"), PhoneClientCache.contacts.stream().map(c -> c.name()).toList());
    }

    @Test void chatsTabListsConversationsWithLastTextTimeAndUnreadCount() {
        mc.useItem();
        // With no messages yet, the chats tab shows its empty text ("no chats").
        assertTrue(drawn().contains("Нет чатов"));
        // These commands run while the phone is already open, so the rows drawn next show the
        // screen picking up new messages without being reopened.
        server.runCommand(steve, "maxmsg Alex hello there");
        server.runCommand(alex, "maxmsg Bob see you");
        List<String> s = drawn();
        // Steve's row shows his text, an unread count of 1 and the stored timestamp formatted by
        // fmtTime. Bob's row shows Alex's own last message prefixed "Вы: ".
        assertTrue(s.containsAll(List.of("Steve", "hello there", "1", PhoneMod.fmtTime(data().allMessages.get(0).timestamp),
                "Bob", "Вы: see you")), s::toString);
        assertFalse(s.contains("Нет чатов"));
    }

    @Test void contactsTabListsOnlinePlayersFirst() {
        mc.useItem();
        mc.click(NAV_CONTACTS_X, NAV_Y);
        List<String> s = drawn();
        // One of the two contacts is online: Steve is, Bob is not, and Alex does not count
        // himself.
        assertTrue(s.contains("Онлайн: 1 / 2"));
        assertEquals(List.of("Steve", "● в сети", "Bob", "● не в сети"),
                s.stream().filter(List.of("Steve", "Bob", "● в сети", "● не в сети")::contains).toList());
    }

    @Test void scrollingMovesTheContactsList() {
        // Eight more offline names make ten contacts, more than fit on screen.
        for (int i = 0; i < 8; i++) server.leave(server.join("Player" + i));
        mc.useItem();
        mc.click(NAV_CONTACTS_X, NAV_Y);
        assertTrue(drawn().contains("Steve"));
        assertFalse(drawn().contains("Player4"));
        // A negative delta moves later rows into view, pushing Steve off the top.
        mc.scroll(ROW_X, 200, -4);
        assertFalse(drawn().contains("Steve"));
        assertTrue(drawn().contains("Player4"));
    }

    @Test void aRowPartlyHiddenUnderTheBarsTakesNoClickThere() {
        // Four players plus Steve message Alex, giving five chats. Together with the offline Bob
        // there are six contacts, five of them online, so "Онлайн: 5 / 6" marks the contacts tab.
        for (int i = 0; i < 4; i++) server.runCommand(server.join("Player" + i), "maxmsg Alex hi");
        server.runCommand(steve, "maxmsg Alex hi");
        mc.useItem();
        mc.click(NAV_CONTACTS_X, NAV_ICON_Y); // the fifth chat's row reaches under the nav bar
        assertTrue(drawn().contains("Онлайн: 5 / 6"));
        mc.click(NAV_CHATS_X, NAV_TOP_Y); // so does the sixth contact's row
        assertFalse(drawn().contains("Онлайн: 5 / 6"));
        mc.scroll(ROW_X, 200, -1); // the first chat's row reaches under the top bar
        mc.click(ROW_X, TOP_BAR_Y);
        // The test treats the absence of "<" in the drawn strings as proof that no chat opened.
        assertFalse(drawn().contains("<"), "no chat opened");
        mc.click(NAV_CONTACTS_X, NAV_ICON_Y);
        mc.scroll(ROW_X, 200, -3); // the first contact's row reaches under the header and the top bar
        mc.click(ROW_X, HEADER_Y);
        mc.click(ROW_X, TOP_BAR_Y);
        // Neither the header click nor the top-bar click opened a chat, so the contacts tab is
        // still drawn.
        assertTrue(drawn().contains("Онлайн: 5 / 6"));
    }

    @Test void openingAChatShowsItsMessagesAndMarksThemRead() {
        server.runCommand(steve, "maxmsg Alex are you there?");
        mc.useItem();
        // Before the chat is opened, Steve's message counts as unread on the client.
        assertEquals(1, PhoneClientCache.getContact(steve.m_20149_()).unread());
        mc.click(ROW_X, CHATS_ROW0_Y);
        assertTrue(drawn().containsAll(List.of("Steve", "● в сети", "are you there?")));
        // Opening the chat marks the message read on the server, and the client count then drops
        // to zero.
        assertTrue(data().allMessages.get(0).read);
        assertEquals(0, PhoneClientCache.getContact(steve.m_20149_()).unread());

        // 256 is GLFW's Escape key code; here it leaves the chat.
        mc.pressKey(256);
        mc.click(NAV_CONTACTS_X, NAV_Y);
        // The second contact row is the offline Bob, with whom Alex has no messages, so the chat
        // shows its start-a-conversation prompt.
        mc.click(ROW_X, CONTACTS_ROW1_Y);
        assertTrue(drawn().containsAll(List.of("Bob", "Начните переписку")));
    }

    @Test void escapeGoesBackThenClosesAndAClickOutsideCloses() {
        mc.useItem();
        mc.click(NAV_CONTACTS_X, NAV_Y);
        mc.click(ROW_X, CONTACTS_ROW0_Y);
        assertTrue(drawn().contains("Начните переписку"));
        // Escape from a chat opened through contacts returns to the chats tab, not to contacts.
        mc.pressKey(256);
        assertTrue(drawn().containsAll(List.of("Чаты", "Нет чатов")));
        mc.pressKey(256);
        assertNull(mc.f_91080_);
        mc.useItem();
        // (10, 10) lies outside the phone, and a click there closes the screen.
        mc.click(10, 10);
        assertNull(mc.f_91080_);
    }

    @Test void sendingFromThePhoneStoresAndShowsTheMessage() {
        mc.useItem();
        mc.click(NAV_CONTACTS_X, NAV_Y);
        mc.click(ROW_X, CONTACTS_ROW0_Y);
        // 257 is GLFW's Enter key code; with an empty box, pressing it stores nothing.
        mc.pressKey(257);
        mc.typeText("  ");
        mc.click(SEND_X, SEND_Y);
        assertTrue(data().allMessages.isEmpty());
        // A whitespace-only text sends no command at all, so Alex holds only the reply to phone
        // give.
        assertEquals(1, alex.messages.size(), "nothing but /phone give's line: no command was sent");
        mc.typeText("hi Steve");
        // Enter sends "hi Steve" and the Send button sends "and again", and both are stored in
        // that order.
        mc.pressKey(257);
        mc.typeText("and again");
        mc.click(SEND_X, SEND_Y);
        assertEquals(List.of("hi Steve", "and again"), data().allMessages.stream().map(m -> m.text).toList());
        assertEquals(steve.m_20149_(), data().allMessages.get(0).receiverUUID);
        assertTrue(drawn().containsAll(List.of("hi Steve", "and again")));
        // ClientPacketListener drops the connection for a command longer than 256 characters. A
        // third stored message therefore shows the box capped the text so that the whole command
        // stayed within that limit.
        mc.typeText("x".repeat(256));
        mc.click(SEND_X, SEND_Y);
        assertEquals(3, data().allMessages.size(), "as much as the box takes fits in one command");
    }

    @Test void aMessageToAPlayerWhosePhoneIsOpenShowsAtTheEndOfTheChat() {
        for (int i = 0; i < 10; i++) server.runCommand(steve, "maxmsg Alex m" + i);
        mc.useItem();
        mc.click(ROW_X, CHATS_ROW0_Y);
        // A positive delta scrolls back to the oldest message, m0.
        mc.scroll(ROW_X, 200, 20);
        assertTrue(drawn().contains("m0"));
        server.runCommand(steve, "maxmsg Alex just arrived");
        List<String> s = drawn();
        assertTrue(s.contains("just arrived"));
        // A message that arrives while the chat is open moves the view to the end, so m0 scrolls
        // out of sight.
        assertFalse(s.contains("m0"));
    }

    @Test void keyZOpensThePhoneOnTheNextTick() {
        // 90 is GLFW's Z key code. With no screen open, the press only queues a click on the
        // mapping bound to that key.
        mc.pressKey(90);
        assertNull(mc.f_91080_);
        // The tick posts client tick events, and the queued click is consumed during them, which
        // opens the phone.
        mc.tick();
        assertInstanceOf(PhoneScreen.class, mc.f_91080_);
    }
}
