// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

/**
 * Keeps the string unchecked; Minecraft validates it and defaults a missing namespace to
 * minecraft.
 */
public record ResourceLocation(String id) {
    public ResourceLocation(String namespace, String path) { this(namespace + ":" + path); }

    @Override
    public String toString() { return id; }
}
