package me.dorvirix.alphaclimates;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The COMMON config registered at load. Nothing reads a value from it yet, so it holds none.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    static final ModConfigSpec SPEC = BUILDER.build();
}
