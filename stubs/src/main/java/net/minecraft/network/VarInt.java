// Stand-in for net.minecraft.network.VarInt (Minecraft 1.21.1): 7-bits-per-byte variable-length ints.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    public static int read(ByteBuf buf) {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) buf.writeByte(value & 0x7F | 0x80);
        return buf.writeByte(value);
    }
}
