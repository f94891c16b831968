// Stand-in for Minecraft, not the game's code.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client: the level it shows and the player it plays, set by the host. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public Player player;

    public static Minecraft getInstance() { return INSTANCE; }
}
