// Stand-in for net.minecraft.network.codec.ByteBufCodecs (Minecraft 1.21.1): stream codecs for common types.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    /**
     * No length limit here; Minecraft's STRING_UTF8 rejects strings over 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VarInt.write(b, bytes.length).writeBytes(bytes);
    }, b -> b.readCharSequence(VarInt.read(b), StandardCharsets.UTF_8).toString());

    // Stand-in: codec values travel as their JSON text.
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return STRING_UTF8.map(s -> codec.decodeJson(JsonParser.parseString(s)), v -> codec.encodeJson(v).toString());
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) { return fromCodec(codec).cast(); }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((b, l) -> {
            VarInt.write(b, l.size());
            l.forEach(v -> codec.encode(b, v));
        }, b -> {
            List<V> l = new ArrayList<>();
            for (int n = VarInt.read(b); n > 0; n--) l.add(codec.decode(b));
            return l;
        });
    }

    // Entries travel as their registry int ids.
    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> key) {
        // Looks up the built-in registry and ignores the buffer's registryAccess(), which
        // Minecraft's holderRegistry uses.
        return StreamCodec.of((b, h) -> b.writeVarInt(BuiltInRegistries.lookup(key).getId(h.value())),
                b -> BuiltInRegistries.lookup(key).wrapAsHolder(BuiltInRegistries.<T>lookup(key).byId(b.readVarInt())));
    }

    // 0 then a tag id, or size + 1 then each entry.
    static <T> StreamCodec<RegistryFriendlyByteBuf, HolderSet<T>> holderSet(ResourceKey<? extends Registry<T>> key) {
        StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holder = holderRegistry(key);
        return StreamCodec.of((b, set) -> {
            if (set.unwrapKey().isPresent()) b.writeVarInt(0).writeResourceLocation(set.unwrapKey().get().location());
            else {
                b.writeVarInt(set.size() + 1);
                set.forEach(h -> holder.encode(b, h));
            }
        }, b -> {
            int n = b.readVarInt() - 1;
            if (n < 0) return BuiltInRegistries.lookup(key).getOrCreateTag(TagKey.create(key, b.readResourceLocation()));
            List<Holder<T>> out = new ArrayList<>();
            for (int i = 0; i < n; i++) out.add(holder.decode(b));
            return HolderSet.direct(out);
        });
    }
}
