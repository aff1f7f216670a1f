// Stand-in for Forge's SimpleChannel; messages cross as bytes to the stand-in's one client.
package net.minecraftforge.network.simple;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.*;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.*;

public class SimpleChannel {
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(index, new Message<>(type, encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ByteBuffer wire = ByteBuffer.allocate(256);
        messages.forEach((index, sent) -> {
            if (sent.type == message.getClass()) ((Message<M>) sent).encoder.accept(message, new FriendlyByteBuf(wire.putInt(index)));
        });
        FriendlyByteBuf in = new FriendlyByteBuf(wire.flip());
        Message<M> received = (Message<M>) messages.get(in.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context();
        received.handler.accept(received.decoder.apply(in), () -> context);
    }
}
