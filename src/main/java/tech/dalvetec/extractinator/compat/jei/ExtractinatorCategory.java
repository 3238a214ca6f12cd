/*
 * Lays out extractinator recipes in the recipe viewer. The input slot sits in the header, and each
 * output entry with items gets a row: a slot on the left with its chance and amount text beside
 * it. A note about the classic drop multiplier runs along the bottom. setRecipe and draw walk the
 * outputs in the same order and skip the same empty entries, so each row's text lines up with its
 * slot.
 */
package tech.dalvetec.extractinator.compat.jei;

import java.util.List;
import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

public class ExtractinatorCategory implements IRecipeCategory<RecipeHolder<ExtractinatorRecipe>> {

	public static final RecipeType<RecipeHolder<ExtractinatorRecipe>> RECIPE_TYPE =
		RecipeType.createRecipeHolderType(ResourceLocation.fromNamespaceAndPath("extractinator", "extractinating"));

	/**
	 * The total height is 24 + 5 * 20 + 10 = 134, which fits five output rows below the header and
	 * the classic note below them.
	 */
	private static final int WIDTH = 144;
	private static final int HEADER_HEIGHT = 24;
	private static final int ROW_HEIGHT = 20;
	private static final int MAX_ROWS = 5;
	private static final int NOTE_HEIGHT = 10;

	private final IDrawable icon;
	private final IDrawable slot;
	private final IDrawable background;

	public ExtractinatorCategory(IGuiHelper guiHelper) {
		this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModRegistry.EXTRACTINATOR_ITEM.get()));
		this.slot = guiHelper.getSlotDrawable();
		this.background = guiHelper.createBlankDrawable(WIDTH, HEADER_HEIGHT + MAX_ROWS * ROW_HEIGHT + NOTE_HEIGHT);
	}

	@Override
	public RecipeType<RecipeHolder<ExtractinatorRecipe>> getRecipeType() {
		return RECIPE_TYPE;
	}

	@Override
	public Component getTitle() {
		return Component.translatable("block.extractinator.extractinator");
	}

	@Override
	public IDrawable getIcon() {
		return icon;
	}

	@Override
	public IDrawable getBackground() {
		return background;
	}

	@Override
	public int getWidth() {
		return WIDTH;
	}

	@Override
	public int getHeight() {
		return HEADER_HEIGHT + MAX_ROWS * ROW_HEIGHT + NOTE_HEIGHT;
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<ExtractinatorRecipe> holder, IFocusGroup focuses) {
		ExtractinatorRecipe recipe = holder.value();

		// The slot background is offset by one pixel so its frame surrounds the item.
		builder.addSlot(RecipeIngredientRole.INPUT, 64, 1)
			.setBackground(slot, -1, -1)
			.addIngredients(recipe.input());

		// Adds the extractinator as a catalyst without drawing a slot, so looking up its uses
		// lists this category.
		builder.addInvisibleIngredients(RecipeIngredientRole.CATALYST)
			.addItemStack(new ItemStack(ModRegistry.EXTRACTINATOR_ITEM.get()));

		int row = 0;
		// The row index advances only for entries that produce a slot.
		for (ExtractinatorRecipe.Drop drop : recipe.outputs()) {
			List<ItemStack> stacks = drop.drops().stream()
				.map(holderItem -> new ItemStack(holderItem.value()))
				.toList();
			if (stacks.isEmpty()) {
				continue;
			}

			// Row n's slot top is 24 + 20n + 2, e.g. row 1 at y 46, beside the text that draw puts
			// at y 45 and 55.
			builder.addSlot(RecipeIngredientRole.OUTPUT, 5, HEADER_HEIGHT + row * ROW_HEIGHT + 2)
				.setBackground(slot, -1, -1)
				.addItemStacks(stacks);
			row++;
		}
	}

	@Override
	public void draw(RecipeHolder<ExtractinatorRecipe> holder, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
		Font font = Minecraft.getInstance().font;

		int row = 0;
		for (ExtractinatorRecipe.Drop drop : holder.value().outputs()) {
			// Same empty-entry check as setRecipe, which keeps the row numbering aligned with the
			// slots.
			if (drop.drops().size() == 0) {
				continue;
			}

			int y = HEADER_HEIGHT + row * ROW_HEIGHT;

			Component chance = Component.translatable("text.extractinator.drop_chance", formatPercent(drop.dropChance()));
			Component amount = Component.translatable("text.extractinator.drop_amount", formatAmount(drop));

			// The chance and amount lines sit 10 pixels apart within the 20-pixel row, to the
			// right of the slot at x 5.
			graphics.drawString(font, chance, 28, y + 1, 0xFF404040, false);
			graphics.drawString(font, amount, 28, y + 11, 0xFF707070, false);
			row++;
		}

		Component note = Component.translatable("text.extractinator.classic_note", formatPercent(ExtractinatorConfig.classicDropMultiplier()));
		// Drawn at y 124, the top of the ten-pixel strip below the fifth row.
		graphics.drawString(font, note, 2, getHeight() - NOTE_HEIGHT, 0xFF808080, false);
	}

	private static String formatPercent(double chance) {
		double pct = chance * 100.0;
		// Values within 0.05 of a whole percentage print as integers, e.g. 0.2504 gives 25. Others
		// get one decimal, e.g. 0.125 gives 12.5, and Locale.ROOT keeps the dot as the separator.
		if (Math.abs(pct - Math.rint(pct)) < 0.05) {
			return Integer.toString((int) Math.rint(pct));
		}
		return String.format(Locale.ROOT, "%.1f", pct);
	}

	private static String formatAmount(ExtractinatorRecipe.Drop drop) {
		// Equal bounds print one number, e.g. 3; otherwise the stored min and max, such as 1-4.
		if (drop.minDropCount() == drop.maxDropCount()) {
			return Integer.toString(drop.minDropCount());
		}
		return drop.minDropCount() + "-" + drop.maxDropCount();
	}
}
