/*
 * Mod entry point: its constructor first loads the JSON config from Forge's config folder, then
 * registers the network message channel.
 */
package com.yourname.damageoverhaul;

import com.yourname.damageoverhaul.config.ConfigLoader;
import com.yourname.damageoverhaul.registry.ModMessages;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("damageoverhaul")
public class DamageOverhaul {

    public DamageOverhaul() {
        ConfigLoader.load(FMLPaths.CONFIGDIR.get());
        ModMessages.register();
    }
}
