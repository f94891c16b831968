// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    /**
     * Every entity here gets the same 0.6 by 1.8 box unless a subclass changes it; Minecraft takes
     * the size from each entity type.
     */
    protected float width = 0.6f, height = 1.8f;
    private int ticksFrozen;
    /**
     * tickCount and the flags below change only when a caller sets them; Minecraft updates them as
     * the entity ticks and moves.
     */
    public int tickCount;
    public boolean onGround, horizontalCollision, inWater;
    /** Set when the server changed the motion; the host then sends it to the client. */
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void moveTo(Vec3 pos) { position = pos; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new Vec3(x, y, z)); }

    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + height, getZ() + half);
    }

    public Set<String> getTags() { return tags; }

    public boolean addTag(String tag) { return tags.add(tag); }

    public boolean onGround() { return onGround; }

    public boolean isInWater() { return inWater; }

    public int getTicksFrozen() { return ticksFrozen; }

    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }

    /** Takes this entity out of its level. */
    public void discard() { level.entities.remove(this); }

    @Override
    public String toString() { return type + (tags.isEmpty() ? "" : " " + tags); }
}
