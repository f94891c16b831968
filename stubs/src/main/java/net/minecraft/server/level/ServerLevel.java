// Stand-in for Minecraft, not the game's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    /** The rain duration last set by setWeatherParameters. */
    public int rainTime;

    public ServerLevel(ResourceKey<Level> dimension, Holder<Biome> biome, long seed) {
        super(false, dimension, biome, seed);
    }

    /**
     * Ignores clearTime and sets the rain and thunder levels to 1 or 0 at once; Minecraft moves
     * them gradually over later ticks.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        rainTime = weatherTime;
        setRainLevel(raining ? 1.0f : 0.0f);
        setThunderLevel(thundering ? 1.0f : 0.0f);
    }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }

    /** Adds the entity unless it is already in the level or a listener of EntityJoinLevelEvent on the game bus cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        return entities.add(entity);
    }

    /**
     * Only tallies count by particle name; Minecraft sends the particles to nearby players.
     */
    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(particle.toString(), count, Integer::sum);
    }

    /** Walks the ray in sixteenths of a block; the first block that is not air stops it. */
    public BlockHitResult clip(ClipContext context) {
        int steps = (int) Math.ceil(Math.sqrt(context.from.distanceToSqr(context.to)) * 16);
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : (double) i / steps;
            BlockPos pos = BlockPos.containing(context.from.x + (context.to.x - context.from.x) * t,
                    context.from.y + (context.to.y - context.from.y) * t, context.from.z + (context.to.z - context.from.z) * t);
            if (!getBlockState(pos).is(Blocks.AIR)) return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }
}
