// Stand-in for net.minecraft.util.ColorRGBA (Minecraft 1.21.1): a packed RGBA colour.
package net.minecraft.util;

public record ColorRGBA(int rgba) {
}
