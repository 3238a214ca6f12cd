// Stand-in for net.minecraft.core.component.DataComponentType (Minecraft 1.21.1): a typed key for item and block entity data.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;

public interface DataComponentType<T> {
    @Nullable
    Codec<T> codec();

    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

    default boolean isTransient() { return codec() == null; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public DataComponentType<T> build() {
            Codec<T> c = codec;
            // With neither codec set, the stream codec stays null; Minecraft's build throws for
            // the missing codec.
            StreamCodec<? super RegistryFriendlyByteBuf, T> s = streamCodec != null || c == null ? streamCodec : ByteBufCodecs.fromCodecWithRegistries(c);
            return new DataComponentType<>() {
                public Codec<T> codec() { return c; }

                public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return s; }
            };
        }
    }
}
