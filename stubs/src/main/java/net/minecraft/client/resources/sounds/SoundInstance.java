// Stand-in for net.minecraft.client.resources.sounds.SoundInstance (Minecraft 1.21.1): a sound to play.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
