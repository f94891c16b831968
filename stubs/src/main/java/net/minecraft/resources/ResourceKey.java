// Stand-in for Minecraft, not the game's code.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {
}
