// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A block with its property values. */
public record BlockState(Block block, Map<BooleanProperty, Boolean> values) {
    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public Boolean getValue(BooleanProperty property) { return values.get(property); }

    public BlockState setValue(BooleanProperty property, Boolean value) {
        Map<BooleanProperty, Boolean> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** The block light this gives off: none from an unlit campfire. */
    public int getLightEmission() {
        return Boolean.FALSE.equals(values.get(CampfireBlock.LIT)) ? 0 : block.lightEmission;
    }

    @Override
    public String toString() { return block.name + (values.isEmpty() ? "" : values.toString()); }
}
