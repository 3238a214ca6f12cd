// Stand-in for com.mojang.serialization.JsonOps (DataFixerUpper): the JSON format.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    public JsonElement toJson(JsonElement value) { return value; }

    public JsonElement fromJson(JsonElement json) { return json; }
}
