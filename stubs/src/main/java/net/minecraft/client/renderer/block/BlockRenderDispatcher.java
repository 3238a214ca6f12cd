// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher (Minecraft 1.21.1): hands out the model renderer.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }
}
