// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }

    private final Type type;

    protected HitResult(Type type) { this.type = type; }

    public Type getType() { return type; }
}
