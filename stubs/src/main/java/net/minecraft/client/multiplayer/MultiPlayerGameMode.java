// Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode (Minecraft 1.21.1): the client's half of an action; the host's server player does the rest.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import standin.Host;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = Host.serverPlayer.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(Host.serverPlayer) && menu.clickMenuButton(Host.serverPlayer, buttonId)) menu.broadcastChanges();
        Host.sync();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = Host.serverPlayer.containerMenu;
        // Only the server menu is clicked; real Minecraft also applies the click to the client
        // menu first and sends a packet.
        if (menu.containerId == containerId && menu.stillValid(Host.serverPlayer)) menu.clicked(slotId, button, type, Host.serverPlayer);
        Host.sync();
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        InteractionResult result = player.getItemInHand(hand).use(minecraft.level, player, hand).getResult();
        Host.serverPlayer.gameMode.useItem(Host.serverPlayer, Host.serverLevel, Host.serverPlayer.getItemInHand(hand), hand);
        Host.sync();
        return result;
    }
}
