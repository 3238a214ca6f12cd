// Stand-in for net.minecraft.client.model.geom.EntityModelSet (Minecraft 1.21.1): the (empty) entity model set.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
