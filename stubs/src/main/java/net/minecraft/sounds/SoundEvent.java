// Stand-in for net.minecraft.sounds.SoundEvent (Minecraft 1.21.1): a named sound; nothing is played.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private SoundEvent() {
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent();
    }
}
