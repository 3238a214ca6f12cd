/*
 * Holds the filter upgrade's mode and list of item ids. It is saved through CODEC and sent over
 * the network through STREAM_CODEC, which is built from CODEC. allows looks up a stack's registry
 * id and passes the result to FilterMode.allows.
 */
package tech.dalvetec.extractinator.common.machine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Item list and mode of the filter upgrade.
 */
public record FilterConfig(FilterMode mode, List<ResourceLocation> items) {

    public static final int MAX_ITEMS = 9;
    public static final FilterConfig EMPTY = new FilterConfig(FilterMode.DESTROY_LISTED, List.of());

    /**
     * The mode is stored as one boolean under "keep_listed": true reads back as KEEP_LISTED and
     * false as DESTROY_LISTED.
     */
    private static final Codec<FilterMode> MODE_CODEC = Codec.BOOL.xmap(
            keep -> keep ? FilterMode.KEEP_LISTED : FilterMode.DESTROY_LISTED,
            mode -> mode == FilterMode.KEEP_LISTED);

    public static final Codec<FilterConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            MODE_CODEC.fieldOf("keep_listed").forGetter(FilterConfig::mode),
            ResourceLocation.CODEC.listOf().fieldOf("items").forGetter(FilterConfig::items)
    ).apply(instance, FilterConfig::new));

    public static final StreamCodec<ByteBuf, FilterConfig> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    public boolean allows(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // With an empty list every stack passes in both modes. With cobblestone listed under
        // DESTROY_LISTED, cobblestone fails and everything else passes.
        return this.mode.allows(this.items.contains(id), this.items.isEmpty());
    }
}
