// Stand-in for net.minecraft.client.resources.model.BakedModel (Minecraft 1.21.1): a baked model (here only its identity).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
