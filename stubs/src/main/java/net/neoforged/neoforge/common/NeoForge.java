// Stand-in for NeoForge, not the loader's code.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game bus: ticks, entities joining, rendering. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
