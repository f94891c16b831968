// Stand-in for Minecraft, not the game's code.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType SNEEZE = new ParticleType("sneeze");
    public static final ParticleType PORTAL = new ParticleType("portal");
    public static final ParticleType SOUL_FIRE_FLAME = new ParticleType("soul_fire_flame");
    /**
     * A ParticleOptions by itself here; Minecraft requires wrapping it in a BlockParticleOption.
     */
    public static final ParticleType BLOCK = new ParticleType("block");
    public static final ParticleType FALLING_DUST = new ParticleType("falling_dust");
    public static final ParticleType SMALL_FLAME = new ParticleType("small_flame");
    public static final ParticleType CLOUD = new ParticleType("cloud");
    public static final ParticleType GUST = new ParticleType("gust");
    public static final ParticleType HAPPY_VILLAGER = new ParticleType("happy_villager");
    public static final ParticleType ASH = new ParticleType("ash");
}
