// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", (type, level) -> new Player(level));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = new EntityType<>("falling_block", FallingBlockEntity::new);
    public static final EntityType<Projectile> ARROW = new EntityType<>("arrow", Projectile::new);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new);
    /**
     * Each mob type here builds a plain Mob, so types differ only by name; Minecraft gives each
     * mob its own class.
     */
    public static final EntityType<Mob> ZOMBIE = mob("zombie");
    public static final EntityType<Mob> SKELETON = mob("skeleton");
    public static final EntityType<Mob> CREEPER = mob("creeper");
    public static final EntityType<Mob> SPIDER = mob("spider");
    public static final EntityType<Mob> HUSK = mob("husk");
    public static final EntityType<Mob> STRAY = mob("stray");
    public static final EntityType<Mob> SLIME = mob("slime");
    public static final EntityType<Mob> BOGGED = mob("bogged");
    public static final EntityType<Mob> ENDERMAN = mob("enderman");

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    private static EntityType<Mob> mob(String name) { return new EntityType<>(name, Mob::new); }

    /** A new entity of this type in the level, not yet added to it. */
    public T create(Level level) { return factory.apply(this, level); }

    @Override
    public String toString() { return name; }
}
