package com.example.faction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// ============================================================
//  КЛИЕНТСКИЙ КЭШ
// ============================================================
@OnlyIn(Dist.CLIENT)
public class PhoneClientCache {
    public static String myUUID = "";
    public static List<PhoneNetwork.PhoneDataPacket.ContactEntry> contacts = new ArrayList<>();
    public static List<PhoneNetwork.PhoneDataPacket.MsgEntry> messages = new ArrayList<>();

    public static void update(PhoneNetwork.PhoneDataPacket pkt) {
        myUUID   = pkt.myUUID;
        contacts = pkt.contacts;
        messages = pkt.messages;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof PhoneScreen ps) ps.onDataUpdated();
    }

    public static List<PhoneNetwork.PhoneDataPacket.MsgEntry> getConversation(String partnerUUID) {
        List<PhoneNetwork.PhoneDataPacket.MsgEntry> res = new ArrayList<>();
        for (var m : messages) if (m.partnerUUID().equals(partnerUUID)) res.add(m);
        return res;
    }

    public static PhoneNetwork.PhoneDataPacket.ContactEntry getContact(String uuid) {
        for (var c : contacts) if (c.uuid().equals(uuid)) return c;
        return null;
    }
}
