// Stand-in for net.minecraft.client.KeyMapping (Minecraft 1.21.1): a key binding matched by key code.
package net.minecraft.client;

public record KeyMapping(String name, int key, String category) {
    public boolean matches(int keyCode, int scanCode) { return keyCode == key; }
}
