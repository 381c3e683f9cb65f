// Stand-in for Minecraft's FriendlyByteBuf, not the real class: writes bytes, then reads them back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    private ByteBuffer in() { return in != null ? in : (in = ByteBuffer.wrap(out.toByteArray())); }
    public void writeInt(int v) { out.writeBytes(ByteBuffer.allocate(4).putInt(v).array()); }
    public void writeLong(long v) { out.writeBytes(ByteBuffer.allocate(8).putLong(v).array()); }
    public void writeBoolean(boolean v) { out.write(v ? 1 : 0); }
    /**
     * The length prefix is a 4-byte int here; the real writeUtf uses a VarInt.
     */
    public void m_130070_(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); writeInt(b.length); out.writeBytes(b); }
    public int readInt() { return in().getInt(); }
    public long readLong() { return in().getLong(); }
    public boolean readBoolean() { return in().get() != 0; }
    public String m_130277_() { byte[] b = new byte[readInt()]; in().get(b); return new String(b, StandardCharsets.UTF_8); }
}
