// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;

/**
 * Only a few of the game's biome keys.
 */
public final class Biomes {
    public static final ResourceKey<Biome> DESERT = new ResourceKey<>("minecraft:desert");
    public static final ResourceKey<Biome> SWAMP = new ResourceKey<>("minecraft:swamp");
    public static final ResourceKey<Biome> MANGROVE_SWAMP = new ResourceKey<>("minecraft:mangrove_swamp");
    public static final ResourceKey<Biome> DARK_FOREST = new ResourceKey<>("minecraft:dark_forest");
    public static final ResourceKey<Biome> PLAINS = new ResourceKey<>("minecraft:plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = new ResourceKey<>("minecraft:sunflower_plains");
    public static final ResourceKey<Biome> MEADOW = new ResourceKey<>("minecraft:meadow");
    public static final ResourceKey<Biome> STONY_SHORE = new ResourceKey<>("minecraft:stony_shore");
}
