/*
 * Applies storm effects in the overworld on the server, chosen by the biome at the player's block.
 * Each player tick runs the biome rules (freezing, nausea, fatigue, put-out lights, blindness,
 * experience drain, slowness, lightning, hordes) and may drop tagged packed-ice falling blocks as
 * hail. A level pre-tick may start rain, pushes projectiles in windy or taiga biomes and removes
 * hail when it lands, hits a player or times out. Counters for stillness, sprinting and time
 * without a helmet live in static maps keyed by player UUID. A join handler cancels some natural
 * hostile spawns in a thundering dark forest.
 */
package me.dorvirix.alphaclimates;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = AlphaClimates.MODID)
public class ClimateEventHandler {

    /**
     * Marks falling blocks made as hail; the level tick only handles entities with this tag, so
     * other falling blocks are left alone.
     */
    private static final String HAIL_TAG = "alphahail";

    // Caches para seguimiento eficiente
    private static final Map<UUID, Vec3> lastPosMap = new HashMap<>();
    /**
     * Consecutive near-still ticks in a thundering swamp, filled by trackStillness; removed
     * together with lastPosMap when the swamp condition fails.
     */
    private static final Map<UUID, Integer> stillnessMap = new HashMap<>();
    /**
     * Consecutive sprinting ticks in a jungle thunderstorm; set to 0 on other jungle rain ticks
     * and left unchanged outside the jungle.
     */
    private static final Map<UUID, Integer> sprintingMap = new HashMap<>();
    /**
     * Consecutive ticks without a helmet in a taiga thunderstorm; divided by 100 to get the
     * blindness amplifier.
     */
    private static final Map<UUID, Integer> blindnessLevelMap = new HashMap<>();

    /**
     * Runs after each player tick and returns on the client and outside the overworld, so every
     * map update happens on the server. The biome sections are separate ifs, so one biome can
     * match several of them; a cold biome with the taiga tag gets both the snow and the taiga
     * rules.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Level level = player.level();

        if (level.isClientSide || level.dimension() != Level.OVERWORLD) return;

        BlockPos pos = player.blockPosition();
        Holder<Biome> biome = level.getBiome(pos);
        // Rain strength from 0 to 1; used for the freeze check and to stop before the hail section
        // when it is zero.
        float rainLevel = level.getRainLevel(1.0f);

        // 2. NIEVE: Congelación y Granizo
        if (isSnowy(biome)) {
            // Needs rain above 0.1 and open sky at the player's block, so a roof stops the
            // freezing.
            if (rainLevel > 0.1f && level.canSeeSky(pos)) {
                int currentFreeze = player.getTicksFrozen();
                // Adds 6 per tick while below 150, so the value can overshoot to 155; for example
                // 149 becomes 155 and then stops growing.
                if (currentFreeze < 150) player.setTicksFrozen(currentFreeze + 6);
                // From 140 up, deals 1 freeze damage every 10 game ticks (twice a second);
                // creative players still freeze but take no damage.
                if (currentFreeze >= 140 && level.getGameTime() % 10 == 0 && !player.isCreative()) {
                    player.hurt(player.damageSources().freeze(), 1.0f);
                }
            } else {
                int currentFreeze = player.getTicksFrozen();
                // Thaws 15 per tick, held at 0, so a value of 150 clears in 10 ticks; outside
                // snowy biomes this code does not thaw.
                if (currentFreeze > 0) player.setTicksFrozen(Math.max(0, currentFreeze - 15));
            }
        }

        // 3. PANTANO: Náuseas instantáneas
        if (isSwamp(biome) && level.isThundering() && !player.isCreative()) {
            boolean inWater = player.isInWater();
            // Must run before the read below so this tick's movement is counted.
            trackStillness(player);
            int stillness = stillnessMap.getOrDefault(player.getUUID(), 0);
            // Needs 40 still ticks in a row (2 seconds) unless the player is in water, which
            // triggers at once.
            if (stillness >= 40 || inWater) {
                // Set again on every qualifying tick with 200 ticks, so the effect lasts up to 10
                // seconds after the condition ends; the last flag hides effect particles.
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0, false, false));
                // Amplifier 2 is Hunger III.
                player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 200, 2, false, false));
                if (level.getGameTime() % 10 == 0) {
                    ((ServerLevel) level).sendParticles(ParticleTypes.SNEEZE, player.getX(), player.getY() + 1.0, player.getZ(), 8, 0.3, 0.3, 0.3, 0.01);
                }
            }
        } else {
            // Clears both maps so the stillness count restarts at zero and an old position is
            // never compared on return.
            stillnessMap.remove(player.getUUID());
            lastPosMap.remove(player.getUUID());
        }

        // 4. SELVA: Fatiga por lluvia
        if (isJungle(biome) && level.isRaining() && !player.isCreative()) {
            if (player.isSprinting() && level.isThundering()) {
                // Counts only while sprinting during thunder; plain rain or walking resets it
                // below.
                int sprintTicks = sprintingMap.getOrDefault(player.getUUID(), 0) + 1;
                sprintingMap.put(player.getUUID(), sprintTicks);
                // Effects start after more than 60 sprinting ticks (over 3 seconds) and are
                // refreshed at 300 ticks on each further tick.
                if (sprintTicks > 60) {
                    player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 300, 1, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 300, 0, false, false));
                }
            } else {
                sprintingMap.put(player.getUUID(), 0);
            }

            // Speeds players up on grass, dirt or mud during thunder; vertical motion is kept.
            if (level.isThundering() && player.onGround()) {
                BlockState stateBelow = level.getBlockState(player.blockPosition().below());
                if (stateBelow.is(Blocks.GRASS_BLOCK) || stateBelow.is(Blocks.DIRT) || stateBelow.is(Blocks.MUD)) {
                    Vec3 motion = player.getDeltaMovement();
                    double maxSpeed = 0.4;
                    // Multiplies by 1.35 each tick and clamps to ±0.4; for example 0.2 becomes
                    // 0.27, while 0.35 gives 0.4725 and is cut to 0.4.
                    double newX = Math.min(Math.max(motion.x * 1.35, -maxSpeed), maxSpeed);
                    double newZ = Math.min(Math.max(motion.z * 1.35, -maxSpeed), maxSpeed);
                    player.setDeltaMovement(newX, motion.y, newZ);
                    // The client moves its own player, so the new motion is sent to it.
                    player.hurtMarked = true;
                }
            }
        }

        // 5. TAIGA: Apagado de Antorchas y Fogatas
        if (isTaiga(biome) && level.isRaining() && !player.isCreative()) {
            // Every 40 ticks scans x and z from -5 to 5 and y from -2 to 5 around the player, so
            // 11 × 8 × 11 = 968 positions.
            if (level.getGameTime() % 40 == 0) {
                for (int x = -5; x <= 5; x++) {
                    for (int y = -2; y <= 5; y++) {
                        for (int z = -5; z <= 5; z++) {
                            BlockPos checkPos = pos.offset(x, y, z);
                            BlockState state = level.getBlockState(checkPos);
                            // Only blocks open to the sky are affected, so covered lights stay on.
                            if (level.canSeeSky(checkPos)) {
                                if (state.getBlock() == Blocks.CAMPFIRE || state.getBlock() == Blocks.SOUL_CAMPFIRE) {
                                    // Campfires stay in place and are only set to unlit; torches
                                    // below are broken instead.
                                    if (state.getValue(CampfireBlock.LIT)) {
                                        // UPDATE_ALL notifies neighbours and sends the change
                                        // to clients.
                                        level.setBlock(checkPos, state.setValue(CampfireBlock.LIT, false), Block.UPDATE_ALL);
                                        level.playSound(null, checkPos, SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.BLOCKS, 1.0f, 1.0f);
                                    }
                                } else if (state.getBlock() == Blocks.TORCH || state.getBlock() == Blocks.WALL_TORCH) {
                                    // The true flag drops the torch as an item. Only these two
                                    // torch blocks are matched.
                                    level.destroyBlock(checkPos, true);
                                    level.playSound(null, checkPos, SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.BLOCKS, 0.5f, 1.5f);
                                }
                            }
                        }
                    }
                }
            }

            // 5. TAIGA: Ceguera sin casco
            if (level.isThundering()) {
                ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
                UUID id = player.getUUID();
                if (helmet.isEmpty()) {
                    int ticksWithout = blindnessLevelMap.getOrDefault(id, 0) + 1;
                    blindnessLevelMap.put(id, ticksWithout);
                    // Amplifier is ticks / 100, capped at 4: 0 for the first 99 ticks, 1 from tick
                    // 100, and 4 from tick 400 (20 seconds). The 1200-tick effect is applied again
                    // on every tick.
                    int amp = Math.min(4, ticksWithout / 100); 
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 1200, amp, false, false));
                } else {
                    blindnessLevelMap.put(id, 0);
                    // Wearing any helmet stops the count but costs 1 durability every 100 game
                    // ticks.
                    if (level.getGameTime() % 100 == 0) helmet.hurtAndBreak(1, player, EquipmentSlot.HEAD);
                }
            }
        } else {
            // Reached outside taiga rain or in creative, so the helmetless count starts again from
            // zero.
            blindnessLevelMap.remove(player.getUUID());
        }

        // 6. BOSQUE OSCURO: Corrosión de experiencia
        if (isDarkForest(biome) && level.isRaining() && !player.isCreative()) {
            // Every 160 ticks there is a 30% chance of a scream played at a fixed offset of +5 x
            // and -5 z from the player.
            if (level.getGameTime() % 160 == 0) {
                if (level.random.nextFloat() < 0.3f) {
                    level.playSound(null, player.getX() + 5.0, player.getY(), player.getZ() - 5.0,
                            SoundEvents.ENDERMAN_SCREAM, SoundSource.AMBIENT, 0.5f, 0.5f);
                }
            }

            // Checks block light only, not sky light; a light source bringing the player's block
            // to 5 or more stops the effect.
            if (level.isThundering() && level.getBrightness(LightLayer.BLOCK, pos) < 5) {
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false));
            }

            if (level.isThundering() && level.getGameTime() % 20 == 0) {
                // Removes one experience point per second while the player has at least one level;
                // points gained inside level 0 are kept.
                if (player.experienceLevel > 0) {
                    player.giveExperiencePoints(-1);
                    ((ServerLevel) level).sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 10, 0.2, 0.2, 0.2, 0.05);
                }
            }
        }

        // 7. VIENTO: Resistencia al avance
        if (isWindy(biome) && level.isThundering() && !player.isCreative()) {
            // Refreshed each tick for 40 ticks, so slowness ends about 2 seconds after leaving the
            // storm or biome.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0, false, false));
        }

        // 8. SABANA: Tormentas eléctricas agresivas
        if (isSavanna(biome) && level.isThundering() && !player.isCreative()) {
            if (level.getGameTime() % 100 == 0) {
                // Every 100 ticks spawns 3 or 4 bolts.
                int lightningCount = 3 + level.random.nextInt(2); // De 3 a 4 rayos
                for(int i = 0; i < lightningCount; i++) {
                    LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
                    if (lightning != null) {
                        // Definir radio de ataque: 40% de impacto directo, 60% dentro de 15 bloques
                        boolean directHit = level.random.nextFloat() < 0.4f;
                        // A 40% chance of landing on the player's x and z; otherwise each axis
                        // moves by a uniform offset between -15 and +15.
                        double strikeX = directHit ? player.getX() : player.getX() + (level.random.nextDouble() * 30 - 15);
                        double strikeZ = directHit ? player.getZ() : player.getZ() + (level.random.nextDouble() * 30 - 15);
                        
                        // Y comes from the MOTION_BLOCKING heightmap, so the bolt lands on the top
                        // surface at that column.
                        int strikeY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(strikeX), Mth.floor(strikeZ));
                        lightning.moveTo(Vec3.atBottomCenterOf(BlockPos.containing(strikeX, strikeY, strikeZ)));
                        ((ServerLevel) level).addFreshEntity(lightning);
                    }
                }
            }
        }

        // SISTEMA DE HORDAS CLIMÁTICAS: Cada 8 segundos durante tormentas
        if (level.isThundering() && level.getGameTime() % 160 == 0 && !player.isCreative()) {
            spawnClimateHorde(level, player, biome);
        }

        // 9. GRANIZO NIEVE: La mecánica especial
        if (rainLevel <= 0) return;

        // Only reached when rainLevel is above zero; the return just before it ends the method
        // otherwise.
        if (isSnowy(biome)) {
            float thunderLevel = level.getThunderLevel(1.0f);
            // Needs thunder level above 0.3 and then a 35% chance per tick, so up to about 7 hail
            // blocks per second.
            if (thunderLevel > 0.3f && level.random.nextInt(100) < 35) {
                double x = player.getX() + (level.random.nextDouble() * 12 - 6);
                double z = player.getZ() + (level.random.nextDouble() * 12 - 6);
                // Starts 25 blocks above the player's feet, within ±6 on x and z.
                BlockPos spawnPos = BlockPos.containing(x, player.getY() + 25, z);
                
                if (level.canSeeSky(spawnPos)) {
                    // fall creates the entity and adds it to the level, so no separate add call is
                    // needed here.
                    FallingBlockEntity hail = FallingBlockEntity.fall(level, spawnPos, Blocks.PACKED_ICE.defaultBlockState());
                    // Starts falling at 2 blocks per tick.
                    hail.setDeltaMovement(new Vec3(0, -2.0, 0));
                    // Keeps the hail from dropping a packed ice item.
                    hail.dropItem = false;
                    hail.addTag(HAIL_TAG);
                }
            }
        }
    }

    /**
     * Cancels the joining of zombies, skeletons, creepers and spiders in a thundering dark forest.
     * Only mobs with spawn type NATURAL are checked, so the horde's EVENT spawns pass.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Level level = event.getLevel();
        if (level.isClientSide || level.dimension() != Level.OVERWORLD) return;

        Entity entity = event.getEntity();
        if (entity instanceof Mob mob && mob.getSpawnType() == MobSpawnType.NATURAL) {
            Holder<Biome> biome = level.getBiome(mob.blockPosition());

            // BOSQUE OSCURO: Supresión de hostiles
            if (level.isThundering() && isDarkForest(biome)) {
                EntityType<?> type = mob.getType();
                if (type == EntityType.ZOMBIE || type == EntityType.SKELETON || type == EntityType.CREEPER || type == EntityType.SPIDER) {
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * Chooses one mob type by testing desert, snowy, swamp, dark forest, then windy or taiga, and
     * the first match wins; other biomes spawn nothing.
     */
    private static void spawnClimateHorde(Level level, Player player, Holder<Biome> biome) {
        EntityType<?> typeToSpawn = null;
        // 2 or 3 mobs; the dark forest raises this to 4 to 6 endermen.
        int count = 2 + level.random.nextInt(2);

        // Badlands count as desert here.
        if (isDesert(biome)) typeToSpawn = EntityType.HUSK;
        else if (isSnowy(biome)) typeToSpawn = EntityType.STRAY;
        else if (isSwamp(biome)) typeToSpawn = level.random.nextBoolean() ? EntityType.SLIME : EntityType.BOGGED;
        else if (isDarkForest(biome)) {
            typeToSpawn = EntityType.ENDERMAN;
            count = 4 + level.random.nextInt(3);
        }
        else if (isWindy(biome) || isTaiga(biome)) {
            // One random choice covers the whole group.
            typeToSpawn = level.random.nextBoolean() ? EntityType.ZOMBIE : EntityType.SKELETON;
        }

        if (typeToSpawn != null) {
            for (int i = 0; i < count; i++) {
                double spawnX = player.getX() + (level.random.nextDouble() * 30 - 15);
                double spawnZ = player.getZ() + (level.random.nextDouble() * 30 - 15);
                // Points closer than 10 blocks horizontally (squared distance under 100) are
                // skipped, not retried, so fewer mobs than count may appear; an offset of (6, 6)
                // gives 72 and is dropped.
                if (player.distanceToSqr(spawnX, player.getY(), spawnZ) < 100) continue;

                // Places the mob on the top surface of its column.
                int spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(spawnX), Mth.floor(spawnZ));
                BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);
                
                Entity entity = typeToSpawn.create(level);
                if (entity instanceof Mob mob) {
                    entity.moveTo(Vec3.atBottomCenterOf(spawnPos));
                    // Initialises the mob with the local difficulty; the EVENT type means
                    // onEntityJoin does not cancel it.
                    mob.finalizeSpawn((ServerLevel)level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);
                    ((ServerLevel)level).addFreshEntity(mob);
                    ((ServerLevel)level).sendParticles(ParticleTypes.SOUL_FIRE_FLAME, spawnX, spawnY + 1, spawnZ, 10, 0.3, 0.3, 0.3, 0.05);
                }
            }
        }
    }

    /**
     * Counts the ticks in a row that the player stays in place.
     */
    private static void trackStillness(Player player) {
        UUID id = player.getUUID();
        Vec3 currentPos = player.position();
        Vec3 lastPos = lastPosMap.getOrDefault(id, currentPos);
        double distance = currentPos.distanceToSqr(lastPos);
        // A squared distance under 0.01 means less than 0.1 blocks moved, so the count goes up;
        // otherwise it resets. On the first call the last position equals the current one, so that
        // tick counts as still.
        if (distance < 0.01) stillnessMap.put(id, stillnessMap.getOrDefault(id, 0) + 1);
        else stillnessMap.put(id, 0);
        // Stored after the comparison so the next call compares with this tick.
        lastPosMap.put(id, currentPos);
    }

    /**
     * Runs at the start of each overworld server tick; the pattern check gives the ServerLevel
     * needed to change the weather and read every entity.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLevelTickPre(LevelTickEvent.Pre event) {
        Level level = event.getLevel();
        if (level.isClientSide || level.dimension() != Level.OVERWORLD || !(level instanceof ServerLevel serverLevel)) return;

        // 1. Sistema de Clima Dinámico - Intentar cambiar clima cada 100 ticks (5 segundos)
        if (!level.isRaining() && level.getGameTime() % 100 == 0) {
            // When not raining, every 100 ticks there is a 1 in 60 chance to start rain, about
            // once per 6000 ticks (5 minutes) on average.
            if (level.random.nextInt(60) == 0) {
                boolean thunder = level.random.nextFloat() < 0.3f;
                // Lasts 12000 to 23999 ticks (10 to 20 minutes).
                int duration = 12000 + level.random.nextInt(12000);
                // No clear time, this duration, rain on, and thunder in 30% of cases.
                serverLevel.setWeatherParameters(0, duration, true, thunder);
            }
        }


        // 2. Recorrido de entidades: viento y granizo combinados
        // A set, so hail that hits a player just above the ground still breaks once.
        Set<FallingBlockEntity> toRemove = new LinkedHashSet<>();
        
        // Hail is only collected here and broken after the loop, so the walked entity list is not
        // changed during the walk.
        for (Entity entity : serverLevel.getAllEntities()) {
            // Lógica de Viento
            if (entity instanceof Projectile projectile) {
                if (level.isThundering() && (isWindy(level.getBiome(projectile.blockPosition())) || isTaiga(level.getBiome(projectile.blockPosition())))) {
                    // Adds 0.02 to x and z on every tick, pushing projectiles toward +x and +z
                    // whichever way they fly.
                    projectile.setDeltaMovement(projectile.getDeltaMovement().add(0.02, 0, 0.02));
                }
            }
            
            // Lógica de Granizo
            if (entity instanceof FallingBlockEntity hail && entity.getTags().contains(HAIL_TAG)) {
                BlockPos currentPos = hail.blockPosition();
                // Any packed ice block at the hail's position is set to air before the hail is
                // queued.
                if (serverLevel.getBlockState(currentPos).is(Blocks.PACKED_ICE)) {
                    serverLevel.setBlock(currentPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    toRemove.add(hail);
                    continue;
                }

                // Hail older than 100 ticks (5 seconds) is removed.
                if (hail.tickCount > 100) {
                    toRemove.add(hail);
                    continue;
                }

                // The hail box grown by 1 block on every side.
                AABB checkArea = hail.getBoundingBox().inflate(1.0);
                for (Player p : serverLevel.players()) {
                    // Only the first non-creative player found takes 4 magic damage; the loop then
                    // stops.
                    if (p.getBoundingBox().intersects(checkArea) && !p.isCreative()) {
                        p.hurt(p.damageSources().magic(), 4.0f);
                        toRemove.add(hail);
                        break;
                    }
                }

                // Casts a ray 3 blocks straight down against block colliders, ignoring fluids.
                Vec3 start = hail.position();
                Vec3 end = start.add(0, -3.0, 0);
                BlockHitResult hit = serverLevel.clip(new ClipContext(start, end, 
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, hail));

                // Breaks when a block is within 3 blocks below, on landing, or on hitting a wall.
                if (hit.getType() != HitResult.Type.MISS || hail.onGround() || hail.horizontalCollision) {
                    toRemove.add(hail);
                }
            }
        }

        // Each queued hail block is broken once.
        for (FallingBlockEntity e : toRemove) breakOnImpact(e, serverLevel);
    }

    /**
     * Plays a glass break sound and 30 packed ice particles at the hail.
     */
    private static void breakOnImpact(FallingBlockEntity hail, ServerLevel level) {
        level.playSound(null, hail.blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.5f, 0.8f);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.PACKED_ICE.defaultBlockState()), 
                hail.getX(), hail.getY(), hail.getZ(), 30, 0.5, 0.5, 0.5, 0.2);
        // Removes the entity.
        hail.discard();
    }

    // Helpers de Bioma
    private static boolean isDesert(Holder<Biome> b) { return b.is(Biomes.DESERT) || b.is(BiomeTags.IS_BADLANDS); }
    /**
     * Uses base temperature at or below 0.15 instead of a tag, so it can match biomes that other
     * helpers also match.
     */
    private static boolean isSnowy(Holder<Biome> b) { return b.value().getBaseTemperature() <= 0.15f; }
    private static boolean isSwamp(Holder<Biome> b) { return b.is(Biomes.SWAMP) || b.is(Biomes.MANGROVE_SWAMP); }
    private static boolean isJungle(Holder<Biome> b) { return b.is(BiomeTags.IS_JUNGLE); }
    private static boolean isDarkForest(Holder<Biome> b) { return b.is(Biomes.DARK_FOREST); }
    private static boolean isSavanna(Holder<Biome> b) { return b.is(BiomeTags.IS_SAVANNA); }
    private static boolean isTaiga(Holder<Biome> b) { return b.is(BiomeTags.IS_TAIGA); }
    /**
     * True only for biomes that fail every other helper and are tagged forest or hill or are one
     * of the listed biomes, so the windy rules never run where another biome rule applies.
     */
    private static boolean isWindy(Holder<Biome> b) {
        // Generalmente lugares altos o abiertos
        return !isDesert(b) && !isSwamp(b) && !isJungle(b) && !isDarkForest(b) && !isSavanna(b) && !isSnowy(b) && !isTaiga(b) &&
               (b.is(BiomeTags.IS_FOREST) || b.is(BiomeTags.IS_HILL) || b.is(Biomes.PLAINS) || b.is(Biomes.SUNFLOWER_PLAINS) || b.is(Biomes.MEADOW) || b.is(Biomes.STONY_SHORE));
    }
}
