// Stand-in for net.minecraft.client.player.LocalPlayer (Minecraft 1.21.1): the client's player; closing a container closes it on the server too.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) { super(level); }
    @Override public boolean isSpectator() { return false; }
    @Override public boolean isCreative() { return false; }

    @Override
    public void closeContainer() {
        standin.Host.serverPlayer.closeContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
