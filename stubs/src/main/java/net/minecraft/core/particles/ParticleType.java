// Stand-in for Minecraft, not the game's code.
package net.minecraft.core.particles;

public record ParticleType(String name) implements ParticleOptions {
    @Override
    public String toString() { return name; }
}
