package com.example.faction;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

// ============================================================
//  СЕТЬ
// ============================================================
public class PhoneNetwork {
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(PhoneMod.MOD_ID, "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public static void register() {
        CHANNEL.registerMessage(0, PhoneDataPacket.class,
                PhoneDataPacket::encode, PhoneDataPacket::decode,
                PhoneDataPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, MarkReadPacket.class,
                MarkReadPacket::encode, MarkReadPacket::decode,
                MarkReadPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    // ---- Серверная отправка данных клиенту ----
    public static void sendDataToPlayer(ServerPlayer sp) {
        if (PhoneMod.SERVER == null) return;
        PhoneMod.PhoneSavedData data = PhoneMod.PhoneSavedData.get(PhoneMod.SERVER);
        String myUUID = sp.m_20149_();

        List<PhoneDataPacket.ContactEntry> contacts = new ArrayList<>();
        for (String uid : data.getAllKnownUUIDs(PhoneMod.SERVER, myUUID)) {
            String name = data.getPlayerName(uid, PhoneMod.SERVER);
            boolean online = data.isOnline(uid, PhoneMod.SERVER);
            PhoneMod.ChatMessage last = data.getLastMessage(myUUID, uid);
            String lastText = last == null ? "" : last.text;
            long lastTs = last == null ? 0 : last.timestamp;
            boolean lastMine = last != null && last.senderUUID.equals(myUUID);
            int unread = 0;
            for (var m : data.getConversation(myUUID, uid))
                if (m.receiverUUID.equals(myUUID) && !m.read) unread++;
            contacts.add(new PhoneDataPacket.ContactEntry(uid, name, online, lastText, lastTs, lastMine, unread));
        }

        List<PhoneDataPacket.MsgEntry> messages = new ArrayList<>();
        for (PhoneMod.ChatMessage m : data.allMessages) {
            if (m.senderUUID.equals(myUUID) || m.receiverUUID.equals(myUUID)) {
                String other = m.senderUUID.equals(myUUID) ? m.receiverUUID : m.senderUUID;
                messages.add(new PhoneDataPacket.MsgEntry(other, m.senderUUID.equals(myUUID),
                        m.senderName, m.text, m.timestamp, m.read));
            }
        }

        CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new PhoneDataPacket(myUUID, contacts, messages));
    }

    public static void sendMarkRead(String partnerUUID) {
        CHANNEL.sendToServer(new MarkReadPacket(partnerUUID));
    }

    // ---- Пакет: сервер → клиент, все данные телефона ----
    public static class PhoneDataPacket {
        public final String myUUID;
        public final List<ContactEntry> contacts;
        public final List<MsgEntry> messages;

        public record ContactEntry(String uuid, String name, boolean online,
                                   String lastText, long lastTs, boolean lastMine, int unread) {}
        public record MsgEntry(String partnerUUID, boolean mine, String senderName,
                               String text, long timestamp, boolean read) {}

        public PhoneDataPacket(String myUUID, List<ContactEntry> contacts, List<MsgEntry> messages) {
            this.myUUID = myUUID; this.contacts = contacts; this.messages = messages;
        }

        public static void encode(PhoneDataPacket pkt, FriendlyByteBuf buf) {
            buf.m_130070_(pkt.myUUID);
            buf.writeInt(pkt.contacts.size());
            for (var c : pkt.contacts) {
                buf.m_130070_(c.uuid()); buf.m_130070_(c.name());
                buf.writeBoolean(c.online()); buf.m_130070_(c.lastText());
                buf.writeLong(c.lastTs()); buf.writeBoolean(c.lastMine());
                buf.writeInt(c.unread());
            }
            buf.writeInt(pkt.messages.size());
            for (var m : pkt.messages) {
                buf.m_130070_(m.partnerUUID()); buf.writeBoolean(m.mine());
                buf.m_130070_(m.senderName()); buf.m_130070_(m.text());
                buf.writeLong(m.timestamp()); buf.writeBoolean(m.read());
            }
        }

        public static PhoneDataPacket decode(FriendlyByteBuf buf) {
            String myUUID = buf.m_130277_();
            int nc = buf.readInt(); List<ContactEntry> contacts = new ArrayList<>(nc);
            for (int i = 0; i < nc; i++)
                contacts.add(new ContactEntry(buf.m_130277_(), buf.m_130277_(),
                        buf.readBoolean(), buf.m_130277_(), buf.readLong(),
                        buf.readBoolean(), buf.readInt()));
            int nm = buf.readInt(); List<MsgEntry> messages = new ArrayList<>(nm);
            for (int i = 0; i < nm; i++)
                messages.add(new MsgEntry(buf.m_130277_(), buf.readBoolean(),
                        buf.m_130277_(), buf.m_130277_(), buf.readLong(), buf.readBoolean()));
            return new PhoneDataPacket(myUUID, contacts, messages);
        }

        public static void handle(PhoneDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> PhoneClientCache.update(pkt));
            ctx.get().setPacketHandled(true);
        }
    }

    // ---- Пакет: клиент → сервер, пометить прочитанным ----
    public static class MarkReadPacket {
        public final String partnerUUID;
        public MarkReadPacket(String partnerUUID) { this.partnerUUID = partnerUUID; }
        public static void encode(MarkReadPacket pkt, FriendlyByteBuf buf) { buf.m_130070_(pkt.partnerUUID); }
        public static MarkReadPacket decode(FriendlyByteBuf buf) { return new MarkReadPacket(buf.m_130277_()); }
        public static void handle(MarkReadPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                var p = ctx.get().getSender();
                if (p == null || PhoneMod.SERVER == null) return;
                PhoneMod.PhoneSavedData data = PhoneMod.PhoneSavedData.get(PhoneMod.SERVER);
                data.markRead(p.m_20149_(), pkt.partnerUUID);
                data.m_77762_();
                // Перешлём обновлённые данные
                sendDataToPlayer(p);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
