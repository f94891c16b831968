/*
 * Reshapes Overworld weather on the client: while it rains, it pulls fog distances toward
 * per-biome targets, tints fog toward per-biome colours, and spawns ambient particles around the
 * local player every tick. All three handlers read rain and thunder strength from the level and
 * blend their effects by them, so the effects fade in and out with the weather. Biomes are sorted
 * by the shared predicates at the bottom, but each handler tests them in its own order. A biome
 * that matches several predicates therefore gets the first match in each handler, and a cold taiga
 * can get snowy fog yet taiga particles.
 */
package me.dorvirix.alphaclimates.client;

import me.dorvirix.alphaclimates.AlphaClimates;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = AlphaClimates.MODID, value = Dist.CLIENT)
public class ClimateRenderer {

    /**
     * Each matching branch writes new near and far distances and then cancels the event, which is
     * how this event applies the changed distances; biomes that match no branch keep vanilla fog.
     */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        if (mc.level.dimension() != Level.OVERWORLD) return;
        
        BlockPos pos = mc.player.blockPosition();
        Holder<Biome> biome = mc.level.getBiome(pos);
        // Sampled at the partial tick so the fog eases between ticks; the early return below
        // leaves vanilla fog whenever there is no rain.
        float rainLevel = mc.level.getRainLevel((float) event.getPartialTick());

        if (rainLevel <= 0) return;

        // Swamp is tested before snowy, so a cold swamp gets swamp fog rather than snow fog.
        if (isSwamp(biome)) {
            float thunderLevel = mc.level.getThunderLevel((float) event.getPartialTick());
            // Below Y 64 the swamp is foggier, for example a 12-block far plane shrinking to 7 at
            // full thunder, against 20 shrinking to 15 above.
            float baseVisibility = pos.getY() < 64 ? 12.0F : 20.0F;
            float stormFarPlane = Mth.lerp(thunderLevel, baseVisibility, baseVisibility - 5.0F);
            
            // Blends from the vanilla far plane by rain strength, for example vanilla 192, target
            // 12 and rain 0.5 give 102.
            event.setFarPlaneDistance(Mth.lerp(rainLevel, event.getFarPlaneDistance(), stormFarPlane));
            event.setNearPlaneDistance(0.0F);
            event.setCanceled(true); 
        } 
        else if (isDarkForest(biome)) {
            float thunderLevel = mc.level.getThunderLevel((float) event.getPartialTick());
            float stormFarPlane = Mth.lerp(thunderLevel, 18.0F, 10.0F);
            event.setFarPlaneDistance(Mth.lerp(rainLevel, event.getFarPlaneDistance(), stormFarPlane));
            event.setNearPlaneDistance(0.0F);
            event.setCanceled(true);
        }
        else if (isSnowy(biome)) {
            float thunderLevel = mc.level.getThunderLevel((float) event.getPartialTick());
            float stormFarPlane = Mth.lerp(thunderLevel, 12.0F, 7.0F);
            event.setFarPlaneDistance(Mth.lerp(rainLevel, event.getFarPlaneDistance(), stormFarPlane));
            event.setNearPlaneDistance(0.0F);
            event.setCanceled(true);
        }
        else if (isDesert(biome)) {
            float thunderLevel = mc.level.getThunderLevel((float) event.getPartialTick());
            float stormFarPlane = Mth.lerp(thunderLevel, 22.0F, 15.0F);
            event.setFarPlaneDistance(Mth.lerp(rainLevel, event.getFarPlaneDistance(), stormFarPlane));
            event.setNearPlaneDistance(0.0F);
            event.setCanceled(true);
        }
        else if (isJungle(biome)) {
            float thunderLevel = mc.level.getThunderLevel((float) event.getPartialTick());
            float stormFarPlane = Mth.lerp(thunderLevel, 25.0F, 14.0F);
            event.setFarPlaneDistance(Mth.lerp(rainLevel, event.getFarPlaneDistance(), stormFarPlane));
            // Unlike the thicker fogs above, a small near plane keeps the first couple of blocks
            // clear.
            event.setNearPlaneDistance(2.0F);
            event.setCanceled(true);
        }
        else if (isWindy(biome)) {
            float thunderLevel = mc.level.getThunderLevel((float) event.getPartialTick());
            float stormFarPlane = Mth.lerp(thunderLevel, 80.0F, 50.0F);
            event.setFarPlaneDistance(Mth.lerp(rainLevel, event.getFarPlaneDistance(), stormFarPlane));
            event.setNearPlaneDistance(10.0F);
            event.setCanceled(true);
        }
        else if (isSavanna(biome) || isTaiga(biome)) {
            // Clean Effect: Only clear visibility if they don't have a blindness/darkness effect
            if (mc.player.hasEffect(MobEffects.BLINDNESS) || mc.player.hasEffect(MobEffects.DARKNESS)) return;
            
            event.setFarPlaneDistance(200.0F);
            event.setNearPlaneDistance(100.0F);
            event.setCanceled(true);
        }
    }

    /**
     * Uses the same blending as the fog distances, but tests desert before snowy and skips savanna
     * and taiga entirely, so cold taigas keep their vanilla tint.
     */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        if (mc.level.dimension() != Level.OVERWORLD) return;
        
        BlockPos pos = mc.player.blockPosition();
        Holder<Biome> biome = mc.level.getBiome(pos);
        float rainLevel = mc.level.getRainLevel((float) event.getPartialTick());

        if (rainLevel <= 0 || isSavanna(biome) || isTaiga(biome)) return;

        float thunderLevel = mc.level.getThunderLevel((float) event.getPartialTick());

        // A value of -1 marks that no biome branch matched, and the test below then leaves the
        // event's colour untouched.
        float targetR = -1.0F;
        float targetG = -1.0F;
        float targetB = -1.0F;

        if (isDesert(biome)) {
            targetR = Mth.lerp(thunderLevel, 0.9F, 0.7F);
            targetG = Mth.lerp(thunderLevel, 0.65F, 0.6F);
            targetB = Mth.lerp(thunderLevel, 0.3F, 0.35F);
        } else if (isSnowy(biome)) {
            targetR = Mth.lerp(thunderLevel, 0.85F, 0.75F);
            targetG = Mth.lerp(thunderLevel, 0.9F, 0.8F);
            targetB = Mth.lerp(thunderLevel, 1.0F, 0.9F);
        } else if (isSwamp(biome)) {
            targetR = Mth.lerp(thunderLevel, 0.2F, 0.1F);
            targetG = Mth.lerp(thunderLevel, 0.4F, 0.3F);
            targetB = Mth.lerp(thunderLevel, 0.15F, 0.05F);
        } else if (isJungle(biome)) {
            targetR = Mth.lerp(thunderLevel, 0.85F, 0.75F);
            targetG = Mth.lerp(thunderLevel, 0.9F, 0.8F);
            targetB = Mth.lerp(thunderLevel, 0.85F, 0.75F);
        } else if (isDarkForest(biome)) {
            targetR = Mth.lerp(thunderLevel, 0.15F, 0.05F);
            targetG = Mth.lerp(thunderLevel, 0.12F, 0.02F);
            targetB = Mth.lerp(thunderLevel, 0.2F, 0.1F);
        } else if (isWindy(biome)) {
            targetR = Mth.lerp(thunderLevel, 0.75F, 0.65F);
            targetG = Mth.lerp(thunderLevel, 0.8F, 0.7F);
            targetB = Mth.lerp(thunderLevel, 0.85F, 0.75F);
        }

        if (targetR != -1.0F) {
            // Each channel moves from the vanilla colour toward the target by rain strength, for
            // example vanilla red 0.6, target 0.9 and rain 0.5 give 0.75.
            event.setRed(Mth.lerp(rainLevel, event.getRed(), targetR));
            event.setGreen(Mth.lerp(rainLevel, event.getGreen(), targetG));
            event.setBlue(Mth.lerp(rainLevel, event.getBlue(), targetB));
        }
    }

    /**
     * Player tick events fire for every player and on both sides, so the guard limits the effects
     * to the local player in a client-side Overworld.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Level level = player.level();
        if (!level.isClientSide || player != Minecraft.getInstance().player || level.dimension() != Level.OVERWORLD) return;

        BlockPos pos = player.blockPosition();
        Holder<Biome> biome = level.getBiome(pos);
        // A partial tick of 1.0 reads the current tick's value with no interpolation.
        float rainLevel = level.getRainLevel(1.0F);

        if (rainLevel <= 0) return;

        if (isDesert(biome)) {
            float thunderLevel = level.getThunderLevel(1.0F);
            // The count scales with rain strength, so full rain gives 15 dust particles a tick and
            // rain 0.5 gives 7 after truncation; each lands within 10 blocks horizontally and up
            // to 8 blocks above the player.
            for (int i = 0; i < (int)(15.0F * rainLevel); i++) {
                double x = player.getX() + level.random.nextDouble() * 20.0D - 10.0D;
                double y = player.getY() + (level.random.nextDouble() * 8.0D);
                double z = player.getZ() + level.random.nextDouble() * 20.0D - 10.0D;
                
                level.addParticle(new BlockParticleOption(ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState()), 
                    x, y, z, -0.8D, -0.2D, 0.0D);
                // About one dust particle in five also spawns a rising flame at the same spot.
                if (level.random.nextFloat() < 0.2F) {
                    level.addParticle(ParticleTypes.SMALL_FLAME, x, y, z, 0.0D, 0.02D, 0.0D);
                }
            }

            // Needs thunder above 0.3 and then passes on about 4 ticks in 100, so a column only
            // appears now and then during strong storms.
            if (thunderLevel > 0.3F && level.random.nextInt(100) < 4) {
                double twX = player.getX() + level.random.nextDouble() * 10.0D - 5.0D;
                double twZ = player.getZ() + level.random.nextDouble() * 10.0D - 5.0D;
                // Builds a 12-block column of rising clouds, with a gust at every third height, at
                // j equal to 0, 3, 6 and 9.
                for(int j = 0; j < 12; j++) {
                    level.addParticle(ParticleTypes.CLOUD, twX, player.getY() + j, twZ, 0, 0.4, 0);
                    if (j % 3 == 0) {
                        level.addParticle(ParticleTypes.GUST, twX, player.getY() + j, twZ, 0, 0, 0);
                    }
                }
                // The distance test uses the player's own Y, so it is horizontal only; a squared
                // distance under 5 means roughly 2.24 blocks, and the player is then thrown
                // upward.
                if (player.distanceToSqr(twX, player.getY(), twZ) < 5.0) {
                    player.setDeltaMovement(player.getDeltaMovement().add(0, 1.2, 0));
                }
            }
        }
        else if (isSwamp(biome)) {
            int sporeCount = (int)(10.0F * rainLevel);
            for (int i = 0; i < sporeCount; i++) {
                double x = player.getX() + level.random.nextDouble() * 16.0D - 8.0D;
                double y = player.getY() + (level.random.nextDouble() * 6.0D);
                double z = player.getZ() + level.random.nextDouble() * 16.0D - 8.0D;
                level.addParticle(ParticleTypes.HAPPY_VILLAGER, x, y, z, 0.0D, -0.05D, 0.0D);
            }
        }
        else if (isJungle(biome)) {
            // Steam spawns just above the player's feet within 3 blocks and drifts slowly up, at
            // most 5 particles a tick.
            int steamCount = (int)(5.0F * rainLevel);
            for (int i = 0; i < steamCount; i++) {
                double x = player.getX() + level.random.nextDouble() * 6.0D - 3.0D;
                double z = player.getZ() + level.random.nextDouble() * 6.0D - 3.0D;
                level.addParticle(ParticleTypes.CLOUD, x, player.getY() + 0.1D, z, 0.0D, 0.02D, 0.0D);
            }
        }
        else if (isDarkForest(biome)) {
            int shadowCount = (int)(15.0F * rainLevel);
            for (int i = 0; i < shadowCount; i++) {
                double x = player.getX() + level.random.nextDouble() * 12.0D - 6.0D;
                double y = player.getY() + (level.random.nextDouble() * 4.0D);
                double z = player.getZ() + level.random.nextDouble() * 12.0D - 6.0D;
                level.addParticle(ParticleTypes.PORTAL, x, y, z, 0.0D, 0.0D, 0.0D);
            }
        }
        else if (isWindy(biome) || isTaiga(biome)) {
            float thunderLevel = level.getThunderLevel(1.0F);
            if (thunderLevel > 0) {
                // Scales with thunder rather than rain, so plain rain with no thunder spawns
                // nothing here.
                int windCount = (int)(10.0F * thunderLevel);
                for (int i = 0; i < windCount; i++) {
                    double x = player.getX() + level.random.nextDouble() * 20.0D - 10.0D;
                    double y = player.getY() + (level.random.nextDouble() * 8.0D);
                    double z = player.getZ() + level.random.nextDouble() * 20.0D - 10.0D;
                    level.addParticle(isTaiga(biome) ? ParticleTypes.ASH : ParticleTypes.CLOUD, 
                        x, y + (i * 0.2), z, 0.5D, 0.0D, 0.5D);
                }
            }
        }
    }

    private static boolean isDesert(Holder<Biome> biome) {
        // Matches the desert key plus every biome tagged as badlands.
        return biome.is(Biomes.DESERT) || biome.is(BiomeTags.IS_BADLANDS);
    }

    private static boolean isSnowy(Holder<Biome> biome) {
        // Goes by temperature, not by key or tag, so any biome with a base temperature of at most
        // 0.15 counts as snowy, whatever its other tags.
        return biome.value().getBaseTemperature() <= 0.15F;
    }

    private static boolean isSwamp(Holder<Biome> biome) {
        return biome.is(Biomes.SWAMP) || biome.is(Biomes.MANGROVE_SWAMP);
    }

    private static boolean isJungle(Holder<Biome> biome) {
        return biome.is(BiomeTags.IS_JUNGLE);
    }
    
    private static boolean isDarkForest(Holder<Biome> biome) {
        return biome.is(Biomes.DARK_FOREST);
    }

    private static boolean isSavanna(Holder<Biome> biome) {
        return biome.is(BiomeTags.IS_SAVANNA);
    }

    private static boolean isTaiga(Holder<Biome> biome) {
        return biome.is(BiomeTags.IS_TAIGA);
    }

    private static boolean isWindy(Holder<Biome> biome) {
        // Acts as a fallback: a biome counts as windy only if every other predicate rejects it and
        // it is a forest, hill, plains, sunflower plains, meadow or stony shore. Because of these
        // exclusions, where windy sits in the handlers' test order does not change which biome it
        // catches.
        return !isDesert(biome) && !isSwamp(biome) && !isJungle(biome) && !isDarkForest(biome) && !isSavanna(biome) && !isSnowy(biome) && !isTaiga(biome) &&
               (biome.is(BiomeTags.IS_FOREST) || biome.is(BiomeTags.IS_HILL) || biome.is(Biomes.PLAINS) || 
                biome.is(Biomes.SUNFLOWER_PLAINS) || biome.is(Biomes.MEADOW) || biome.is(Biomes.STONY_SHORE));
    }
}
