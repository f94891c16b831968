// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    public boolean dropItem = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
        width = height = 0.98f;
    }

    /** Turns the block at pos into air and adds a falling block there to the server level. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = EntityType.FALLING_BLOCK.create(level);
        entity.moveTo(Vec3.atBottomCenterOf(pos));
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        ((ServerLevel) level).addFreshEntity(entity);
        return entity;
    }
}
