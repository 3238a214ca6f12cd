// Stand-in for com.mojang.blaze3d.systems.RenderSystem (Minecraft 1.21.1): render state calls that do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
}
