// Stand-in for Minecraft's ItemStack, not the real class.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item(new Item.Properties()));
    private final Item item;
    private Component hoverName;
    public ItemStack(Item item) { this.item = item; }
    public Item getItem() { return item; }
    /**
     * Null when unnamed; Minecraft returns the item's name instead.
     */
    public Component getHoverName() { return hoverName; }
    public ItemStack m_41714_(Component name) { hoverName = name; return this; }
}
