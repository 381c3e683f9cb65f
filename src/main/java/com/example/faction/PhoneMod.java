package com.example.faction;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("phonemod")
public class PhoneMod {
    public static final String MOD_ID = "phonemod";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    public static final RegistryObject<Item> PHONE_ITEM = ITEMS.register("phone",
            () -> new PhoneItem(new Item.Properties().m_41487_(1)));

    /**
     * Set whenever a ServerLevel loads and cleared when one unloads. Every handler below returns
     * early while it is null.
     */
    public static MinecraftServer SERVER;

    public PhoneMod() {
        PhoneNetwork.register();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        MinecraftForge.EVENT_BUS.register(this);
        // ForgeEvents is registered only on the client distribution, because PhoneClientEvents is
        // client-only and holds a KeyMapping.
        if (FMLEnvironment.dist.isClient()) {
            MinecraftForge.EVENT_BUS.register(PhoneClientEvents.ForgeEvents.class);
        }
    }

    // ---- Серверные события ----
    @SubscribeEvent public void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel lvl) SERVER = lvl.m_7654_();
    }
    @SubscribeEvent public void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel) SERVER = null;
    }
    @SubscribeEvent public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (SERVER == null) return;
        PhoneSavedData data = PhoneSavedData.get(SERVER);
        // Stores the name at login so the UUID shows with a name in contact lists after the player
        // leaves.
        data.playerNames.put(sp.m_20149_(), sp.m_7755_().getString());
        data.m_77762_();
    }

    @SubscribeEvent public void onRegisterCommands(RegisterCommandsEvent event) {
        var d = event.getDispatcher();

        // /phone give — выдать смартфон
        d.register(Commands.m_82127_("phone")
            .then(Commands.m_82127_("give").requires(s -> s.m_6761_(0))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    ItemStack phone = new ItemStack(PHONE_ITEM.get());
                    phone.m_41714_(Component.m_237113_("Смартфон").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
                    p.m_150109_().m_36054_(phone);
                    p.m_213846_(Component.m_237113_("§a[MAX] §fПолучен смартфон! ПКМ чтобы открыть."));
                    return 1;
                })
            )
        );

        // /maxmsg <ник> <текст> — отправить сообщение Макса любому игроку
        d.register(Commands.m_82127_("maxmsg").requires(s -> s.m_6761_(0))
            .then(Commands.m_82129_("player", StringArgumentType.word())
                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        String targetName = StringArgumentType.getString(ctx, "player");
                        String text = StringArgumentType.getString(ctx, "text");
                        // With no server, the command fails silently and nothing is stored.
                        if (SERVER == null) return 0;

                        // Найти UUID получателя
                        String targetUUID = null;
                        // The target is looked up online by name first, then in the profile cache.
                        // Only an online target gets an immediate update.
                        ServerPlayer targetOnline = SERVER.m_6846_().m_11255_(targetName);
                        if (targetOnline != null) {
                            targetUUID = targetOnline.m_20149_();
                        } else if (SERVER.m_129927_() != null) {
                            Optional<GameProfile> prof = SERVER.m_129927_().m_10996_(targetName);
                            if (prof.isPresent()) targetUUID = prof.get().getId().toString();
                        }
                        // An unknown name stores nothing and returns 0.
                        if (targetUUID == null) {
                            sender.m_213846_(Component.m_237113_("§c[MAX] §fИгрок §e" + targetName + " §fне найден."));
                            return 0;
                        }

                        PhoneSavedData data = PhoneSavedData.get(SERVER);
                        // targetName is stored exactly as typed. addMessage also records both
                        // names in playerNames.
                        data.addMessage(sender.m_20149_(), sender.m_7755_().getString(),
                            targetUUID, targetName, text);
                        data.m_77762_();

                        // Обновить отправителя и получателя, если он онлайн
                        PhoneNetwork.sendDataToPlayer(sender);
                        // An offline recipient sees the message on the next sendDataToPlayer, for
                        // example when they use the phone.
                        if (targetOnline != null) PhoneNetwork.sendDataToPlayer(targetOnline);

                        return 1;
                    })
                )
            )
        );
    }

    // ============================================================
    //  СМАРТФОН — ПРЕДМЕТ
    // ============================================================
    public static class PhoneItem extends Item {
        public PhoneItem(Properties props) { super(props); }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            // Use runs on both sides: the server pushes fresh data and the client opens the
            // screen.
            if (!level.f_46443_ && player instanceof ServerPlayer sp) {
                PhoneNetwork.sendDataToPlayer(sp);
            }
            if (level.f_46443_) PhoneClientEvents.openPhoneScreen();
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
    }

    // ============================================================
    //  SAVED DATA — все сообщения
    // ============================================================
    public static class ChatMessage {
        /**
         * All lookups compare these as exact strings, so every source must give UUIDs in the same
         * text form.
         */
        public final String senderUUID, senderName, receiverUUID, receiverName, text;
        public final long timestamp;
        /**
         * Only this field changes after creation, and only markRead sets it to true.
         */
        public boolean read;

        public ChatMessage(String sU, String sN, String rU, String rN, String text, long ts, boolean read) {
            this.senderUUID = sU; this.senderName = sN;
            this.receiverUUID = rU; this.receiverName = rN;
            this.text = text; this.timestamp = ts; this.read = read;
        }
    }

    public static class PhoneSavedData extends SavedData {
        public static final String DATA_ID = "phonemod_messages";
        /**
         * Kept oldest first in insertion order. getLastMessage and getConversationPartners rely on
         * that order.
         */
        public final List<ChatMessage> allMessages = new ArrayList<>();
        public final Map<String, String> playerNames = new LinkedHashMap<>();

        /**
         * Keeps at most 2000 messages. Adding the 2001st drops index 0, the oldest, no matter who
         * it belongs to.
         */
        public void addMessage(String sU, String sN, String rU, String rN, String text) {
            allMessages.add(new ChatMessage(sU, sN, rU, rN, text, System.currentTimeMillis(), false));
            playerNames.put(sU, sN); playerNames.put(rU, rN);
            while (allMessages.size() > 2000) allMessages.remove(0);
        }

        /**
         * Both directions, in chronological order. Returns an empty list when the players never
         * talked. If uuidA equals uuidB, messages to oneself match.
         */
        public List<ChatMessage> getConversation(String uuidA, String uuidB) {
            List<ChatMessage> r = new ArrayList<>();
            for (ChatMessage m : allMessages) {
                if ((m.senderUUID.equals(uuidA) && m.receiverUUID.equals(uuidB))
                 || (m.senderUUID.equals(uuidB) && m.receiverUUID.equals(uuidA)))
                    r.add(m);
            }
            return r;
        }

        public ChatMessage getLastMessage(String uuidA, String uuidB) {
            List<ChatMessage> c = getConversation(uuidA, uuidB);
            // Null when the pair has no messages.
            return c.isEmpty() ? null : c.get(c.size() - 1);
        }

        /**
         * Counts unread messages from every sender together.
         */
        public int countUnread(String receiver) {
            int n = 0;
            for (ChatMessage m : allMessages)
                if (m.receiverUUID.equals(receiver) && !m.read) n++;
            return n;
        }

        /**
         * Only marks messages sent by sender to reader, not replies going the other way.
         */
        public void markRead(String reader, String sender) {
            for (ChatMessage m : allMessages)
                if (m.receiverUUID.equals(reader) && m.senderUUID.equals(sender)) m.read = true;
            m_77762_();
        }

        public List<String> getConversationPartners(String uuid) {
            Set<String> r = new LinkedHashSet<>();
            // Walking from newest to oldest makes the set keep the most recent partner first.
            // Messages to B and then to C give [C, B].
            for (int i = allMessages.size() - 1; i >= 0; i--) {
                ChatMessage m = allMessages.get(i);
                if (m.senderUUID.equals(uuid)) r.add(m.receiverUUID);
                if (m.receiverUUID.equals(uuid)) r.add(m.senderUUID);
            }
            return new ArrayList<>(r);
        }

        public String getPlayerName(String uuid, MinecraftServer srv) {
            try {
                // A malformed UUID string throws inside this try block. The name is then resolved
                // from playerNames, and finally from "Игрок".
                ServerPlayer sp = srv.m_6846_().m_11259_(UUID.fromString(uuid));
                if (sp != null) { playerNames.put(uuid, sp.m_7755_().getString()); return sp.m_7755_().getString(); }
                if (srv.m_129927_() != null) {
                    Optional<GameProfile> p = srv.m_129927_().m_11002_(UUID.fromString(uuid));
                    if (p.isPresent() && p.get().getName() != null) { playerNames.put(uuid, p.get().getName()); return p.get().getName(); }
                }
            } catch (Exception ignored) {}
            return playerNames.getOrDefault(uuid, "Игрок");
        }

        /** Все известные UUID (кроме себя). Онлайн выше оффлайна. */
        public List<String> getAllKnownUUIDs(MinecraftServer srv, String exclude) {
            // Online players come first, in list order, followed by everyone else seen in messages
            // or names.
            List<String> online = new ArrayList<>();
            Set<String> offline = new LinkedHashSet<>();
            for (ServerPlayer sp : srv.m_6846_().m_11314_()) {
                String u = sp.m_20149_();
                if (!u.equals(exclude)) { online.add(u); playerNames.put(u, sp.m_7755_().getString()); }
            }
            // playerNames may have gained entries in the loop above, which is why the key set is
            // copied before iterating.
            for (ChatMessage m : allMessages) {
                if (!m.senderUUID.equals(exclude)) offline.add(m.senderUUID);
                if (!m.receiverUUID.equals(exclude)) offline.add(m.receiverUUID);
            }
            for (String u : new ArrayList<>(playerNames.keySet()))
                if (!u.equals(exclude) && !online.contains(u)) offline.add(u);
            // UUIDs from message history can belong to online players. Removing them keeps each
            // UUID in the result only once.
            offline.removeAll(online);
            List<String> res = new ArrayList<>(online);
            res.addAll(offline);
            return res;
        }

        public boolean isOnline(String uuid, MinecraftServer srv) {
            // A malformed UUID counts as offline.
            try { return srv.m_6846_().m_11259_(UUID.fromString(uuid)) != null; }
            catch (Exception e) { return false; }
        }

        /**
         * The short keys and "messages"/"names" must stay in sync with load.
         */
        @Override public CompoundTag m_7176_(CompoundTag nbt) {
            ListTag ml = new ListTag();
            for (ChatMessage m : allMessages) {
                CompoundTag t = new CompoundTag();
                t.m_128359_("sU", m.senderUUID); t.m_128359_("sN", m.senderName);
                t.m_128359_("rU", m.receiverUUID); t.m_128359_("rN", m.receiverName);
                t.m_128359_("tx", m.text); t.m_128356_("ts", m.timestamp); t.m_128379_("rd", m.read);
                ml.add(t);
            }
            nbt.m_128365_("messages", ml);
            CompoundTag nn = new CompoundTag();
            for (var e : playerNames.entrySet()) nn.m_128359_(e.getKey(), e.getValue());
            nbt.m_128365_("names", nn);
            return nbt;
        }

        public static PhoneSavedData load(CompoundTag nbt) {
            PhoneSavedData d = new PhoneSavedData();
            // 10 is the NBT compound type id, which is what makes the cast below hold.
            for (Tag tag : nbt.m_128437_("messages", 10)) {
                CompoundTag t = (CompoundTag) tag;
                d.allMessages.add(new ChatMessage(t.m_128461_("sU"), t.m_128461_("sN"),
                    t.m_128461_("rU"), t.m_128461_("rN"), t.m_128461_("tx"), t.m_128454_("ts"), t.m_128471_("rd")));
            }
            // Data without a "names" tag loads with an empty name map.
            if (nbt.m_128441_("names")) {
                CompoundTag nn = nbt.m_128469_("names");
                for (String k : nn.m_128431_()) d.playerNames.put(k, nn.m_128461_(k));
            }
            return d;
        }

        public static PhoneSavedData get(MinecraftServer srv) {
            // load reads existing data, new starts empty. Every caller shares one instance through
            // DATA_ID.
            return srv.m_129783_().m_8895_().m_164861_(PhoneSavedData::load, PhoneSavedData::new, DATA_ID);
        }
    }

    // ---- Утилиты ----
    public static String trunc(String s, int max) { return s == null ? "" : s.length() <= max ? s : s.substring(0, max) + "…"; }
    /**
     * Uses the server JVM's default time zone and drops the date: 9:05 becomes "09:05".
     */
    public static String fmtTime(long ms) {
        LocalDateTime dt = LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault());
        return String.format("%02d:%02d", dt.getHour(), dt.getMinute());
    }
}
