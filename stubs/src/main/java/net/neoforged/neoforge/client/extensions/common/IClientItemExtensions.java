// Stand-in for net.neoforged.neoforge.client.extensions.common.IClientItemExtensions (NeoForge 21.1): an item's custom renderer.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    /**
     * Null if unregistered; NeoForge returns a default instance.
     */
    static IClientItemExtensions of(Item item) { return RegisterClientExtensionsEvent.ITEMS.get(item); }
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
