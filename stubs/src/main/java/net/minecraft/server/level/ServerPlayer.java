// Stand-in for net.minecraft.server.level.ServerPlayer (Minecraft 1.21.1 + NeoForge 21.1): the server's player; opens menus through the host.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import standin.Host;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;

    // Stand-in constructor (the game's takes the server, a level, a GameProfile and client options).
    public ServerPlayer(ServerLevel level) {
        super(level);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override
    public boolean isSpectator() { return false; }
    @Override
    public boolean isCreative() { return false; }

    // Closes a menu that is no longer valid, as the game's player tick does.
    @Override
    public void tick() {
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, null); }

    // Builds the server menu, makes it current, writes the extra data, and has the host open the client side.
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        if (extraDataWriter != null) {
            extraDataWriter.accept(buf);
        }
        Host.menuOpened(this, menu.getType(), menu.containerId, provider.getDisplayName(), buf);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
