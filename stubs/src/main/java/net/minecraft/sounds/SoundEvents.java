// Stand-in for net.minecraft.sounds.SoundEvents (Minecraft 1.21.1): the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK =
            Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("ui.button.click")));
}
