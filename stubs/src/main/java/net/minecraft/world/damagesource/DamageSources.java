// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource freeze() { return new DamageSource("freeze"); }

    public DamageSource magic() { return new DamageSource("magic"); }
}
