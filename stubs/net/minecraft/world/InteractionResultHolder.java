// Stand-in for Minecraft's InteractionResultHolder, not the real class.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;
    public InteractionResultHolder(T object) { this.object = object; }
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) { return new InteractionResultHolder<>(object); }
}
