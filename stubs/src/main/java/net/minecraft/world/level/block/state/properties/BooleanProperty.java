// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level.block.state.properties;

public record BooleanProperty(String name) {
}
