// Stand-in for net.minecraft.util.ExtraCodecs (Minecraft 1.21.1): more codecs.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

public class ExtraCodecs {
    public static final Codec<JsonElement> JSON = Codec.ofJson(j -> j, v -> v);
}
