package tech.dalvetec.extractinator.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * Found by JEI through its annotation; registers the extractinating category, its recipes and the
 * three machines that run them.
 */
@JeiPlugin
public class ExtractinatorJeiPlugin implements IModPlugin {

	private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("extractinator", "jei");

	@Override
	public ResourceLocation getPluginUid() {
		return UID;
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		registration.addRecipeCategories(new ExtractinatorCategory(registration.getJeiHelpers().getGuiHelper()));
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// JEI registers recipes once the client has joined a world, so the level holds the recipes
		// the server sent.
		registration.addRecipes(ExtractinatorCategory.RECIPE_TYPE,
			Minecraft.getInstance().level.getRecipeManager().getAllRecipesFor(ModRegistry.EXTRACTINATING_TYPE.get()));
	}

	@Override
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		registration.addRecipeCatalyst(new ItemStack(ModRegistry.EXTRACTINATOR_ITEM.get()), ExtractinatorCategory.RECIPE_TYPE);
		registration.addRecipeCatalyst(new ItemStack(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get()), ExtractinatorCategory.RECIPE_TYPE);
		registration.addRecipeCatalyst(new ItemStack(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get()), ExtractinatorCategory.RECIPE_TYPE);
	}
}
