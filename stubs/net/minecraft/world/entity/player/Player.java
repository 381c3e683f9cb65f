// Stand-in for Minecraft's Player, not the real class.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final String name;
    private final UUID uuid;
    private final Inventory inventory;

    /** An offline-mode player: the UUID comes from the name. */
    public Player(String name, Inventory inventory) {
        this.name = name; this.inventory = inventory;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
    public UUID getUUID() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public Component m_7755_() { return Component.m_237113_(name); }
    public Inventory m_150109_() { return inventory; }
    /**
     * The hand is ignored: slot 0 comes back even for the off hand, unlike the real Player.
     */
    public ItemStack m_21120_(InteractionHand hand) { return inventory.items.isEmpty() ? ItemStack.EMPTY : inventory.items.get(0); }
}
