package com.example.faction;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

// ============================================================
//  КЛИЕНТСКИЕ СОБЫТИЯ
// ============================================================
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "phonemod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class PhoneClientEvents {
    // 90 — клавиша Z
    public static final KeyMapping KEY_OPEN_PHONE = new KeyMapping(
            "key.phonemod.open_phone", 90, "key.categories.phonemod");

    /**
     * The class subscribes on the MOD bus, so key registration belongs here. The per-tick check
     * has to live in ForgeEvents, which PhoneMod registers on the Forge bus.
     */
    @SubscribeEvent public static void onRegisterKeys(RegisterKeyMappingsEvent event) { event.register(KEY_OPEN_PHONE); }
    @SubscribeEvent public static void onClientSetup(FMLClientSetupEvent event) { }

    public static void openPhoneScreen() {
        Minecraft mc = Minecraft.m_91087_();
        // The screen change goes through mc.execute so that it runs on the client thread,
        // whichever path called openPhoneScreen.
        mc.execute(() -> mc.m_91152_(new PhoneScreen()));
    }

    // Клавиша Z открывает телефон (тик клиента — событие Forge-шины, регистрирует PhoneMod)
    public static class ForgeEvents {
        @SubscribeEvent public static void onClientTick(TickEvent.ClientTickEvent event) {
            // The client tick fires for both START and END. Checking only END handles the key once
            // per tick.
            if (event.phase == TickEvent.Phase.END && KEY_OPEN_PHONE.m_90859_()) openPhoneScreen();
        }
    }
}
