/*
 * Checks the client-side storm jobs, fog distance, fog colour and particles, by running a host
 * world and reading the fog events and client level it recorded. Each case builds a host from a
 * biome and weather, runs it, and compares the result. A storm fog shows as a cancelled RenderFog
 * event with new near and far planes; an uncancelled one means the fog was left alone.
 */
package me.dorvirix.alphaclimates.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The client-side jobs, run through the game bus as the host joins the mod to it. */
class ClimateRendererTest {
    @BeforeAll
    static void load() throws Exception {
        Host.loadMods();
    }

    static Host run(String biome, String weather, int ticks) {
        return new Host(biome, weather, 7).run(ticks);
    }

    /**
     * Requires both the cancel and the new planes, each plane checked to within 1e-4.
     */
    static void assertFog(Host host, float near, float far, String what) {
        assertTrue(host.fog.isCanceled(), what);
        assertEquals(near, host.fog.getNearPlaneDistance(), 1e-4, what);
        assertEquals(far, host.fog.getFarPlaneDistance(), 1e-4, what);
    }

    @Test
    void stormFogClosesInByBiomeRainAndThunder() {
        // A snowy taiga is snowy first, not a taiga with a clear view.
        Map<String, float[]> rainPlanes = Map.of("swamp", new float[] { 0, 20 }, "dark_forest", new float[] { 0, 18 },
                "snowy_taiga", new float[] { 0, 12 }, "desert", new float[] { 0, 22 }, "jungle", new float[] { 2, 25 },
                "forest", new float[] { 10, 80 }, "savanna", new float[] { 100, 200 }, "taiga", new float[] { 100, 200 });
        rainPlanes.forEach((biome, planes) -> assertFog(run(biome, "rain", 1), planes[0], planes[1], biome));
        // Thunder narrows the swamp's rain fog of 0 to 20 down to 0 to 15, and to 0 to 7 once the
        // player is below y 64.
        assertFog(run("swamp", "thunder", 1), 0, 15, "swamp thunder");
        Host low = new Host("swamp", "thunder", 7);
        low.player.moveTo(new Vec3(0.5, 60, 0.5));
        assertFog(low.run(1), 0, 7, "swamp thunder below y 64");
        Host half = new Host("snowy_plains", "clear", 7);
        half.level.setRainLevel(0.5f);
        // At rain level 0.5 the far plane sits halfway between vanilla and the snowy full-rain 12,
        // (VANILLA_FAR + 12) / 2, while the near plane stays 0.
        assertFog(half.run(1), 0, (Host.VANILLA_FAR + 12) / 2, "snowy half rain");

        // A taiga thunderstorm, an ocean and a clear sky leave the fog untouched.
        assertFalse(run("taiga", "thunder", 1).fog.isCanceled(), "blind in a taiga");
        assertFalse(run("ocean", "thunder", 1).fog.isCanceled(), "ocean");
        assertFalse(run("swamp", "clear", 1).fog.isCanceled(), "no rain");
        new Host("swamp", "rain", 7);
        // Minecraft's client level is replaced by a rainy nether level, and a fog event posted
        // straight to the game bus must stay uncancelled.
        Minecraft.getInstance().level = new Level(true, new ResourceKey<>("minecraft:the_nether"), Host.BIOMES.get("swamp"), 7);
        Minecraft.getInstance().level.setRainLevel(1.0f);
        assertFalse(NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(1.0, 1, 2)).isCanceled(), "nether");
    }

    @Test
    void stormFogColourBlendsTowardEachBiomesColour() {
        float[] vanilla = Host.VANILLA_COLOR;
        Map<String, float[]> colours = Map.of("desert", new float[] { 0.9f, 0.65f, 0.3f }, "snowy_plains", new float[] { 0.85f, 0.9f, 1.0f },
                "swamp", new float[] { 0.2f, 0.4f, 0.15f }, "jungle", new float[] { 0.85f, 0.9f, 0.85f },
                "dark_forest", new float[] { 0.15f, 0.12f, 0.2f }, "plains", new float[] { 0.75f, 0.8f, 0.85f },
                "savanna", vanilla, "snowy_taiga", vanilla, "taiga", vanilla, "ocean", vanilla);
        colours.forEach((biome, rgb) -> {
            ViewportEvent.ComputeFogColor colour = run(biome, "rain", 1).fogColor;
            assertEquals(rgb[0], colour.getRed(), 1e-5, biome);
            assertEquals(rgb[1], colour.getGreen(), 1e-5, biome);
            assertEquals(rgb[2], colour.getBlue(), 1e-5, biome);
        });
        Host half = new Host("dark_forest", "thunder", 7);
        half.level.setRainLevel(0.5f);
        // Under thunder the dark forest's red target is 0.05 rather than the rain's 0.15, and at
        // rain level 0.5 the red lands halfway: (vanilla red + 0.05) / 2.
        assertEquals((vanilla[0] + 0.05f) / 2, half.run(1).fogColor.getRed(), 1e-5);
    }

    @Test
    void stormParticlesFollowRainAndThunder() {
        Map<String, Map<String, Integer>> particles = Map.of("swamp rain", Map.of("happy_villager", 10),
                "jungle rain", Map.of("cloud", 5), "dark_forest rain", Map.of("portal", 15), "plains rain", Map.of(),
                "plains thunder", Map.of("cloud", 10), "taiga thunder", Map.of("ash", 10), "savanna thunder", Map.of());
        // Each case must record exactly the listed client particles; plains rain and savanna
        // thunder record none.
        particles.forEach((world, expected) -> {
            String[] w = world.split(" ");
            assertEquals(expected, run(w[0], w[1], 1).clientLevel.particles, world);
        });
        Host desert = new Host("desert", "thunder", 7);
        while (desert.clientPlayer.getDeltaMovement().y == 0 && desert.level.getGameTime() < 5000) desert.tick();
        assertEquals(1.2, desert.clientPlayer.getDeltaMovement().y, 1e-9);
        // Sand dust is counted 15 a tick from the start, so t ticks give 15 t; 20 ticks would give
        // 300.
        assertEquals(15 * desert.level.getGameTime(), (long) desert.clientLevel.particles.get("falling_dust(sand)"));
        assertTrue(desert.clientLevel.particles.get("gust") >= 4);
        // The sand dust appears on the client level only; the server level records none.
        assertFalse(desert.level.particles.containsKey("falling_dust(sand)"));
    }
}
