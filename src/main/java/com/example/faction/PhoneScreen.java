/*
 * Draws a phone-shaped messaging interface centred over the game, with three views: a chat list, a
 * contact list and an open conversation, all read from PhoneClientCache. Every render pass
 * recomputes the phone position and rebuilds hitBoxes while rows and buttons are drawn, so a click
 * acts on what the last frame showed. The shared state is tab, chatUUID and the three scroll
 * offsets; openChat and switchTo change the view, and a scrollChat of Integer.MAX_VALUE is
 * resolved to the bottom on the next conversation draw. Messages go out as a "maxmsg" command
 * built from the contact's name, and opening a chat calls PhoneNetwork.sendMarkRead.
 */
package com.example.faction;

import com.mojang.blaze3d.systems.RenderSystem;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * All coordinates below are GUI pixels measured from px,py, the phone's top-left corner, so moving
 * the phone only means changing those two fields.
 */
@OnlyIn(Dist.CLIENT)
public class PhoneScreen extends Screen {

    /* ── مقاسات الهاتف ─────────────────────────────────────── */
    private static final int PW  = 210;
    /**
     * The list views get PH-STH-TBH-NBH = 380-18-48-48 = 266 pixels of content height, and the
     * conversation view loses 44 more to the input strip, leaving 222.
     */
    private static final int PH  = 380;
    /**
     * Corner radius passed to fillRR for the outer frame; each shadow ring adds its offset to it.
     */
    private static final int CR  = 18;  // rounding
    private static final int TBH = 48;  // top bar
    private static final int NBH = 48;  // nav bar
    /**
     * The top bar starts STH below py, and the clock is drawn back up inside this strip.
     */
    private static final int STH = 18;  // status bar

    /* ── الألوان ────────────────────────────────────────────── */
    private static final int C_FRAME     = 0xFF2A2A2E;
    private static final int C_BODY      = 0xFF111114;
    private static final int C_TOPBAR    = 0xFF16161A;
    private static final int C_CONTENT   = 0xFF0E0E12;
    private static final int C_NAVBAR    = 0xFF111115;
    private static final int C_SURFACE   = 0xFF1E1E23;
    private static final int C_DIVIDER   = 0xFF1C1C21;
    private static final int C_ACCENT    = 0xFF0A7CFF;
    private static final int C_ACCENT2   = 0xFF0055CC;
    private static final int C_WHITE     = 0xFFFFFFFF;
    private static final int C_GRAY1     = 0xFFAAAAAA;
    private static final int C_GRAY2     = 0xFF666666;
    private static final int C_GRAY3     = 0xFF333338;
    private static final int C_GREEN     = 0xFF34C759;
    private static final int C_RED       = 0xFFFF3B30;
    private static final int C_BUBBLE_ME = 0xFF0A5CD8;
    private static final int C_BUBBLE_THEM = 0xFF1E1E28;
    private static final int C_INPUT_BG  = 0xFF1A1A1F;

    /* ── الحالة ─────────────────────────────────────────────── */
    private enum Tab { CHATS, CONTACTS, CHAT }
    /**
     * CHAT is not a nav button; it is reached only through openChat, and it needs chatUUID to show
     * anything.
     */
    private Tab    tab        = Tab.CHATS;
    /**
     * Null means no conversation is chosen, and drawChat and sendMessage then do nothing.
     */
    private String chatUUID   = null; // UUID المحادثة المفتوحة
    private int    scrollChats   = 0;
    private int    scrollContacts = 0;
    /**
     * Integer.MAX_VALUE means "jump to the bottom"; drawChat replaces it with the real maximum
     * once the conversation's height is known.
     */
    private int    scrollChat    = Integer.MAX_VALUE;

    private EditBox inputBox;
    /**
     * Filled in draw order each frame, so later entries sit on top, and the click handler scans
     * the list backwards to pick the topmost one.
     */
    private final List<HitBox> hitBoxes = new ArrayList<>();
    private int px, py; // مكان الهاتف

    public PhoneScreen() {
        super(Component.m_237113_("MAX"));
    }

    /* ══ init ═══════════════════════════════════════════════ */
    @Override
    protected void m_7856_() {
        // Centres the phone: with a 430-wide screen, px = (430-210)/2 = 110.
        px = (f_96543_  - PW) / 2;
        py = (f_96544_ - PH) / 2;
        // The starting position only matters until drawInput, which moves and resizes the box on
        // every frame the conversation is shown.
        inputBox = new EditBox(f_96547_, px + 12, py + PH - NBH - 36, PW - 56, 22, Component.m_237119_());
        inputBox.m_94199_(256 - 24); // الأمر حتى 256: ناقص "maxmsg " واسم حتى 16 ومسافة
        inputBox.m_94182_(false);
        inputBox.m_94202_(C_WHITE);
        // This flag stays false outside the conversation view; switchTo, openChat and drawInput
        // set it, and key and character forwarding check it first.
        inputBox.f_93624_ = false;
        m_7787_(inputBox);
    }

    // عند وصول بيانات جديدة ننزل إلى آخر المحادثة
    public void onDataUpdated() {
        // Only an open conversation is pushed to its newest message; the list offsets keep their
        // places.
        if (tab == Tab.CHAT) scrollChat = Integer.MAX_VALUE;
    }

    /* ══ render ════════════════════════════════════════════ */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Recomputed every frame, so the phone follows the current screen size, not the size at
        // setup.
        px = (f_96543_  - PW) / 2;
        py = (f_96544_ - PH) / 2;
        // Hit boxes from the previous frame must go before any view adds new ones.
        hitBoxes.clear();

        // خلفية معتمة فوق الشاشة
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xBB000000);

        drawPhone(g);

        // محتوى داخل الهاتف
        int cy = py + STH + TBH;
        // The conversation view ends 44 pixels higher, so message bubbles never draw under the
        // input strip.
        int ch = PH - STH - TBH - NBH - (tab == Tab.CHAT ? 44 : 0);

        // scissor لمنع التمرير خارج المنطقة
        enableScissor(px + 1, cy, PW - 2, ch);
        switch (tab) {
            case CHATS    -> drawChats(g, mx, my, cy, ch);
            case CONTACTS -> drawContacts(g, mx, my, cy, ch);
            case CHAT     -> drawChat(g, mx, my, cy, ch);
            default -> {}
        }
        RenderSystem.disableScissor();

        // Both bars are drawn after the content, so their hit boxes come later in the list and win
        // over any row beneath them.
        drawTopBar(g, mx, my);
        drawNavBar(g, mx, my);
        if (tab == Tab.CHAT) drawInput(g, mx, my);

        // hover إبراز
        for (HitBox h : hitBoxes)
            if (h.contains(mx, my)) g.m_280509_(h.x, h.y, h.x+h.w, h.y+h.h, 0x0FFFFFFF);

        // The superclass pass comes last, after all of the phone's own drawing.
        super.m_88315_(g, mx, my, pt);
    }

    /* ── إطار الهاتف ─────────────────────────────────────── */
    private void drawPhone(GuiGraphics g) {
        // ظل
        for (int i = 3; i >= 1; i--) {
            // Alpha shrinks outward: ring 1 gets 45, ring 2 gets 30 and ring 3 gets 15, shifted
            // into the top colour byte on a black base.
            int a = 60 - i*15;
            fillRR(g, px-i, py-i, PW+i*2, PH+i*2, CR+i, (a<<24));
        }
        // إطار خارجي
        fillRR(g, px,   py,   PW,   PH,   CR,   C_FRAME);
        // The body is inset 2 pixels with a radius 2 smaller, so an even 2-pixel frame edge shows
        // around it.
        fillRR(g, px+2, py+2, PW-4, PH-4, CR-2, C_BODY);

        // Notch
        g.m_280509_(px+PW/2-10, py+6, px+PW/2+10, py+12, C_BODY);
        // The camera dot is a fully rounded 8x4 pill, since fillRR limits r to half the height.
        fillRR(g, px+PW/2-4, py+7, 8, 4, 2, C_FRAME);
        g.m_280509_(px+PW/2-18, py+8, px+PW/2-12, py+10, C_FRAME);
        g.m_280509_(px+PW/2+12, py+8, px+PW/2+18, py+10, C_FRAME);

        // أزرار جانبية
        g.m_280509_(px+PW, py+80, px+PW+2, py+100, C_FRAME);
        g.m_280509_(px-2, py+75, px, py+92, C_FRAME);
        g.m_280509_(px-2, py+96, px, py+113, C_FRAME);

        // شاشة داخلية
        g.m_280509_(px+3, py+STH, px+PW-3, py+PH-3, C_CONTENT);
    }

    /* ── شريط الحالة ─────────────────────────────────────── */
    private void drawStatusBar(GuiGraphics g) {
        LocalTime now = LocalTime.now();
        // Hours and minutes are zero-padded, so 9:05 becomes "09:05".
        String time = String.format("%02d:%02d", now.getHour(), now.getMinute());
        g.m_280056_(f_96547_, time, px+10, py+5, C_WHITE, false);
        // نسبة بطارية وهمية
        g.m_280056_(f_96547_, "93", px+PW-22, py+5, C_WHITE, false);
    }

    /* ── شريط علوي ───────────────────────────────────────── */
    private void drawTopBar(GuiGraphics g, int mx, int my) {
        int ty = py + STH;
        g.m_280509_(px+3, ty, px+PW-3, ty+TBH, C_TOPBAR);
        g.m_280509_(px+3, ty+TBH-1, px+PW-3, ty+TBH, C_DIVIDER);

        // الوقت والبطارية
        LocalTime now = LocalTime.now();
        String time = String.format("%02d:%02d", now.getHour(), now.getMinute());
        // ty-13 equals py+5, which places the clock inside the status strip above the bar.
        g.m_280056_(f_96547_, time, px+8, ty-13, C_WHITE, false);
        g.m_280056_(f_96547_, "▲ 93", px+PW-34, ty-13, C_WHITE, false);

        if (tab == Tab.CHAT) {
            // زر الرجوع
            g.m_280056_(f_96547_, "<", px+8, ty+18, C_ACCENT, false);
            // This hit box spans px+3 to px+31, the same band the mouse handler checks for the
            // back button before it scans the hit boxes.
            hitBoxes.add(new HitBox(px+3, ty, 28, TBH, () -> switchTo(Tab.CHATS)));

            // اسم المحادثة
            PhoneNetwork.PhoneDataPacket.ContactEntry c = chatUUID != null
                ? PhoneClientCache.getContact(chatUUID) : null;
            // When the contact is missing from the cache, the bar shows a fixed title and an
            // offline state.
            String name = c != null ? c.name() : "Чат";
            boolean online = c != null && c.online();
            drawAvatar(g, px+22, ty+7, 32, name, online);
            g.m_280056_(f_96547_, name, px+60, ty+9, C_WHITE, false);
            g.m_280056_(f_96547_, online ? "● в сети" : "● не в сети",
                px+60, ty+23, online ? C_GREEN : C_GRAY2, false);
        } else {
            String title = tab == Tab.CHATS ? "Чаты" : "Контакты";
            g.m_280056_(f_96547_, title, px+12, ty+17, C_WHITE, false);

            // شارة إجمالي غير مقروء
            if (tab == Tab.CHATS) {
                // Unread counts of every contact are summed, and the badge shows "99+" above 99.
                int un = PhoneClientCache.contacts.stream().mapToInt(x->x.unread()).sum();
                if (un > 0) {
                    String b = un > 99 ? "99+" : String.valueOf(un);
                    int bw = f_96547_.m_92895_(b)+8;
                    fillRR(g, px+PW-bw-10, ty+15, bw, 14, 6, C_RED);
                    g.m_280056_(f_96547_, b, px+PW-bw-6, ty+17, C_WHITE, false);
                }
            }
        }
    }

    /* ── شريط سفلي تنقّل ─────────────────────────────────── */
    private void drawNavBar(GuiGraphics g, int mx, int my) {
        // The bar's top edge is NBH+2 above the phone's bottom, and it is filled down to py+PH-3
        // to meet the inner screen edge.
        int ny = py + PH - NBH - 2;
        g.m_280509_(px+3, ny, px+PW-3, py+PH-3, C_NAVBAR);
        g.m_280509_(px+3, ny, px+PW-3, ny+1, C_DIVIDER);

        // Button centres are a quarter and three quarters across: with PW = 210 they sit 52 and
        // 157 pixels right of px.
        int[] cxs   = { px+PW/4,      px+PW*3/4 };
        String[] labels = { "Чаты", "Контакты" };
        Tab[] tabs  = { Tab.CHATS, Tab.CONTACTS };

        for (int i = 0; i < 2; i++) {
            int cx = cxs[i];
            // Inside a conversation the Chats button stays highlighted.
            boolean active = tab == tabs[i] || (tab == Tab.CHAT && i == 0);
            int col = active ? C_ACCENT : C_GRAY2;

            if (active) fillRR(g, cx-16, ny, 32, 2, 1, C_ACCENT);

            // أيقونة بسيطة
            g.m_280137_(f_96547_, i==0 ? "✉" : "☺", cx, ny+10, col);
            g.m_280137_(f_96547_, labels[i], cx, ny+24, col);

            // شارة في نافبار الشاتس
            if (i == 0) {
                int un = PhoneClientCache.contacts.stream().mapToInt(x->x.unread()).sum();
                if (un > 0) {
                    // The nav badge is smaller than the top-bar badge, so it caps at "9+".
                    String b = un > 9 ? "9+" : String.valueOf(un);
                    fillRR(g, cx+6, ny+6, f_96547_.m_92895_(b)+6, 9, 4, C_RED);
                    g.m_280056_(f_96547_, b, cx+9, ny+7, C_WHITE, false);
                }
            }

            // The loop index cannot be captured by the lambda, so the tab is copied into a final
            // local.
            final Tab t = tabs[i];
            hitBoxes.add(new HitBox(cx-30, ny, 60, NBH, () -> switchTo(t)));
        }
    }

    /* ── حقل الإدخال ─────────────────────────────────────── */
    private void drawInput(GuiGraphics g, int mx, int my) {
        // iy = py+380-48-44 = py+288; the mouse handler computes the same value to route clicks to
        // the field and the send button.
        int iy = py + PH - NBH - 44;
        fillRR(g, px+4, iy, PW-8, 36, 10, C_INPUT_BG);
        g.m_280509_(px+4, iy, px+PW-4, iy+1, C_FRAME);
        g.m_280509_(px+4, iy+35, px+PW-4, iy+36, C_FRAME);

        // زر إرسال
        boolean hs = inBox(mx,my, px+PW-44, iy+3, 36, 30);
        fillRR(g, px+PW-44, iy+3, 36, 30, 8, hs ? C_ACCENT : C_ACCENT2);
        g.m_280137_(f_96547_, "→", px+PW-26, iy+12, C_WHITE);

        if (inputBox != null) {
            // The box is repositioned every frame because px and py can change between frames.
            inputBox.m_252865_(px+10); inputBox.m_253211_(iy+7);
            inputBox.m_93674_(PW-58);
            inputBox.f_93624_ = true;
            inputBox.m_88315_(g, mx, my, 0.0F);
        }
    }

    /* ══ قسم الشاتس ══════════════════════════════════════ */
    private void drawChats(GuiGraphics g, int mx, int my, int cy, int ch) {
        // نعرض المحادثات الموجودة فقط
        List<PhoneNetwork.PhoneDataPacket.ContactEntry> list = new ArrayList<>();
        // Only contacts with a non-empty last message become chats, in the cache's order.
        for (var c : PhoneClientCache.contacts)
            if (!c.lastText().isEmpty()) list.add(c);

        if (list.isEmpty()) {
            g.m_280137_(f_96547_, "Нет чатов", px+PW/2, cy+ch/2-6, C_GRAY2);
            g.m_280137_(f_96547_, "Откройте Контакты", px+PW/2, cy+ch/2+8, C_GRAY3);
            return;
        }

        int IH = 56;
        // The offset is clamped to the list height minus the view: 10 chats give 10*56-266 = 294
        // pixels of scroll, and fewer than five give 0.
        scrollChats = clamp(scrollChats, 0, Math.max(0, list.size()*IH - ch));

        int y = cy - scrollChats;
        for (var c : list) {
            // Rows wholly above or below the content area are skipped, but y still advances for
            // them.
            if (y+IH > cy && y < cy+ch) {
                // خلفية الصف
                g.m_280509_(px+3, y, px+PW-3, y+IH, C_CONTENT);
                // أفاتار
                drawAvatar(g, px+8, y+8, 38, c.name(), c.online());
                // اسم
                int nameCol = c.unread() > 0 ? C_WHITE : C_GRAY1;
                g.m_280056_(f_96547_, trunc(c.name(),16), px+54, y+10, nameCol, false);
                // وقت آخر رسالة
                if (c.lastTs() > 0) {
                    // The time string is measured so its right edge sits 8 pixels from the phone's
                    // edge.
                    g.m_280056_(f_96547_, PhoneMod.fmtTime(c.lastTs()),
                        px+PW-f_96547_.m_92895_(PhoneMod.fmtTime(c.lastTs()))-8,
                        y+10, C_GRAY2, false);
                }
                // معاينة الرسالة
                String prev = (c.lastMine() ? "Вы: " : "") + trunc(c.lastText(), 22);
                // Own last messages get a prefix, and the preview is cut to 22 characters plus an
                // ellipsis.
                g.m_280056_(f_96547_, prev, px+54, y+24, C_GRAY2, false);
                // شارة غير مقروء
                if (c.unread() > 0) {
                    String b = c.unread()>99 ? "99+" : String.valueOf(c.unread());
                    int bw = f_96547_.m_92895_(b)+8;
                    fillRR(g, px+PW-bw-8, y+34, bw, 13, 6, C_ACCENT);
                    g.m_280056_(f_96547_, b, px+PW-bw-4, y+36, C_WHITE, false);
                }
                // فاصل
                g.m_280509_(px+52, y+IH-1, px+PW-4, y+IH, C_DIVIDER);
                // hitbox
                final String uuid = c.uuid();
                // The hit box is cut to the visible part of the row: a row starting 20 pixels
                // above cy gets a box from cy that is 36 pixels tall, so hidden parts cannot catch
                // clicks.
                hitBoxes.add(new HitBox(px+3, Math.max(y,cy), PW-6, Math.min(y+IH,cy+ch)-Math.max(y,cy), () -> openChat(uuid)));
            }
            y += IH;
        }
    }

    /* ══ قسم جهات الاتصال ════════════════════════════════ */
    private void drawContacts(GuiGraphics g, int mx, int my, int cy, int ch) {
        // Unlike the chat list, every cached contact is listed, with or without messages.
        List<PhoneNetwork.PhoneDataPacket.ContactEntry> list = PhoneClientCache.contacts;

        if (list.isEmpty()) {
            g.m_280137_(f_96547_, "Нет игроков", px+PW/2, cy+ch/2, C_GRAY2);
            return;
        }

        // عنوان القسم
        long onlineCnt = list.stream().filter(c->c.online()).count();
        g.m_280056_(f_96547_, "Онлайн: " + onlineCnt + " / " + list.size(), px+10, cy+4, C_GRAY2, false);

        int IH = 48;
        // The count line takes the first 16 pixels, and the list scrolls in the space below it.
        int listY = cy+16;
        int listH = ch-16;
        scrollContacts = clamp(scrollContacts, 0, Math.max(0, list.size()*IH - listH));
        // A second, smaller clip makes rows slide under the count line instead of over it.
        enableScissor(px+1, listY, PW-2, listH);

        int y = listY - scrollContacts;
        for (var c : list) {
            if (y+IH > listY && y < listY+listH) {
                drawAvatar(g, px+8, y+6, 34, c.name(), c.online());
                g.m_280056_(f_96547_, trunc(c.name(),18), px+50, y+8,
                    c.online() ? C_WHITE : C_GRAY1, false);
                g.m_280056_(f_96547_, c.online() ? "● в сети" : "● не в сети", px+50, y+21,
                    c.online() ? C_GREEN : C_GRAY3, false);
                g.m_280509_(px+48, y+IH-1, px+PW-4, y+IH, C_DIVIDER);
                final String uuid = c.uuid();
                hitBoxes.add(new HitBox(px+3, Math.max(y,listY), PW-6, Math.min(y+IH,listY+listH)-Math.max(y,listY), () -> openChat(uuid)));
            }
            y += IH;
        }
        // This ends all clipping, not just the inner one; the render method then disables it
        // again.
        RenderSystem.disableScissor();
    }

    /* ══ شاشة المحادثة ═══════════════════════════════════ */
    private void drawChat(GuiGraphics g, int mx, int my, int cy, int ch) {
        // No chosen conversation draws nothing, not even the empty-state text.
        if (chatUUID == null) return;
        List<PhoneNetwork.PhoneDataPacket.MsgEntry> msgs = PhoneClientCache.getConversation(chatUUID);
        if (msgs.isEmpty()) {
            g.m_280137_(f_96547_, "Начните переписку", px+PW/2, cy+ch/2, C_GRAY3);
            return;
        }

        // حساب إجمالي الارتفاع لتقدير الـ scroll
        int totalH = 8;
        // إعداد الأسطر المُكسَّرة مسبقاً
        List<List<String>> wrapped = new ArrayList<>();
        // Each message is wrapped once here, and the lines are reused for drawing, so wrapText
        // runs once per message per frame.
        for (var m : msgs) {
            List<String> lines = wrapText(m.text(), 130);
            wrapped.add(lines);
            // Each message adds 10 pixels per line plus 18, on top of a base of 8; three one-line
            // messages give 8+3*28 = 92.
            totalH += lines.size()*10 + 18;
        }

        int maxScroll = Math.max(0, totalH - ch);
        // القيمة القصوى تعني الانتقال إلى أسفل المحادثة
        if (scrollChat == Integer.MAX_VALUE) scrollChat = maxScroll;
        scrollChat = clamp(scrollChat, 0, maxScroll);

        int y = cy + 6 - scrollChat;
        for (int i=0; i<msgs.size(); i++) {
            var m = msgs.get(i);
            List<String> lines = wrapped.get(i);
            // Bubble height is 10 per line plus 14, which leaves room for the timestamp drawn
            // under the last line.
            int bh = lines.size()*10 + 14;
            int bw = 0;
            for (String l : lines) bw = Math.max(bw, f_96547_.m_92895_(l));
            // Width is the widest line plus 16, capped at 150: a 100-pixel line gives 116, while a
            // single word wider than 130 that wrapText cannot break is held to 150.
            bw = Math.min(bw+16, 150);

            if (y+bh > cy && y < cy+ch) {
                if (m.mine()) {
                    // رسالتي - يمين
                    fillRR(g, px+PW-bw-6, y, bw, bh, 8, C_BUBBLE_ME);
                    int ty = y+6;
                    for (String l : lines) { g.m_280056_(f_96547_, l, px+PW-bw-2, ty, C_WHITE, false); ty+=10; }
                    g.m_280056_(f_96547_, PhoneMod.fmtTime(m.timestamp()),
                        px+PW-f_96547_.m_92895_(PhoneMod.fmtTime(m.timestamp()))-8, ty, 0x88FFFFFF, false);
                } else {
                    // رسالتهم - يسار
                    fillRR(g, px+6, y, bw, bh, 8, C_BUBBLE_THEM);
                    int ty = y+6;
                    for (String l : lines) { g.m_280056_(f_96547_, l, px+12, ty, C_WHITE, false); ty+=10; }
                    g.m_280056_(f_96547_, PhoneMod.fmtTime(m.timestamp()), px+10, ty, 0x88FFFFFF, false);
                }
            }
            // Bubbles are spaced 6 pixels apart.
            y += bh + 6;
        }
    }

    /* ══ أفاتار ══════════════════════════════════════════ */
    private static final int[] AVATAR_COLS = {
        0xFF7B3FA0, 0xFF1A6BB5, 0xFFB53A1A, 0xFF1A9B4E,
        0xFFB51A6B, 0xFF9B6B1A, 0xFF1A7B9B, 0xFF6B1AB5
    };

    /**
     * Looks up the skin by player name through the client's connection and falls back to the
     * default skin; the coloured-initial avatar is drawn only when this throws.
     */
    private void drawAvatar(GuiGraphics g, int x, int y, int s, String name, boolean online) {
        // نحاول تحميل اسكين اللاعب من الـ Tab list إن أمكن
        boolean drawnSkin = false;
        try {
            Minecraft mc = Minecraft.m_91087_();
            ClientPacketListener conn = mc.m_91403_();
            ResourceLocation skinLoc = null;
            if (conn != null) {
                // The lookup uses the display name, so a contact whose name is not found uses the
                // default skin.
                PlayerInfo pi = conn.m_104938_(name);
                if (pi != null) skinLoc = pi.m_105337_();
            }
            if (skinLoc == null) skinLoc = DefaultPlayerSkin.m_118626_();
            // خلفية دائرية رمادية أولاً
            fillRR(g, x, y, s, s, s/2, 0xFF222226);
            // رسم وجه السكن (8x8 من الـ skin texture)
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // الوجه الرئيسي (8, 8, 8x8)
            g.m_280411_(skinLoc, x+1, y+1, s-2, s-2, 8.0F, 8.0F, 8, 8, 64, 64);
            // الطبقة الخارجية (40, 8, 8x8)
            g.m_280411_(skinLoc, x+1, y+1, s-2, s-2, 40.0F, 8.0F, 8, 8, 64, 64);
            drawnSkin = true;
        } catch (Exception ignored) {}

        if (!drawnSkin) {
            // Hashing the name gives the same name the same one of the eight colours on every
            // frame.
            int col = AVATAR_COLS[Math.abs(name.hashCode()) % AVATAR_COLS.length];
            fillRR(g, x, y, s, s, s/2, col);
            String init = name.isEmpty() ? "?" : name.substring(0,1).toUpperCase();
            g.m_280137_(f_96547_, init, x+s/2, y+s/2-4, C_WHITE);
        }
        // نقطة أونلاين
        if (online) {
            // The dot is at least 5 pixels: for s = 38, 38/7 is 5, and it sits on a ring 2 pixels
            // wider in the body colour.
            int d = Math.max(5, s/7);
            fillRR(g, x+s-d-1, y+s-d-1, d+2, d+2, (d+2)/2, C_BODY);
            fillRR(g, x+s-d,   y+s-d,   d,   d, d/2, C_GREEN);
        }
    }

    /* ══ مساعدات الرسم ══════════════════════════════════ */
    private void fillRR(GuiGraphics g, int x, int y, int w, int h, int r, int col) {
        // A zero radius or an empty size falls back to one plain fill.
        if (r <= 0 || w <= 0 || h <= 0) { g.m_280509_(x,y,x+w,y+h,col); return; }
        // The radius is held to half the smaller side; a 9-pixel-high badge asked for r = 4 keeps
        // 4, and an 8x4 rectangle with r = 2 keeps 2.
        r = Math.min(r, Math.min(w/2, h/2));
        // A full-height centre column and two side strips cover everything except the four
        // corners, which are filled with quarter discs.
        g.m_280509_(x+r, y,   x+w-r, y+h,   col);
        g.m_280509_(x,   y+r, x+r,   y+h-r, col);
        g.m_280509_(x+w-r, y+r, x+w, y+h-r, col);
        fillQuarter(g, x+r,   y+r,   r, col, 0);
        fillQuarter(g, x+w-r, y+r,   r, col, 1);
        fillQuarter(g, x+r,   y+h-r, r, col, 2);
        fillQuarter(g, x+w-r, y+h-r, r, col, 3);
    }

    private void fillQuarter(GuiGraphics g, int cx, int cy, int r, int col, int q) {
        for (int dy=0; dy<r; dy++) {
            // Width of the disc row at height dy, with +0.5 for rounding: for r = 4, dy = 0 gives
            // 4 and dy = 3 gives sqrt(7.5) = 2.
            int maxDx = (int)Math.sqrt(r*r - dy*dy + 0.5);
            for (int dx=0; dx<maxDx; dx++) {
                // Quadrants 0 and 2 grow left and 0 and 1 grow up; the -1 keeps left and upward
                // pixels just outside the centre point, so the corners meet the strips without
                // overlap.
                int x = (q==1||q==3) ? cx+dx : cx-dx-1;
                int y = (q==2||q==3) ? cy+dy : cy-dy-1;
                g.m_280509_(x, y, x+1, y+1, col);
            }
        }
    }

    private void enableScissor(int x, int y, int w, int h) {
        // OpenGL scissor boxes are in framebuffer pixels from the lower-left corner, so GUI
        // coordinates are multiplied by sc and y is measured up from the bottom using wh.
        double sc = Minecraft.m_91087_().m_91268_().m_85449_();
        int wh    = Minecraft.m_91087_().m_91268_().m_85442_();
        RenderSystem.enableScissor((int)(x*sc), (int)(wh-(y+h)*sc), (int)(w*sc), (int)(h*sc));
    }

    /* ══ أحداث ══════════════════════════════════════════ */
    private void switchTo(Tab t) {
        // The input box is shown only for the conversation view, which keeps key and character
        // forwarding to it off on the lists.
        tab = t;
        if (inputBox != null) inputBox.f_93624_ = (t == Tab.CHAT);
    }

    /**
     * Opening a chat resets the scroll to the bottom, sends the read mark, and clears and focuses
     * the input so typing starts at once.
     */
    private void openChat(String uuid) {
        chatUUID   = uuid;
        tab        = Tab.CHAT;
        scrollChat = Integer.MAX_VALUE;
        PhoneNetwork.sendMarkRead(uuid);
        if (inputBox != null) {
            inputBox.f_93624_ = true;
            inputBox.m_94144_("");
            m_7522_(inputBox);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Only button 0 is handled; other buttons go straight to the superclass.
        if (btn != 0) return super.m_6375_(mx, my, btn);

        // زر الرجوع في شاشة المحادثة
        if (tab == Tab.CHAT && mx>=px+3 && mx<=px+31 && my>=py+STH && my<=py+STH+TBH) {
            switchTo(Tab.CHATS); return true;
        }

        // حقل الإدخال وزر الإرسال
        if (tab == Tab.CHAT && inputBox != null) {
            int iy = py + PH-NBH-44;
            // The field's click band ends at px+PW-46, just left of the send button's band, so the
            // two areas do not overlap.
            if (mx>=px+4 && mx<=px+PW-46 && my>=iy && my<=iy+36) {
                m_7522_(inputBox); inputBox.m_93692_(true);
                return inputBox.m_6375_(mx,my,btn); // يعطي الـ focus للحقل ويضع الـ cursor
            }
            if (mx>=px+PW-44 && mx<=px+PW-4 && my>=iy+3 && my<=iy+33) {
                sendMessage(); return true;
            }
        }

        // hit boxes عامة (المرسوم فوق غيره أولاً)
        for (int i = hitBoxes.size()-1; i >= 0; i--)
            if (hitBoxes.get(i).contains((int)mx,(int)my)) { hitBoxes.get(i).action.run(); return true; }

        // إغلاق عند النقر خارج الهاتف
        if (mx < px || mx > px+PW || my < py || my > py+PH) { m_7379_(); return true; }
        // Reached for button 0 only when the click is inside the phone but on no hit box.
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Key code 257 sends only inside a conversation; elsewhere it falls through.
        if (key == 257 && tab == Tab.CHAT) { sendMessage(); return true; }
        // Key code 256 steps back from a conversation to the chat list, and otherwise calls
        // m_7379_.
        if (key == 256) {
            if (tab == Tab.CHAT) { switchTo(Tab.CHATS); return true; }
            m_7379_(); return true;
        }
        // Keys reach the input box only when it is visible and m_93696_ returns true for it.
        if (inputBox != null && inputBox.f_93624_ && inputBox.m_93696_())
            if (inputBox.m_7933_(key, scan, mods)) return true;
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        if (inputBox != null && inputBox.f_93624_ && inputBox.m_93696_())
            return inputBox.m_5534_(c, mods);
        return super.m_5534_(c, mods);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Only the phone's horizontal span is checked; any height inside it still scrolls.
        if (mx < px || mx > px+PW) return false;
        // Each wheel unit moves 14 pixels, and a negative delta scrolls down: a delta of -1 adds
        // 14. The draw methods clamp the upper end.
        int d = (int)(-delta * 14);
        switch (tab) {
            case CHATS    -> scrollChats    = Math.max(0, scrollChats + d);
            case CONTACTS -> scrollContacts = Math.max(0, scrollContacts + d);
            case CHAT     -> scrollChat     = Math.max(0, scrollChat + d);
        }
        return true;
    }

    /**
     * The message goes only when a chat is open, the trimmed text is non-empty and the contact is
     * in the cache; the input is cleared only after sending.
     */
    private void sendMessage() {
        if (inputBox == null || chatUUID == null) return;
        String text = inputBox.m_94155_().trim();
        if (text.isEmpty()) return;
        PhoneNetwork.PhoneDataPacket.ContactEntry c = PhoneClientCache.getContact(chatUUID);
        if (c == null) return;
        // نرسل الرسالة عبر أمر maxmsg
        assert f_96541_ != null;
        f_96541_.f_91074_.f_108617_.m_246623_("maxmsg " + c.name() + " " + text);
        inputBox.m_94144_("");
        scrollChat = Integer.MAX_VALUE; // نديل للأسفل
    }

    @Override public boolean m_7043_() { return false; }

    /* ══ مساعدات ════════════════════════════════════════ */
    private boolean inBox(double mx,double my,int x,int y,int w,int h){
        // Edges are inclusive on all four sides.
        return mx>=x&&mx<=x+w&&my>=y&&my<=y+h;
    }
    /**
     * Lower bound wins if hi < lo; callers pass hi through Math.max(0, ...), so hi is never below
     * zero.
     */
    private static int clamp(int v,int lo,int hi){return Math.max(lo,Math.min(hi,v));}
    private static String trunc(String s,int max){
        if(s==null)return"";
        // A 19-character name with max 16 becomes its first 16 characters plus an ellipsis.
        return s.length()<=max?s:s.substring(0,max)+"…";
    }
    private List<String> wrapText(String text,int maxPx){
        List<String> res=new ArrayList<>();
        // The -1 limit keeps empty pieces, so repeated and trailing spaces survive in the wrapped
        // lines.
        String[] words=text.split(" ",-1);
        StringBuilder cur=new StringBuilder();
        for(String w:words){
            String test=cur.isEmpty()?w:cur+" "+w;
            // Words are added greedily until the line would pass maxPx; a word that is too wide on
            // its own still gets a line of its own, unsplit.
            if(f_96547_.m_92895_(test)>maxPx&&!cur.isEmpty()){res.add(cur.toString());cur=new StringBuilder(w);}
            else cur=new StringBuilder(test);
        }
        if(!cur.isEmpty())res.add(cur.toString());
        // Empty text returns one blank line, so a bubble always has at least one line of height.
        return res.isEmpty()?List.of(""):res;
    }

    /**
     * A clickable rectangle and its action; contains is inclusive on every edge, like inBox.
     */
    private record HitBox(int x,int y,int w,int h,Runnable action){
        boolean contains(int mx,int my){return mx>=x&&mx<=x+w&&my>=y&&my<=y+h;}
    }
}
