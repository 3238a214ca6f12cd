// Stand-in for net.minecraft.client.renderer.MultiBufferSource (Minecraft 1.21.1): hands out vertex consumers that draw nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}
