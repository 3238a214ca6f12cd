/*
 * Drives a filter upgrade card end to end and checks FilterConfig directly. The first test opens
 * the card's screen by using it from the main hand and clicks menu slots by screen coordinates. It
 * then installs the card in an electric machine, feeds it silt and energy, and checks that every
 * spilled item entity is an iron nugget. The second test opens the card from each hand in turn and
 * sends a swap click whose button is that hand's own slot, checking that the card stays put. The
 * third builds FilterConfig values by hand and checks allows and its codec round trip.
 */
package tech.dalvetec.extractinator.common.menu;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.serialization.JsonOps;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;
import standin.Host;

import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.client.gui.FilterScreen;
import tech.dalvetec.extractinator.common.machine.FilterConfig;
import tech.dalvetec.extractinator.common.machine.FilterMode;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** A filter card set through its screen keeps only the listed drops; FilterConfig's rules. */
class FilterCardTest {
    @Test
    void filterCardSetOnItsScreenKeepsOnlyListedDrops() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), TestWorld.MACHINE);
        Inventory inventory = Host.serverPlayer.getInventory();
        // The card starts in the main hand, which is the selected hotbar slot; the quick move
        // further down relies on that to find it again.
        Host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.upgrade(UpgradeType.FILTER, 1).get()));
        // Five nuggets in inventory slot 9 are the item to list; their count is checked again
        // after the screen closes.
        inventory.setItem(9, new ItemStack(Items.IRON_NUGGET, 5));
        Host.useItem(InteractionHand.MAIN_HAND);
        FilterScreen screen = (FilterScreen) Minecraft.getInstance().screen;
        // The screen's image is centred, so slot coordinates are offsets from this corner; for a
        // screen 100 px wider than the image, left is 50.
        int left = (screen.width - FilterMenu.IMAGE_WIDTH) / 2;
        int top = (screen.height - FilterMenu.IMAGE_HEIGHT) / 2;
        // Clicks menu slot 9, then slot 0, then slot 9 again; the count check after closing shows
        // the nuggets end up back in inventory slot 9 rather than being used up.
        for (int index : new int[] {9, 0, 9}) {
            Slot slot = screen.getMenu().getSlot(index);
            // Slot x and y mark the top-left corner of a 16 px slot, so adding 8 clicks its
            // middle; button 0 is the left mouse button.
            screen.mouseClicked(left + slot.x + 8, top + slot.y + 8, 0);
        }
        // A fixed point in the image, given relative to its top-left corner like the slot clicks.
        screen.mouseClicked(left + 92, top + 55, 0);
        screen.onClose();
        assertEquals(5, inventory.getItem(9).getCount());

        Host.rightClick(TestWorld.MACHINE, Direction.UP);
        // Assumes the machine menu's hotbar slots start at index 67, so adding the selected index
        // shift-clicks the card out of the hand and into the machine.
        Host.clickSlot(67 + inventory.selected, 0, ClickType.QUICK_MOVE);
        // Forty silt go in through the item handler on the top face, into slot 0.
        Host.capability(Capabilities.ItemHandler.BLOCK, TestWorld.MACHINE, Direction.UP)
                .insertItem(0, new ItemStack(ModRegistry.SILT_ITEM.get(), 40), false);
        IEnergyStorage energy = Host.capability(Capabilities.EnergyStorage.BLOCK, TestWorld.MACHINE, Direction.NORTH);
        // Each round tops up 1000 energy through the north face and runs 8 ticks, so 40 rounds
        // give 320 ticks in all for the 40 silt.
        for (int i = 0; i < 40; i++) {
            energy.receiveEnergy(1000, false);
            Host.tick(8);
        }
        // Every item entity in a box from -9 to 9 on x and z and from 0 to 99 on y counts as
        // output.
        List<ItemEntity> spilled = Host.serverLevel.getEntitiesOfClass(ItemEntity.class, new AABB(-9, 0, -9, 9, 99, 9));
        // Requiring at least one drop keeps the next check from passing with nothing to check.
        assertFalse(spilled.isEmpty());
        // The message supplier runs only when an assertion fails, and it names the offending
        // stack.
        spilled.forEach(drop -> assertTrue(drop.getItem().is(Items.IRON_NUGGET), drop.getItem()::toString));
    }

    @Test
    void aSwapKeyCannotMoveTheEditedCardOutOfEitherHand() throws Exception {
        // TestWorld.start runs again for each hand, so each pass sets up its own card and screen.
        for (InteractionHand hand : InteractionHand.values()) {
            TestWorld.start();
            Inventory inventory = Host.serverPlayer.getInventory();
            Host.serverPlayer.setItemInHand(hand, new ItemStack(ModRegistry.upgrade(UpgradeType.FILTER, 1).get()));
            Host.useItem(hand);
            // Hovering the first inventory slot, the player presses the key of the card's own hand.
            Host.clickSlot(FilterMenu.GHOSTS, hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, ClickType.SWAP);
            // Both checks must hold: the card stays in its hand and inventory slot 9 stays empty,
            // so the swap moved nothing in either direction.
            assertTrue(Host.serverPlayer.getItemInHand(hand).is(ModRegistry.upgrade(UpgradeType.FILTER, 1).get()), hand::toString);
            assertTrue(inventory.getItem(9).isEmpty(), hand::toString);
        }
    }

    @Test
    void configAllowsByModeAndAllOnAnEmptyListAndStoresKeepListed() throws Exception {
        // Only Host.load runs here; no world or machine is placed, since FilterConfig is used
        // directly.
        Host.load();
        ItemStack listed = new ItemStack(Items.IRON_NUGGET);
        ItemStack other = new ItemStack(Items.GOLD_NUGGET);
        FilterConfig keep = new FilterConfig(FilterMode.KEEP_LISTED, List.of(BuiltInRegistries.ITEM.getKey(Items.IRON_NUGGET)));
        // The destroy config reuses keep's item list, so the two differ only in mode.
        FilterConfig destroy = new FilterConfig(FilterMode.DESTROY_LISTED, keep.items());
        // KEEP_LISTED allows only listed items, and DESTROY_LISTED allows only unlisted ones.
        assertTrue(keep.allows(listed));
        assertFalse(keep.allows(other));
        assertFalse(destroy.allows(listed));
        assertTrue(destroy.allows(other));
        // With an empty list every mode allows any stack, even the nugget that DESTROY_LISTED
        // refused above.
        for (FilterMode mode : FilterMode.values()) {
            assertTrue(new FilterConfig(mode, List.of()).allows(listed));
        }
        // Keep mode is written as a boolean field keep_listed set to true.
        assertTrue(FilterConfig.CODEC.encodeStart(JsonOps.INSTANCE, keep).getOrThrow().getAsJsonObject().get("keep_listed").getAsBoolean());
        // Encoding to JSON and parsing back must give an equal config for both modes.
        for (FilterConfig config : List.of(keep, destroy)) {
            assertEquals(config, FilterConfig.CODEC.parse(JsonOps.INSTANCE, FilterConfig.CODEC.encodeStart(JsonOps.INSTANCE, config).getOrThrow()).getOrThrow());
        }
    }
}
