// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer (Minecraft 1.21.1): a vertex sink; here nothing is drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
