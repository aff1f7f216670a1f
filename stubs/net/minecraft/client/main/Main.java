// Stand-in for Minecraft's start, playing an example scene.
package net.minecraft.client.main;

import net.bettercombat.client.BetterCombatMinecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraftforge.fml.loading.FMLLoader;

public class Main {
    private static final String STUN = "damageoverhaul.stun_end_tick";

    /**
     * Unlike Minecraft's launcher, which parses its arguments and starts the game, this plays a
     * fixed 141-tick scene and prints its state.
     */
    public static void main(String[] args) throws Exception {
        BetterCombatMinecraft client = new BetterCombatMinecraft();
        FMLLoader.load();
        ServerLevel server = new ServerLevel();
        ServerPlayer player = new ServerPlayer(server);
        Mob zombie = new Mob(EntityType.ZOMBIE, server);
        // The client player takes the server player's id, so a stun message for that id finds it.
        LocalPlayer local = client.f_91074_ = new LocalPlayer(client.f_91073_ = new ClientLevel());
        local.m_20234_(player.m_19879_());
        player.mainHand = new ItemStack(BuiltInRegistries.f_257033_.register("minecraft:iron_sword", new Item()));
        for (int tick = 0; tick <= 140; tick++) {
            // The player swings on ticks 0 to 2, 30 and 130 to 132; on tick 140 the zombie hits
            // the player twice.
            boolean swing = tick <= 2 || tick == 30 || tick >= 130 && tick <= 132;
            if (swing) zombie.hurt(new DamageSource(player), 5);
            for (int i = 0; tick == 140 && i < 2; i++) player.hurt(new DamageSource(zombie), 5);
            zombie.m_6710_(player);
            // Forward input and the zombie's target are set again every tick, so printed zeros
            // show what the following ticks cleared.
            local.f_108618_.f_108567_ = 1.0F;
            server.tick();
            client.tick();
            // Prints on swing ticks, on ticks 3, 23, 43 and so on, and on the final tick.
            if (swing || tick % 20 == 3 || tick == 140) System.out.printf("tick %d: zombie stun end %d, AI steps %d,"
                    + " y speed %.1f; client stun end %d, forward %.0f%n", tick,
                    zombie.getPersistentData().m_128454_(STUN), zombie.noActionTime, zombie.m_20184_().f_82480_,
                    local.getPersistentData().m_128454_(STUN), local.f_108618_.f_108567_);
        }
    }
}
