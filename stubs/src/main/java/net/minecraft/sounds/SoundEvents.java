// Stand-in for Minecraft, not the game's code.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent GENERIC_EXTINGUISH_FIRE = new SoundEvent("block.fire.extinguish");
    public static final SoundEvent ENDERMAN_SCREAM = new SoundEvent("entity.enderman.scream");
    public static final SoundEvent GLASS_BREAK = new SoundEvent("block.glass.break");
}
