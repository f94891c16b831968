// Stand-in for Minecraft, not the game's code.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType type, BlockState state) implements ParticleOptions {
    @Override
    public String toString() { return type + "(" + state + ")"; }
}
