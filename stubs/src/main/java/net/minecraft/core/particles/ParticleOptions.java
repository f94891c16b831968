// Stand-in for Minecraft, not the game's code.
package net.minecraft.core.particles;

/** What a particle is; its text is the particle's name. */
public interface ParticleOptions {
}
