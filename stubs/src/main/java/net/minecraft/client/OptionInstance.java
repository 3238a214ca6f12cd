// Stand-in for net.minecraft.client.OptionInstance (Minecraft 1.21.1): one option value.
package net.minecraft.client;

public record OptionInstance<T>(T get) {}
