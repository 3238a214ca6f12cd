// Stand-in helper (no real counterpart): converts between NBT tags and JSON, the stand-in's one data form.
package net.minecraft.nbt;

import com.google.gson.*;

public final class NbtJson {
    public static Tag toTag(JsonElement json) {
        if (json == null || json.isJsonNull()) return new CompoundTag();
        if (json.isJsonObject()) {
            CompoundTag c = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(e -> c.put(e.getKey(), toTag(e.getValue())));
            return c;
        }
        if (json.isJsonArray()) {
            ListTag l = new ListTag();
            json.getAsJsonArray().forEach(e -> l.add(toTag(e)));
            return l;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return ByteTag.valueOf(p.getAsBoolean());
        if (p.isString()) return StringTag.valueOf(p.getAsString());
        Number n = p.getAsNumber();
        boolean isInt = !(n instanceof Double || n instanceof Float || n.toString().matches(".*[.eE].*")) && n.longValue() == n.intValue();
        return isInt ? IntTag.valueOf(n.intValue()) : DoubleTag.valueOf(n.doubleValue());
    }

    public static JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag c) {
            JsonObject o = new JsonObject();
            c.getAllKeys().forEach(k -> o.add(k, toJson(c.get(k))));
            return o;
        }
        if (tag instanceof ListTag l) {
            JsonArray a = new JsonArray();
            l.forEach(e -> a.add(toJson(e)));
            return a;
        }
        if (tag instanceof IntArrayTag t) {
            JsonArray a = new JsonArray();
            for (int i : t.getAsIntArray()) a.add(i);
            return a;
        }
        return tag instanceof NumericTag n ? new JsonPrimitive(n.getAsNumber()) : new JsonPrimitive(tag.getAsString());
    }
}
