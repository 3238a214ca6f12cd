// Stand-in for net.minecraft.client.renderer.RenderType (Minecraft 1.21.1): a render layer.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType();

    public static RenderType cutout() { return CUTOUT; }
}
