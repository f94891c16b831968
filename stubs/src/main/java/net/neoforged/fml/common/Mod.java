// Stand-in for NeoForge, not the loader's code.
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the class the loader constructs with the mod bus and the mod's container. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
