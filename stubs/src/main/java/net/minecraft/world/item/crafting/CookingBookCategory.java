// Stand-in for net.minecraft.world.item.crafting.CookingBookCategory (Minecraft 1.21.1): recipe book tab (not read from JSON here).
package net.minecraft.world.item.crafting;

public enum CookingBookCategory { FOOD, BLOCKS, MISC }
