// Stand-in for Minecraft, not the game's code.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    public final String name;
    /**
     * Per block here; per state in the game.
     */
    public final int lightEmission;
    protected BlockState defaultState;

    public Block(String name, int lightEmission) {
        this.name = name;
        this.lightEmission = lightEmission;
        this.defaultState = new BlockState(this, Map.of());
    }

    public BlockState defaultBlockState() { return defaultState; }
}
