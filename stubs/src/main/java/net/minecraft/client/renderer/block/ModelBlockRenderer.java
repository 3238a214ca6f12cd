// Stand-in for net.minecraft.client.renderer.block.ModelBlockRenderer (Minecraft 1.21.1): records the models it renders.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(BakedModel model, float red, float green, float blue, int light) {}

    /**
     * Records the call instead of emitting quads; overlay, pose and state are ignored.
     */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model, float red, float green, float blue, int packedLight, int packedOverlay) {
        drawn.add(new Drawn(model, red, green, blue, packedLight));
    }
}
