// Stand-in for net.minecraft.Util (Minecraft 1.21.1): small helpers.
package net.minecraft;

public class Util {
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
