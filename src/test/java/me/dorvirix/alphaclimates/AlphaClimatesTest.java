/*
 * Builds the mod against a fresh event bus and mod container, then checks that the creative-tab
 * register is bound to that bus and that Config.SPEC is the container's COMMON config.
 */
package me.dorvirix.alphaclimates;

import static org.junit.jupiter.api.Assertions.assertSame;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class AlphaClimatesTest {
    @Test
    void loadingAttachesTheTabRegisterToTheModBusAndRegistersTheCommonConfig() {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer();
        new AlphaClimates(modBus, container);
        assertSame(modBus, AlphaClimates.CREATIVE_MODE_TABS.bus);
        assertSame(Config.SPEC, container.configs.get(ModConfig.Type.COMMON));
    }
}
