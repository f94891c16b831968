// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level.block;

/**
 * Only a few of the game's blocks.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", 0);
    public static final Block GRASS_BLOCK = new Block("grass_block", 0);
    public static final Block DIRT = new Block("dirt", 0);
    public static final Block MUD = new Block("mud", 0);
    public static final Block SAND = new Block("sand", 0);
    public static final Block PACKED_ICE = new Block("packed_ice", 0);
    public static final Block TORCH = new Block("torch", 14);
    public static final Block WALL_TORCH = new Block("wall_torch", 14);
    public static final Block CAMPFIRE = new CampfireBlock("campfire", 15);
    public static final Block SOUL_CAMPFIRE = new CampfireBlock("soul_campfire", 10);
}
