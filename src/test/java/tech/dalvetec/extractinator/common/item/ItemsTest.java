/*
 * Checks what players see of the items: the order of the creative tab and the tooltip text of
 * machines, upgrade cards and filter cards. The expected tab list is built in the intended order,
 * so any reordering of registration or of UpgradeType shows up as a list mismatch. Tooltip checks
 * compare exact strings at fixed line indices, so adding or moving a tooltip line changes which
 * index each assertion reads.
 */
package tech.dalvetec.extractinator.common.item;

import static org.junit.jupiter.api.Assertions.*;
import static tech.dalvetec.extractinator.common.registry.ModRegistry.*;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.common.machine.*;

/** Creative tab order; machine, upgrade and list card tooltips. */
class ItemsTest {
    /**
     * Flattens the tooltip to plain strings, with no player and the normal (non-advanced) flag.
     */
    private static List<String> tip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
    }

    @Test
    void creativeTabListsItemsInRegistryOrder() throws Exception {
        Host.start();
        // Machines, cartridge and manual come first, then every level of every upgrade type in
        // enum order, then silt and slush.
        List<Item> expected = new ArrayList<>(List.of(EXTRACTINATOR_ITEM.get(), ELECTRIC_EXTRACTINATOR_ITEM.get(),
                INDUSTRIAL_EXTRACTINATOR_ITEM.get(), UPGRADE_CARTRIDGE.get(), MANUAL.get()));
        for (UpgradeType type : UpgradeType.values()) {
            for (int level = 1; level <= type.maxLevel(); level++) {
                expected.add(upgrade(type, level).get());
            }
        }
        expected.addAll(List.of(SILT_ITEM.get(), SLUSH_ITEM.get()));
        assertEquals(expected, MAIN_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void tooltipsShowSlotsEffectsAndLists() throws Exception {
        Host.start();
        ItemStack machine = new ItemStack(ELECTRIC_EXTRACTINATOR_ITEM.get());
        assertEquals("Upgrade slots: 3 of 10", tip(machine).get(1));
        machine.set(MACHINE_TIER.get(), 9);
        assertEquals("Upgrade slots: 10 of 10", tip(machine).get(1));
        // A speed card lists name, description, effect and a heat note; the yield card below has
        // only name and effect.
        assertEquals(List.of("Speed Upgrade II", "Shortens each extraction cycle", "-50% cycle time", "More cycles make more heat"),
                tip(new ItemStack(upgrade(UpgradeType.SPEED, 2))));
        assertEquals(List.of("Yield Upgrade III", "+15% drop chance"), tip(new ItemStack(upgrade(UpgradeType.YIELD, 3))));
        ItemStack card = new ItemStack(upgrade(UpgradeType.FILTER, 1));
        assertEquals(List.of("Destroys the listed items", "The list is empty: every item passes"), tip(card).subList(3, 5));
        // Seven ids in the default namespace, in KEEP_LISTED mode.
        card.set(FILTER_CONFIG.get(), new FilterConfig(FilterMode.KEEP_LISTED, Arrays.stream("diamond emerald coal redstone quartz iron_nugget gold_nugget"
                .split(" ")).map(ResourceLocation::withDefaultNamespace).toList()));
        List<String> lines = tip(card);
        assertEquals(List.of("Keeps only the listed items", " - " + Items.DIAMOND.getDescription().getString()), lines.subList(3, 5));
        assertEquals(List.of("...and 2 more", "Use it in hand to edit the list"), lines.subList(9, 11));
    }
}
