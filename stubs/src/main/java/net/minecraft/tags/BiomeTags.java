// Stand-in for Minecraft, not the game's code.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_BADLANDS = new TagKey<>("minecraft:is_badlands");
    public static final TagKey<Biome> IS_JUNGLE = new TagKey<>("minecraft:is_jungle");
    public static final TagKey<Biome> IS_SAVANNA = new TagKey<>("minecraft:is_savanna");
    public static final TagKey<Biome> IS_TAIGA = new TagKey<>("minecraft:is_taiga");
    public static final TagKey<Biome> IS_FOREST = new TagKey<>("minecraft:is_forest");
    public static final TagKey<Biome> IS_HILL = new TagKey<>("minecraft:is_hill");
}
