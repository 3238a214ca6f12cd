// Stand-in for net.minecraft.world.level.block.state.properties.BlockStateProperties (Minecraft 1.21.1): shared vanilla properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Of the game's many shared properties, only horizontal facing exists here.
 */
public class BlockStateProperties {
    public static final DirectionProperty HORIZONTAL_FACING =
            DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
}
