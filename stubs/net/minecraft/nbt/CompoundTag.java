// Stand-in for Minecraft's CompoundTag, not the real class. A missing key reads as "", 0, false or an empty tag.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Serializable> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public long m_128454_(String key) { return values.get(key) instanceof Long l ? l : 0; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public Set<String> m_128431_() { return values.keySet(); }

    /** The list under key whose elements are of the given type (10 = compound tags). */
    public ListTag m_128437_(String key, int type) {
        return type == 10 && values.get(key) instanceof ListTag l && l.stream().allMatch(t -> t instanceof CompoundTag) ? l : new ListTag();
    }
}
