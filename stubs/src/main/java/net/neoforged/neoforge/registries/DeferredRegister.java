// Stand-in for NeoForge, not the loader's code.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    /** The mod bus this register was attached to, where its entries would be registered. */
    public IEventBus bus;

    public static <T> DeferredRegister<T> create(ResourceKey<T> registry, String namespace) {
        return new DeferredRegister<>();
    }

    public void register(IEventBus bus) { this.bus = bus; }
}
