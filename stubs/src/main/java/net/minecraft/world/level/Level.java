// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A plain world: one biome everywhere, a grass floor up to FLOOR_Y, the blocks set on it kept in a map,
 * and the sounds and particles it plays counted by name.
 */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>("minecraft:overworld");
    public static final int FLOOR_Y = 63;

    public final boolean isClientSide;
    public final Random random;
    private final ResourceKey<Level> dimension;
    private final Holder<Biome> biome;
    private float rainLevel, thunderLevel;
    public long gameTime;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<Block> drops = new ArrayList<>();
    public final Map<String, Integer> sounds = new TreeMap<>(), particles = new TreeMap<>();

    public Level(boolean isClientSide, ResourceKey<Level> dimension, Holder<Biome> biome, long seed) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.biome = biome;
        this.random = new Random(seed);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    /**
     * Ignores partialTick; the game blends the previous and current rain level.
     */
    public float getRainLevel(float partialTick) { return rainLevel; }

    public void setRainLevel(float level) { rainLevel = level; }

    public float getThunderLevel(float partialTick) { return thunderLevel; }

    public void setThunderLevel(float level) { thunderLevel = level; }

    /**
     * Any level above zero counts here; the game requires above 0.2.
     */
    public boolean isRaining() { return rainLevel > 0; }

    public boolean isThundering() { return thunderLevel > 0; }

    public long getGameTime() { return gameTime; }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.getY() <= FLOOR_Y ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
    }

    /**
     * Ignores flags and always succeeds; the game also updates neighbours.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /** Turns the block to air; when dropBlock, the block is kept in drops as the item it leaves. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // Records a drop even for air, where the game's destroyBlock does nothing and returns
        // false.
        if (dropBlock) drops.add(getBlockState(pos).getBlock());
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** One above the highest block in the column that is not air. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = FLOOR_Y;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && p.getY() > top && !e.getValue().is(Blocks.AIR)) top = p.getY();
        }
        return top + 1;
    }

    public boolean canSeeSky(BlockPos pos) { return pos.getY() + 1 >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    /** Block light: the brightest source, less one for each block of distance. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Light passes through every block here; in the game opaque blocks stop it.
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            light = Math.max(light, e.getValue().getLightEmission() - e.getKey().distManhattan(pos));
        }
        return light;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.merge(sound.location(), 1, Integer::sum);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.merge(sound.location(), 1, Integer::sum);
    }

    /**
     * Counts on any level; the game's server level ignores this call.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(particle.toString(), 1, Integer::sum);
    }
}
