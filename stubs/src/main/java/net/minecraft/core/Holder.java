// Stand-in for Minecraft, not the game's code.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registered value with its key and the tags it is in. */
public record Holder<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
    public boolean is(ResourceKey<T> other) { return key.equals(other); }

    public boolean is(TagKey<T> tag) { return tags.contains(tag); }
}
