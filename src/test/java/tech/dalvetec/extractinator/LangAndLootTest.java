/*
 * Drives the mod through world actions, screens, tooltips, the manual and JEI recipe drawing, and
 * collects every string shown into seen. It then asserts that none of them still looks like an
 * untranslated key. Before that, it breaks a silt block bare-handed and a slush block with an iron
 * shovel, and checks that each drops its own item. look and tip are the two collectors. look reads
 * Minecraft's current screen, so it only works while a screen is open. The final check treats any
 * run of lowercase letter, dot, lowercase letter as an unresolved key, such as
 * gui.extractinator.heat.locked.
 */
package tech.dalvetec.extractinator;

import static net.minecraft.core.registries.BuiltInRegistries.ITEM;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;
import static standin.Host.*;
import static tech.dalvetec.extractinator.TestWorld.MACHINE;
import static tech.dalvetec.extractinator.common.registry.ModRegistry.*;

import java.util.*;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Jei;
import tech.dalvetec.extractinator.client.ManualClient;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity.Status;
import tech.dalvetec.extractinator.common.machine.*;
import tech.dalvetec.extractinator.compat.jei.ExtractinatorCategory;

/** Shown texts resolve through the lang file; silt and slush drop themselves. */
class LangAndLootTest {
    private final Set<String> seen = new HashSet<>();

    /**
     * Renders the open screen with the mouse at every step-th point of a grid, so that texts shown
     * only on hover are also caught. With step 6 on a 300-wide screen that is 50 columns. With
     * 999, only the points at 0 are drawn on any screen narrower than 999.
     */
    private void look(int step) {
        var s = Minecraft.getInstance().screen;
        for (int x = 0; x < s.width; x += step) {
            for (int y = 0; y < s.height; y += step) {
                GuiGraphics g = new GuiGraphics();
                s.render(g, x, y, 0);
                seen.addAll(g.drawnText);
            }
        }
    }

    private void tip(ItemStack stack) {
        stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).forEach(c -> seen.add(c.getString()));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void textsResolveAndPlainBlocksDropThemselves() throws Exception {
        TestWorld.start();
        serverLevel.setBlock(MACHINE, SILT_BLOCK.get().defaultBlockState(), 3);
        breakBlock(MACHINE);
        serverPlayer.setItemInHand(MAIN_HAND, new ItemStack(Items.IRON_SHOVEL));
        serverLevel.setBlock(MACHINE, SLUSH_BLOCK.get().defaultBlockState(), 3);
        breakBlock(MACHINE);
        // The box covers x and z from -1 to 2 and y from 63 to 66 around MACHINE (0, 64, 0). It
        // must hold exactly one silt item and one slush item, in that order.
        assertEquals(List.of(SILT_ITEM.get(), SLUSH_ITEM.get()), serverLevel.getEntitiesOfClass(ItemEntity.class, new AABB(-1, 63, -1, 2, 66, 2))
                .stream().map(e -> e.getItem().getItem()).toList());

        // Adds the tooltip of every item whose registry namespace is extractinator.
        ITEM.stream().filter(i -> ITEM.getKey(i).getNamespace().equals("extractinator")).forEach(i -> tip(new ItemStack(i)));
        // Each advanced machine replaces the one before at MACHINE, and the right click opens its
        // screen for look to scan.
        for (Item machine : List.of(ELECTRIC_EXTRACTINATOR_ITEM.get(), INDUSTRIAL_EXTRACTINATOR_ITEM.get())) {
            breakBlock(MACHINE);
            TestWorld.place(machine, MACHINE);
            rightClick(MACHINE, Direction.UP);
            look(6);
        }
        for (UpgradeType card : List.of(UpgradeType.FILTER, UpgradeType.FURNACE)) {
            // A tier-1 card used in hand opens a screen. That screen is scanned, button 0 is
            // clicked and it is scanned again. It is closed before the next card so that look
            // never reads a leftover screen.
            serverPlayer.setItemInHand(MAIN_HAND, new ItemStack(upgrade(card, 1)));
            useItem(MAIN_HAND);
            look(6);
            clickButton(0);
            look(6);
            Minecraft.getInstance().screen.onClose();
            tip(serverPlayer.getMainHandItem());
        }
        ManualClient.open();
        // Fifty pages through the manual, drawing each spread once before the key press that moves
        // on.
        for (int i = 0; i < 50; i++) {
            look(999);
            Minecraft.getInstance().screen.keyPressed(262, 0, 0);
        }
        Jei jei = runJei();
        RecipeType type = ExtractinatorCategory.RECIPE_TYPE;
        // Draws every recipe JEI holds for the category and keeps the text of each drawing.
        jei.recipes.get(type).forEach(r -> seen.addAll(jei.draw(type, r).drawnText));

        // Adds gui keys that the run may never draw. The first three families get a base, .short
        // and .desc variant, while side and status get only the base. For example, "mode." with
        // SideMode.OUTPUT gives mode.output, mode.output.short and mode.output.desc.
        List<String> keys = new ArrayList<>(List.of("heat.locked", "coolant_charge", "sides.hint"));
        String[] family = {"mode.", "redstone.", "comparator.", "side.", "status."};
        Enum<?>[][] values = {SideMode.values(), RedstoneMode.values(), ComparatorMode.values(), MachineSide.values(), Status.values()};
        for (int f = 0; f < 5; f++) {
            for (Enum<?> e : values[f]) {
                for (String suffix : f < 3 ? List.of("", ".short", ".desc") : List.of("")) {
                    keys.add(family[f] + e.name().toLowerCase(Locale.ROOT) + suffix);
                }
            }
        }
        keys.forEach(k -> seen.add(Component.translatable("gui.extractinator." + k).getString()));
        seen.add(Component.translatable("tooltip.extractinator.filter.more").getString());
        // Proves the collectors actually ran, so that a near-empty seen cannot pass the key check
        // below.
        assertTrue(seen.size() > 150);
        // (?s) lets the dots cross newlines, so a key inside multi-line text still matches.
        // Sorting makes the failure message list offenders in a stable order.
        assertEquals(List.of(), seen.stream().filter(t -> t.matches("(?s).*[a-z]\\.[a-z].*")).sorted().toList());
    }
}
