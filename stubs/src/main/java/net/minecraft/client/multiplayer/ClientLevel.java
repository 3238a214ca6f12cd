// Stand-in for net.minecraft.client.multiplayer.ClientLevel (Minecraft 1.21.1): the client's level; game time synced by the host.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private long gameTime;

    public ClientLevel(RecipeManager recipes) { super(recipes, true); }
    @Override public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
}
