// Stand-in for net.minecraft.client.Options (Minecraft 1.21.1): the GUI scale option (0 = auto) and the inventory key.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", org.lwjgl.glfw.GLFW.GLFW_KEY_E, "key.categories.inventory");
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);

    public OptionInstance<Integer> guiScale() { return guiScale; }
}
