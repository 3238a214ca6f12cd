/*
 * Rolls an extractinator recipe's outputs into item stacks using the level's random source. Each
 * entry first passes a chance roll. It then gets a count within its bounds, scaled by the
 * configured loot multiplier. Finally it yields one randomly chosen item from its set.
 */
package tech.dalvetec.extractinator.common.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe;

@SuppressWarnings("deprecation")
public final class ModUtils {
	
	private ModUtils() {}
	
	public static List<ItemStack> extractItem(ExtractinatorRecipe recipe, Level level) {
		return extractItem(recipe, level, 1.0);
	}
	
	public static List<ItemStack> extractItem(ExtractinatorRecipe recipe, Level level, double chanceMultiplier) {
		if (recipe == null) {
			return List.of();
		}
		RandomSource random = level.getRandom();
		List<ItemStack> drops = new ArrayList<>();
		
		for (ExtractinatorRecipe.Drop entry : recipe.outputs()) {
			int minDropCount = Math.min(entry.minDropCount(), entry.maxDropCount());
			int maxDropCount = Math.max(entry.minDropCount(), entry.maxDropCount());
			double chance = entry.dropChance() * chanceMultiplier;
			
			// Capping at 1.0 makes any multiplied chance above 100% always pass, with no extra
			// drops.
			if (random.nextDouble() >= Math.min(1.0, chance)) {
				continue;
			}
			
			int rolled = random.nextInt(maxDropCount - minDropCount + 1) + minDropCount;
			// Flooring can reduce a roll to zero, e.g. 1 times a multiplier of 0.5 gives 0, so
			// that entry drops nothing.
			int amount = (int) Math.floor(rolled * ExtractinatorConfig.lootMultiplier());
			if (amount <= 0) {
				continue;
			}
			
			entry.drops().getRandomElement(random)
				.ifPresent(itemHolder -> drops.add(new ItemStack(itemHolder.value(), amount)));
		}
		
		return drops;
	}
}
