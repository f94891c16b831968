/*
 * Checks the server-side climate jobs by running a host world tick by tick and reading back what
 * they did: effects, health, frozen ticks, entities, sounds, particles and drops. Most tests build
 * a fresh host from a biome name and a weather of clear, rain or thunder, advance it with run or
 * tick, then assert. The mods are loaded once for the class, so every test posts to the same
 * loaded game bus. Small helpers read an effect's amplifier, pick out the event-spawned horde and
 * place tagged hail.
 */
package me.dorvirix.alphaclimates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The server-side jobs, run through the game bus as the host joins the mod to it. */
class ClimateEventHandlerTest {
    @BeforeAll
    static void load() throws Exception {
        Host.loadMods();
    }

    static Host world(String biome, String weather) {
        return new Host(biome, weather, 7);
    }

    /**
     * Returns -1 when the effect is missing, which keeps an absent effect apart from amplifier 0,
     * the effect's first level.
     */
    static int amplifier(Player player, MobEffect effect) {
        return player.effects.containsKey(effect) ? player.effects.get(effect).amplifier() : -1;
    }

    /**
     * Keeps only mobs spawned with type EVENT, so mobs a test creates itself or that arrive
     * another way are not counted as a horde.
     */
    static List<Mob> horde(Host host) {
        return host.level.entities.stream().filter(e -> e instanceof Mob m && m.getSpawnType() == MobSpawnType.EVENT)
                .map(e -> (Mob) e).collect(Collectors.toList());
    }

    /**
     * Makes packed ice at the player's block, lifts it dy blocks above the player and tags it
     * alphahail, the tag the thunder test expects on the storm's own hail.
     */
    static FallingBlockEntity hail(Host host, double dy) {
        FallingBlockEntity hail = FallingBlockEntity.fall(host.level, host.player.blockPosition(), Blocks.PACKED_ICE.defaultBlockState());
        hail.moveTo(host.player.position().add(0, dy, 0));
        hail.addTag("alphahail");
        return hail;
    }

    @Test
    void clearWeatherTurnsToRainOnAHundredthTick() {
        // Ticks one at a time until rain starts, stopping at game time 60,000 so a failure cannot
        // loop forever.
        Host host = world("ocean", "clear");
        while (!host.level.isRaining() && host.level.getGameTime() < 60_000) host.tick();
        assertTrue(host.level.isRaining());
        // Game time 1 modulo 100 means rain began on a tick such as 1, 101 or 201.
        assertEquals(1, host.level.getGameTime() % 100);
        // The rain length handed to setWeatherParameters lies from 12000 up to but not including
        // 24000.
        assertTrue(host.level.rainTime >= 12000 && host.level.rainTime < 24000, "rain time " + host.level.rainTime);
    }

    @Test
    void snowRainFreezesUnderOpenSkyAndThawsUnderARoof() {
        // Ten ticks of snowy rain give 60 frozen ticks, thirty more reach 150, and by then one
        // point of health is gone (20 to 19).
        Host host = world("snowy_plains", "rain").run(10);
        assertEquals(60, host.player.getTicksFrozen());
        host.run(30);
        assertEquals(150, host.player.getTicksFrozen());
        assertEquals(19.0f, host.player.health);
        // Dirt three blocks above the player's block roofs it, and one roofed tick takes 15 frozen
        // ticks off, 150 to 135.
        host.level.setBlock(host.player.blockPosition().offset(0, 3, 0), Blocks.DIRT.defaultBlockState(), 3);
        host.run(1);
        assertEquals(135, host.player.getTicksFrozen());
    }

    @Test
    void snowThunderDropsHailThatBreaksAboveTheGround() {
        Host host = world("snowy_plains", "thunder").run(60);
        List<Entity> hail = host.level.entities.stream().filter(e -> e instanceof FallingBlockEntity).collect(Collectors.toList());
        assertFalse(hail.isEmpty());
        // Every falling block must be storm hail: tagged, dropping no item, falling 2 blocks a
        // tick and still at least two above Level.FLOOR_Y.
        for (Entity e : hail) {
            assertTrue(e.getTags().contains("alphahail") && !((FallingBlockEntity) e).dropItem);
            assertEquals(-2.0, e.getDeltaMovement().y);
            assertTrue(e.getY() >= Level.FLOOR_Y + 2);
        }
        assertTrue(host.level.sounds.get("block.glass.break") > 0);
    }

    @Test
    void hailBreaksOnceOnAPlayerAndWhenOld() {
        Host host = world("plains", "clear");
        // One piece starts a block above the player; the other sits 100 up with no motion, so it
        // tests removal by age rather than by contact.
        FallingBlockEntity onPlayer = hail(host, 1.0);
        FallingBlockEntity old = hail(host, 100.0);
        old.setDeltaMovement(0, 0, 0);
        host.run(1);
        // After one tick the near piece has taken 4 health (20 to 16) and broken exactly once,
        // with one sound and 30 packed-ice particles, and is gone.
        assertEquals(16.0f, host.player.health);
        assertEquals(Map.of("block.glass.break", 1), host.level.sounds);
        assertEquals(30, host.level.particles.get("block(packed_ice)"));
        assertFalse(host.level.entities.contains(onPlayer));
        // After 101 ticks in all the old piece remains; the 102nd tick removes it.
        host.run(100);
        assertTrue(host.level.entities.contains(old));
        host.run(1);
        assertFalse(host.level.entities.contains(old));
    }

    @Test
    void swampThunderSickensStillOrWetPlayers() {
        Host still = world("swamp", "thunder").run(41);
        assertEquals(0, amplifier(still.player, MobEffects.CONFUSION));
        assertEquals(2, amplifier(still.player, MobEffects.HUNGER));
        assertEquals(8, still.level.particles.get("sneeze"));
        // A moving player in a mangrove swamp stays clear for 100 ticks, yet being in water brings
        // nausea the next tick, so water alone is enough.
        Host moving = world("mangrove_swamp", "thunder");
        moving.player.setDeltaMovement(0.2, 0, 0);
        moving.run(100);
        assertFalse(moving.player.hasEffect(MobEffects.CONFUSION));
        moving.player.inWater = true;
        moving.run(1);
        assertTrue(moving.player.hasEffect(MobEffects.CONFUSION));
    }

    @Test
    void jungleThunderTiresSprintersAndSpeedsThemOnGrass() {
        Host host = world("jungle", "thunder");
        host.player.sprinting = true;
        host.player.setDeltaMovement(0.2, 0, -0.2);
        host.run(60);
        assertFalse(host.player.hasEffect(MobEffects.DIG_SLOWDOWN));
        // On the client copy of the player the sprint's horizontal motion has doubled, 0.2 to 0.4
        // and -0.2 to -0.4.
        assertEquals(0.4, host.clientPlayer.getDeltaMovement().x, 1e-9);
        assertEquals(-0.4, host.clientPlayer.getDeltaMovement().z, 1e-9);
        // Sprinting for 60 ticks is not yet tiring; the 61st brings mining fatigue II and weakness
        // I.
        host.run(1);
        assertEquals(1, amplifier(host.player, MobEffects.DIG_SLOWDOWN));
        assertEquals(0, amplifier(host.player, MobEffects.WEAKNESS));
    }

    @Test
    void taigaRainPutsOutFiresAndThunderBlindsTheBareHeaded() {
        Host host = world("taiga", "thunder");
        BlockPos roofed = host.player.blockPosition().offset(2, 0, 0);
        host.level.setBlock(roofed, Blocks.SOUL_CAMPFIRE.defaultBlockState(), 3);
        host.level.setBlock(roofed.offset(0, 2, 0), Blocks.DIRT.defaultBlockState(), 3);
        host.run(1);
        // One tick puts out the open campfire at Host.CAMPFIRE, drops one torch and plays two
        // extinguish sounds, while the campfire with dirt two blocks above stays lit.
        assertFalse(host.level.getBlockState(Host.CAMPFIRE).getValue(CampfireBlock.LIT));
        assertTrue(host.level.getBlockState(roofed).getValue(CampfireBlock.LIT));
        assertEquals(List.of(Blocks.TORCH), host.level.drops);
        assertEquals(2, host.level.sounds.get("block.fire.extinguish"));
        // Blindness grows while bare-headed: amplifier 3 after 399 ticks, 4 after 400.
        assertEquals(3, amplifier(host.run(398).player, MobEffects.BLINDNESS));
        assertEquals(4, amplifier(host.run(1).player, MobEffects.BLINDNESS));

        Host helmeted = world("taiga", "thunder");
        ItemStack helmet = new ItemStack(3);
        helmeted.player.equipment.put(EquipmentSlot.HEAD, helmet);
        helmeted.run(201);
        // By tick 201 the helmet stack is used up and no blindness has been applied.
        assertFalse(helmeted.player.hasEffect(MobEffects.BLINDNESS));
        assertTrue(helmet.isEmpty());
    }

    @Test
    void darkForestStormsScreamDarkenDrainAndRefuseNaturalSpawns() {
        // Rain alone, even over 1600 ticks, brings screams but no darkness.
        Host rain = world("dark_forest", "rain").run(1600);
        assertTrue(rain.level.sounds.get("entity.enderman.scream") > 0);
        assertFalse(rain.player.hasEffect(MobEffects.DARKNESS));

        Host host = world("dark_forest", "thunder");
        host.player.experienceLevel = 1;
        host.run(101);
        assertTrue(host.player.hasEffect(MobEffects.DARKNESS));
        assertFalse(host.player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "a dark forest is not windy");
        assertEquals(0, host.player.experienceLevel);
        assertEquals(10, host.level.particles.get("portal"));
        assertEquals(2, host.refusedSpawns);
        // Every listed type gets in with every spawn type but NATURAL, and endermen get in even
        // naturally, so only natural spawns of the others are refused.
        for (EntityType<Mob> type : List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER, EntityType.SPIDER, EntityType.ENDERMAN)) {
            for (MobSpawnType spawnType : MobSpawnType.values()) {
                Mob mob = type.create(host.level);
                mob.finalizeSpawn(host.level, null, spawnType, null);
                assertEquals(type == EntityType.ENDERMAN || spawnType != MobSpawnType.NATURAL, host.level.addFreshEntity(mob), type + " " + spawnType);
            }
        }

        Host lit = world("dark_forest", "thunder");
        lit.level.setBlock(lit.player.blockPosition().offset(1, 0, 0), Blocks.TORCH.defaultBlockState(), 3);
        assertFalse(lit.run(1).player.hasEffect(MobEffects.DARKNESS));
    }

    @Test
    void windyThunderSlowsPlayersAndDriftsProjectiles() {
        Host host = world("plains", "thunder").run(10);
        assertTrue(host.player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(0.7, host.arrow.getDeltaMovement().x, 1e-9);
        assertEquals(0.2, host.arrow.getDeltaMovement().z, 1e-9);
    }

    @Test
    void savannaThunderStrikesThreeOrFourBoltsOnTheSurface() {
        Host host = world("savanna", "thunder").run(101);
        List<Entity> bolts = host.level.entities.stream().filter(e -> e instanceof LightningBolt).collect(Collectors.toList());
        // 101 ticks allow 6 to 8 bolts, which fits two rounds of three or four.
        assertTrue(bolts.size() >= 6 && bolts.size() <= 8, bolts.size() + " bolts");
        for (Entity bolt : bolts) {
            BlockPos pos = bolt.blockPosition();
            assertEquals(host.level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()), bolt.getY());
            // The bound 2 * 16 * 16 = 512 is the squared distance to a corner of a square reaching
            // 16 blocks each way, about 22.6 blocks; using the bolt's own y leaves height out.
            assertTrue(bolt.distanceToSqr(host.player.getX(), bolt.getY(), host.player.getZ()) <= 2 * 16 * 16);
        }
    }

    @Test
    void thunderBringsEachBiomeItsHordeAwayFromThePlayer() {
        Map<String, Set<EntityType<?>>> hordes = Map.of("desert", Set.of(EntityType.HUSK), "badlands", Set.of(EntityType.HUSK),
                "snowy_plains", Set.of(EntityType.STRAY), "swamp", Set.of(EntityType.SLIME, EntityType.BOGGED),
                "dark_forest", Set.of(EntityType.ENDERMAN), "forest", Set.of(EntityType.ZOMBIE, EntityType.SKELETON),
                "taiga", Set.of(EntityType.ZOMBIE, EntityType.SKELETON), "snowy_taiga", Set.of(EntityType.STRAY),
                "jungle", Set.of(), "savanna", Set.of());
        hordes.forEach((biome, types) -> {
            Host host = world(biome, "thunder");
            host.run(481);
            List<Mob> horde = horde(host);
            assertEquals(types.isEmpty(), horde.isEmpty(), biome);
            for (Mob mob : horde) {
                assertTrue(types.contains(mob.getType()), biome + " " + mob);
                // Candidates under 10 blocks away are skipped; placing one on its block can bring it a little nearer.
                assertTrue(mob.distanceToSqr(host.player.getX(), host.player.getY(), host.player.getZ()) >= 8 * 8, biome + " " + mob.position());
            }
        });
        Host endermen = world("dark_forest", "thunder").run(1);
        assertTrue(horde(endermen).size() <= 6);
    }

    @Test
    void creativePlayersAreSpared() {
        // The player is set up to trip every job at once, sprinting and holding one level of
        // experience, so 161 ticks test each job's creative check.
        for (String biome : List.of("snowy_plains", "swamp", "jungle", "taiga", "dark_forest", "plains", "savanna")) {
            Host host = world(biome, "thunder");
            host.player.creative = true;
            host.player.sprinting = true;
            host.player.experienceLevel = 1;
            host.run(161);
            assertTrue(host.player.effects.isEmpty(), biome + " " + host.player.effects);
            assertEquals(20.0f, host.player.health, biome);
            assertEquals(1, host.player.experienceLevel, biome);
            assertTrue(host.level.getBlockState(Host.CAMPFIRE).getValue(CampfireBlock.LIT), biome);
            assertTrue(horde(host).isEmpty(), biome);
            assertTrue(host.level.entities.stream().noneMatch(e -> e instanceof LightningBolt), biome);
        }
    }

    @Test
    void otherDimensionsAndTheClientSideAreLeftAlone() {
        // A nether level built outside the host, with a dark forest biome and full rain and
        // thunder, so only the dimension can keep the jobs off.
        ServerLevel nether = new ServerLevel(new ResourceKey<>("minecraft:the_nether"), Host.BIOMES.get("dark_forest"), 1);
        nether.setRainLevel(1.0f);
        nether.setThunderLevel(1.0f);
        Player player = new Player(nether);
        player.experienceLevel = 1;
        nether.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        assertEquals(1, player.experienceLevel);
        assertTrue(player.effects.isEmpty());
        Mob zombie = EntityType.ZOMBIE.create(nether);
        zombie.finalizeSpawn(nether, null, MobSpawnType.NATURAL, null);
        assertTrue(nether.addFreshEntity(zombie));

        Host host = world("snowy_plains", "rain");
        // The host's client-side player gets the same tick post in snowy rain yet stays unfrozen.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(host.clientPlayer));
        assertEquals(0, host.clientPlayer.getTicksFrozen());
    }
}
