// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    /**
     * One java.nio buffer with a single position that cannot grow, unlike the Netty buffer
     * Minecraft wraps, which has separate reader and writer indices.
     */
    private final ByteBuffer buffer;

    public FriendlyByteBuf(ByteBuffer buffer) { this.buffer = buffer; }

    public void writeInt(int value) { buffer.putInt(value); }
    public void writeLong(long value) { buffer.putLong(value); }
    public int readInt() { return buffer.getInt(); }
    public long readLong() { return buffer.getLong(); }
}
