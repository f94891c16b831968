// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level;

public enum LightLayer { BLOCK }
