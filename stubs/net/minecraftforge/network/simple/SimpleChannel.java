// Stand-in for Forge's SimpleChannel, over bytes.
package net.minecraftforge.network.simple;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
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
        LocalPlayer connected = Minecraft.m_91087_().f_91074_;
        // Unlike Forge, no connection is used: a message reaches only the local client player, and
        // is encoded, decoded and handled within this call.
        if (connected == null || connected.m_19879_() != target.player().m_19879_()) return;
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
