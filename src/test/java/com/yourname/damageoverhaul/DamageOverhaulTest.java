/*
 * JUnit tests that drive the mod through stub game classes: a hit posts a hurt event, and an
 * entity is stunned while the stun end tick key sits in its persistent data. hitsToBreak clears
 * that key before each hit and returns the first hit that sets it, or -1 after ten. Fields are
 * fresh for each test, but the config, registries and client singleton are shared, so tests that
 * change the config reload the default folder afterwards.
 */
package com.yourname.damageoverhaul;

import static com.yourname.damageoverhaul.event.ImpactEffectHandler.STUN_END_TICK_KEY;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.yourname.damageoverhaul.config.ConfigLoader;

import java.nio.file.*;

import net.bettercombat.client.BetterCombatMinecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.behavior.warden.SonicBoom;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.*;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.fml.loading.*;

import org.junit.jupiter.api.*;

class DamageOverhaulTest {
    /**
     * Constructing it makes it the client singleton that the stun message handler reads.
     */
    static final BetterCombatMinecraft CLIENT = new BetterCombatMinecraft();

    @BeforeAll
    static void startTheMod() throws Exception {
        // With any old file removed, startWritesTheDefaultConfig can only pass if startup writes
        // the bundled default.
        Files.deleteIfExists(FMLPaths.CONFIGDIR.get().resolve("damageoverhaul.json"));
        FMLLoader.load();
    }

    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(level);
    final Mob zombie = new Mob(EntityType.ZOMBIE, level);

    DamageOverhaulTest() {
        player.mainHand = stack("iron_sword");
    }

    static ItemStack stack(String id) {
        // Each call registers a new Item object under the id, so repeated calls give distinct
        // items sharing one id.
        return new ItemStack(BuiltInRegistries.f_257033_.register("minecraft:" + id, new Item()));
    }

    static boolean stunned(Entity entity) {
        return entity.getPersistentData().m_128441_(STUN_END_TICK_KEY);
    }

    static void hit(LivingEntity attacker, LivingEntity target, int hits) {
        for (int i = 0; i < hits; i++) target.hurt(new DamageSource(attacker), 1.0F);
    }

    static int hitsToBreak(LivingEntity attacker, LivingEntity target) {
        for (int hits = 1; hits <= 10; hits++) {
            target.getPersistentData().m_128473_(STUN_END_TICK_KEY);
            hit(attacker, target, 1);
            if (stunned(target)) return hits;
        }
        return -1;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    LocalPlayer connect() {
        LocalPlayer local = CLIENT.f_91074_ = new LocalPlayer(CLIENT.f_91073_ = new ClientLevel());
        // Sharing the server player's id lets the stun message's lookup in the client level find
        // this player.
        local.m_20234_(player.m_19879_());
        return local;
    }

    @Test
    void startWritesTheDefaultConfig() {
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("damageoverhaul.json")));
    }

    @Test
    void mainHandElseOffHandElseUnarmedByTypeBreaksToughness() {
        // With the default config, the main-hand iron sword stuns a fresh zombie on hit three.
        assertEquals(3, hitsToBreak(player, zombie));
        player.mainHand = stack("iron_axe");
        player.offHand = stack("iron_sword");
        // The main-hand axe wins over the off-hand sword: two hits.
        assertEquals(2, hitsToBreak(player, new Mob(EntityType.ZOMBIE, level)));
        player.mainHand = ItemStack.EMPTY;
        // With the main hand empty, the off-hand sword counts: three hits.
        assertEquals(3, hitsToBreak(player, new Mob(EntityType.ZOMBIE, level)));
        player.mainHand = stack("stick");
        // An unlisted stick in the main hand still hides the off-hand sword, so nothing stuns.
        assertEquals(-1, hitsToBreak(player, new Mob(EntityType.ZOMBIE, level)));
        assertEquals(-1, hitsToBreak(new Creeper(EntityType.CREEPER, level), player));
    }

    @Test
    void charmsAndArmourRaiseMaxToughnessAndRescaleCurrent() {
        player.m_150109_().f_35974_.add(stack("totem_of_undying"));
        // A totem in the inventory raises the zombie's hits on the player from two, as in the
        // client test below, to four.
        assertEquals(4, hitsToBreak(zombie, player));
        hit(player, zombie, 1);
        zombie.armor.add(stack("iron_chestplate"));
        // One earlier hit would leave two more on a bare zombie; with the chestplate it takes
        // three.
        assertEquals(3, hitsToBreak(player, zombie));
    }

    @Test
    void mobsRegenerateTwentyTicksAfterTheirLastHitPlayersAtOnce() {
        Mob later = new Mob(EntityType.ZOMBIE, level);
        hit(player, zombie, 2);
        hit(player, later, 2);
        hit(zombie, player, 1);
        tick(19);
        // Nineteen ticks after its second hit the zombie has regained nothing, so one more hit
        // makes three.
        assertEquals(1, hitsToBreak(player, zombie));
        assertEquals(2, hitsToBreak(zombie, player));
        tick(11);
        // later, last hit 30 ticks ago, has regained one hit's worth: two hits instead of one.
        assertEquals(2, hitsToBreak(player, later));
    }

    @Test
    void pushFollowsTheTargetsYaw() {
        zombie.yRot = 90.0F;
        hitsToBreak(player, zombie);
        // At yaw 90 the 0.6 push lies wholly on x, and f_19864_ must be set, which m_5997_ alone
        // does not do.
        assertEquals(0.6, zombie.m_20184_().f_82479_, 1.0e-6);
        assertTrue(zombie.f_19864_);
        Mob facingSouth = new Mob(EntityType.ZOMBIE, level);
        hitsToBreak(player, facingSouth);
        assertEquals(-0.6, facingSouth.m_20184_().f_82481_, 1.0e-6);
        Creeper dazed = new Creeper(EntityType.CREEPER, level);
        player.mainHand = stack("iron_axe");
        hitsToBreak(player, dazed);
        assertEquals(0.0, dazed.m_20184_().m_82553_());
    }

    @Test
    void stunnedMobSkipsItsAiStepUntilTheEndTick() {
        zombie.m_6710_(player);
        tick(1);
        hitsToBreak(player, zombie);
        zombie.m_6710_(player);
        zombie.usingItem = true;
        tick(1);
        // noActionTime still at 1 shows the stunned tick skipped the AI step; item use, target,
        // navigation and forward input are cleared too.
        assertEquals(1, zombie.noActionTime);
        assertFalse(zombie.usingItem || zombie.target != null || zombie.m_21573_().running);
        assertEquals(0.0F, zombie.zza);
        tick(19);
        zombie.m_6710_(player);
        tick(1);
        assertFalse(stunned(zombie));
        assertTrue(zombie.m_21573_().running);
    }

    @Test
    void stunnedCreeperNeverExplodes() {
        Creeper creeper = new Creeper(EntityType.CREEPER, level);
        creeper.m_32283_(1);
        // Swell reaches 20 here, 10 below the 30 that sets exploded; forty more unchecked ticks
        // would pass it, so the stun must keep swell under 30.
        tick(20);
        player.mainHand = stack("iron_axe");
        hitsToBreak(player, creeper);
        tick(40);
        assertFalse(creeper.exploded);
    }

    @Test
    void stunnedWardenStopsItsSonicBoom() {
        Warden warden = new Warden(EntityType.WARDEN, level);
        SonicBoom boom = new SonicBoom();
        boom.running = true;
        warden.m_6274_().behaviors.add(boom);
        player.mainHand = stack("iron_axe");
        hitsToBreak(player, warden);
        assertFalse(boom.running);
    }

    @Test
    void stunnedArmourStandKeepsOnlyVerticalMotion() {
        LivingEntity stand = new LivingEntity(EntityType.ARMOR_STAND, level);
        stand.armor.add(stack("iron_chestplate"));
        assertEquals(1, hitsToBreak(player, stand));
        // The chestplated stand breaks on hit one; a tick later its horizontal push is gone but
        // 0.2 of upward speed remains.
        tick(1);
        assertEquals(0.0, stand.m_20184_().f_82481_);
        assertEquals(0.2, stand.m_20184_().f_82480_, 1.0e-6);
        tick(20);
        assertFalse(stunned(stand));
    }

    @Test
    void playerStunReachesTheClientsOwnPlayer() {
        LocalPlayer local = connect();
        player.usingItem = true;
        // The zombie stuns the player on hit two at game time 0, which also stops item use; the
        // client copy receives end tick 20.
        assertEquals(2, hitsToBreak(zombie, player));
        assertFalse(player.usingItem);
        assertEquals(20L, local.getPersistentData().m_128454_(STUN_END_TICK_KEY));
    }

    @Test
    void stunnedClientLosesItsInputAndSwingUntilTheEndTick() {
        LocalPlayer local = connect();
        hitsToBreak(zombie, player);
        local.f_108618_.f_108567_ = 1.0F;
        CLIENT.f_91066_.f_92096_.isDown = true;
        CLIENT.upswingTicks = 6;
        CLIENT.swinging = true;
        // One stunned client tick zeroes forward input, releases the pressed key and clears the
        // swing and upswing.
        CLIENT.tick();
        assertEquals(0.0F, local.f_108618_.f_108567_);
        assertFalse(CLIENT.f_91066_.f_92096_.isDown || CLIENT.swinging || CLIENT.upswingTicks != 0);
        assertTrue(EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered()));
        CLIENT.f_91066_.f_92095_.isDown = true;
        EVENT_BUS.post(new InputEvent.Key());
        assertFalse(CLIENT.f_91066_.f_92095_.isDown);
        assertTrue(EVENT_BUS.post(new InputEvent.MouseButton.Pre()));
        EVENT_BUS.post(new InputEvent.MouseButton.Post());
        CLIENT.f_91080_ = new Screen();
        // With a screen open, mouse presses pass, so menus stay usable.
        assertFalse(EVENT_BUS.post(new InputEvent.MouseButton.Pre()));
        CLIENT.f_91080_ = null;
        // Twenty client ticks bring client time to the end tick 20; the stun is then gone and
        // mouse presses pass again.
        for (int i = 0; i < 19; i++) CLIENT.tick();
        assertFalse(stunned(local));
        assertFalse(EVENT_BUS.post(new InputEvent.MouseButton.Pre()));
    }

    static void config(String json) throws Exception {
        Path dir = Files.createTempDirectory("config");
        Files.writeString(dir.resolve("damageoverhaul.json"), json);
        ConfigLoader.load(dir);
    }

    @Test
    void immunityRemapOnceAndUnconfiguredEffects() throws Exception {
        assertEquals(-1, hitsToBreak(player, new Warden(EntityType.WARDEN, level)));
        config("{weapons: {'minecraft:iron_sword': {guardBreak: 10, impactEffect: a}},"
                + " impactEffects: {b: {durationTick: 6}, c: {}}, resistances: {"
                + " 'minecraft:zombie': {baseToughness: 10, impactEffectRemap: {a: b, b: c}},"
                + " 'minecraft:creeper': {baseToughness: 10}}}");
        // The zombie's remap turns a into b but not on into c, so guard break 10 against toughness
        // 10 stuns at once, with b's 6 ticks.
        assertEquals(1, hitsToBreak(player, zombie));
        assertEquals(6L, zombie.getPersistentData().m_128454_(STUN_END_TICK_KEY));
        // The creeper keeps effect a, which has no impactEffects entry, so it never stuns.
        assertEquals(-1, hitsToBreak(player, new Creeper(EntityType.CREEPER, level)));
        ConfigLoader.load(FMLPaths.CONFIGDIR.get());
    }

    @Test
    void malformedConfigConfiguresNothing() throws Exception {
        config("{weapons: {");
        assertEquals(-1, hitsToBreak(player, zombie));
        ConfigLoader.load(FMLPaths.CONFIGDIR.get());
    }
}
