// Stand-in for net.minecraft.world.level.block.ColoredFallingBlock (Minecraft 1.21.1): a falling block with a dust colour.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.ColorRGBA;

public class ColoredFallingBlock extends FallingBlock {
    protected final ColorRGBA dustColor;

    public ColoredFallingBlock(ColorRGBA dustColor, Properties properties) {
        super(properties);
        this.dustColor = dustColor;
    }

    /**
     * Encodes nothing and reuses this block's colour, whereas vanilla's codec stores the colour.
     */
    @Override
    public MapCodec<ColoredFallingBlock> codec() {
        return simpleCodec(p -> new ColoredFallingBlock(dustColor, p));
    }
}
