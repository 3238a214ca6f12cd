// Stand-in for net.minecraft.client.sounds.SoundManager (Minecraft 1.21.1): keeps what it was asked to play; plays nothing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }
}
