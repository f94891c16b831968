// Stand-in for Minecraft, not the game's code.
package net.minecraft.util;

public final class Mth {
    public static int floor(double value) { return (int) Math.floor(value); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
}
