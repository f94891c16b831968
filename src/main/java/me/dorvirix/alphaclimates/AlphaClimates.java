/*
 * Sets up the mod when it loads: the constructor receives the mod event bus and container,
 * attaches the creative tab register to the bus, registers the common config spec, and adds a
 * client setup listener that only logs a message. The register must be attached during
 * construction so its entries are created with the game registries.
 */
package me.dorvirix.alphaclimates;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(AlphaClimates.MODID)
public class AlphaClimates {
    public static final String MODID = "alphaclimates";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    // Pestaña de creativo
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    public AlphaClimates(IEventBus modEventBus, ModContainer modContainer) {
        // Registro de la pestaña
        CREATIVE_MODE_TABS.register(modEventBus);

        // Registro de la configuración
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Listeners de ciclo de vida
        modEventBus.addListener(this::onClientSetup);

        LOGGER.info("Alpha Climates inicializado correctamente.");
    }

    /**
     * Runs on the client only; it logs and changes nothing.
     */
    private void onClientSetup(FMLClientSetupEvent event) {
        LOGGER.info("Configurando cliente de Alpha Climates...");
    }
}
