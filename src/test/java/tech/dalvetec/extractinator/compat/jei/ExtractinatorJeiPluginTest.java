/*
 * Runs the JEI plugin against Host's Jei and checks what it registered and laid out. It compares
 * the catalysts in order, the silt recipe's input and output slots against its drops, and a
 * hand-built recipe whose first drop lists no items. It also checks the text drawn for that
 * recipe. Finally it checks where the last line of text lands when the silt recipe is drawn
 * through a GuiGraphics that records each string's y.
 */
package tech.dalvetec.extractinator.compat.jei;

import static mezz.jei.api.recipe.RecipeIngredientRole.*;
import static org.junit.jupiter.api.Assertions.*;
import static tech.dalvetec.extractinator.common.registry.ModRegistry.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import org.junit.jupiter.api.Test;
import standin.*;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe.Drop;

/** The JEI plugin registers recipes and machines; one output slot per drop with items; the note below them. */
class ExtractinatorJeiPluginTest {
    @Test
    @SuppressWarnings("unchecked")
    void pluginRegistersSiltRecipeWithOneOutputPerDrop() throws Exception {
        Host.start();
        Jei jei = Host.runJei();
        var type = ExtractinatorCategory.RECIPE_TYPE;
        // The three machines must be catalysts in this order.
        assertEquals(List.of(EXTRACTINATOR_ITEM.get(), ELECTRIC_EXTRACTINATOR_ITEM.get(), INDUSTRIAL_EXTRACTINATOR_ITEM.get()),
                jei.catalysts.get(type).stream().map(ItemStack::getItem).toList());
        var silt = (RecipeHolder<ExtractinatorRecipe>) jei.recipes.get(type).stream()
                .filter(r -> ((RecipeHolder<?>) r).id().getPath().equals("silt")).findFirst().orElseThrow();
        List<Jei.Slot> slots = jei.layout(type, silt).slots();
        assertEquals(INPUT, slots.get(0).role());
        // ItemStack has no value equality, so the lists are compared by their text.
        assertEquals(List.of(new ItemStack(SILT_ITEM.get())).toString(), slots.get(0).stacks().toString());
        List<Jei.Slot> out = slots.stream().filter(s -> s.role() == OUTPUT).toList();
        // There must be one output slot per drop, in order, each showing exactly that drop's
        // items.
        assertEquals(silt.value().outputs().stream().map(d -> d.drops().stream().map(h -> h.value()).toList()).toList(),
                out.stream().map(s -> s.stacks().stream().map(ItemStack::getItem).toList()).toList());
        // Its first drop has an empty item set and should get no slot; the second lists diamonds
        // at 0.25 chance, 2 to 3 each.
        var gap = new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("extractinator", "gap"), new ExtractinatorRecipe(Ingredient.of(SILT_ITEM.get()),
                List.of(new Drop(HolderSet.direct(List.of()), 0.5, 1, 1), new Drop(HolderSet.direct(List.of(BuiltInRegistries.ITEM.wrapAsHolder(Items.DIAMOND))), 0.25, 2, 3))));
        List<Jei.Slot> gapOut = jei.layout(type, gap).slots().stream().filter(s -> s.role() == OUTPUT).toList();
        assertEquals(1, gapOut.size());
        // The diamond slot takes the first output row, leaving no space for the skipped drop.
        assertEquals(out.get(0).y(), gapOut.get(0).y());
        // A chance of 0.25 reads as 25%, and the count range reads as 2-3.
        assertEquals(List.of("Chance: 25%", "Amount: 2-3", "Classic: 25% of chances"), jei.draw(type, gap).drawnText);

        // With five rows, the classic note (drawn last) lies below the last slot (18 px) and text line (9 px).
        List<Integer> textY = new ArrayList<>();
        ExtractinatorCategory category = (ExtractinatorCategory) jei.categories.get(type);
        // The subclass records each string's y and then draws it as usual.
        category.draw(silt, jei.layout(type, silt), new GuiGraphics() {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
                textY.add(y);
                return super.drawString(font, text, x, y, color, shadow);
            }
        }, 0, 0);
        assertEquals(5, out.size());
        int noteY = textY.get(textY.size() - 1);
        // For a last slot at y 73 the note must sit at y 90 or below, and at least 9 below the
        // line before it.
        assertTrue(noteY >= out.get(4).y() - 1 + 18 && noteY >= textY.get(textY.size() - 2) + 9, "note at y " + noteY);
        // The note's 9 px line must fit within the category's height, and the background must be
        // exactly as tall as the category.
        assertTrue(noteY + 9 <= category.getHeight() && category.getBackground().getHeight() == category.getHeight());
    }
}
