// Stand-in for Minecraft's start: loads the mod as Forge does and plays a short scene.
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
    private static final BetterCombatMinecraft CLIENT = new BetterCombatMinecraft();
    private static final ServerLevel SERVER = new ServerLevel();

    public static void main(String[] args) throws Exception {
        FMLLoader.load();
        ServerPlayer player = new ServerPlayer(SERVER);
        Mob zombie = new Mob(EntityType.ZOMBIE, SERVER);
        LocalPlayer local = CLIENT.f_91074_ = new LocalPlayer(CLIENT.f_91073_ = new ClientLevel());
        local.m_20234_(player.m_19879_());
        player.mainHand = new ItemStack(BuiltInRegistries.f_257033_.register("minecraft:iron_sword", new Item()));
        System.out.println("an iron sword breaks the zombie in " + hitsToBreak(player, zombie) + " hits; y speed "
                + zombie.m_20184_().f_82480_);
        for (int i = 0; i < 21; i++) {
            zombie.m_6710_(player);
            tick(1);
            if (i % 19 == 0) System.out.println("tick " + SERVER.m_46467_() + ": zombie stunned "
                    + zombie.getPersistentData().m_128441_(STUN) + ", walks " + zombie.m_21573_().running);
        }
        zombie.hurt(new DamageSource(player), 5);
        tick(100);
        System.out.println("hit once, 100 ticks later it breaks in " + hitsToBreak(player, zombie) + " hits");
        System.out.println("the zombie breaks the player in " + hitsToBreak(zombie, player) + " hits");
        local.f_108618_.f_108567_ = 1.0F;
        CLIENT.f_91066_.f_92096_.isDown = true;
        CLIENT.upswingTicks = 8;
        tick(1);
        System.out.println("client stunned until " + local.getPersistentData().m_128454_(STUN) + ": forward "
                + local.f_108618_.f_108567_ + ", attack key " + CLIENT.f_91066_.f_92096_.isDown + ", upswing "
                + CLIENT.upswingTicks);
    }

    // The integrated server and the client tick together.
    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
            CLIENT.tick();
        }
    }

    private static int hitsToBreak(LivingEntity attacker, LivingEntity target) {
        long stunEnd = target.getPersistentData().m_128454_(STUN);
        int hits = 0;
        while (target.getPersistentData().m_128454_(STUN) == stunEnd) {
            target.hurt(new DamageSource(attacker), 5);
            hits++;
        }
        return hits;
    }
}
