// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
