// Stand-in for Minecraft's NBT Tag, not the real class: tags are saved with Java serialization, not the NBT format.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {}
