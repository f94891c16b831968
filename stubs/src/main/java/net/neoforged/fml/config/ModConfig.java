// Stand-in for NeoForge, not the loader's code.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON }
}
