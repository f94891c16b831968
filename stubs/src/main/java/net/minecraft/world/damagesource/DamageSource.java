// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.damagesource;

public record DamageSource(String name) {
}
