// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = new BooleanProperty("lit");

    public CampfireBlock(String name, int lightEmission) {
        super(name, lightEmission);
        // Only LIT here; the game's campfire has more properties.
        this.defaultState = new BlockState(this, Map.of(LIT, true));
    }
}
