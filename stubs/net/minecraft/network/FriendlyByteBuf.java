// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteBuffer buffer;

    public FriendlyByteBuf(ByteBuffer buffer) { this.buffer = buffer; }

    public FriendlyByteBuf writeInt(int value) { buffer.putInt(value); return this; }
    public FriendlyByteBuf writeLong(long value) { buffer.putLong(value); return this; }
    public int readInt() { return buffer.getInt(); }
    public long readLong() { return buffer.getLong(); }
}
