// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private MobSpawnType spawnType;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public MobSpawnType getSpawnType() { return spawnType; }

    /**
     * Only stores the spawn type; the game also rolls attributes.
     */
    public Object finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType, Object spawnData) {
        this.spawnType = spawnType;
        return spawnData;
    }
}
