// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another; here every block that is not air stops it. */
public class ClipContext {
    public enum Block { COLLIDER }

    public enum Fluid { NONE }

    public final Vec3 from, to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }
}
