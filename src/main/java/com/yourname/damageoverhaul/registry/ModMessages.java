/*
 * Opens one channel and registers its only message, which carries an entity id and a stun end tick
 * from the server to a single player's client. register must run before sendStunToPlayer. On
 * arrival the client stores the tick in that entity's persistent data.
 */
package com.yourname.damageoverhaul.registry;

import com.yourname.damageoverhaul.event.ImpactEffectHandler;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.*;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("damageoverhaul", "main"), () -> "1", "1"::equals, "1"::equals);

    public static void register() {
        CHANNEL.registerMessage(0, StunMessage.class, StunMessage::encode, StunMessage::new, StunMessage::handle);
    }

    public static void sendStunToPlayer(ServerPlayer player, int entityId, long endTick) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StunMessage(entityId, endTick));
    }

    private record StunMessage(int entityId, long endTick) {
        StunMessage(FriendlyByteBuf buf) {
            // Reads in encode's order: int id, then long tick.
            this(buf.readInt(), buf.readLong());
        }

        void encode(FriendlyByteBuf buf) {
            buf.writeInt(entityId);
            buf.writeLong(endTick);
        }

        // 客户端：写入眩晕结束 tick，供 ClientStunHandler 读取
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // Queued to run off the network thread; an id with no entity in the client level is
            // dropped silently.
            ctx.get().enqueueWork(() -> {
                Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
                if (entity != null) entity.getPersistentData().m_128356_(ImpactEffectHandler.STUN_END_TICK_KEY, endTick);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
