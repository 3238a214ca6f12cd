// Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance (Minecraft 1.21.1): a UI sound with its pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) implements SoundInstance {
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return new SimpleSoundInstance(sound.value(), pitch); }
}
