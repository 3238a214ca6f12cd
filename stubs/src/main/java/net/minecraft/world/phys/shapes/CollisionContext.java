// Stand-in for net.minecraft.world.phys.shapes.CollisionContext (Minecraft 1.21.1): who a shape is asked for; the stand-in passes none.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
