// Stand-in for com.mojang.serialization.DynamicOps (DataFixerUpper): a data format, here convertible to and from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    // Stand-in: every format converts through JSON, the one internal data form.
    JsonElement toJson(T value);

    T fromJson(JsonElement json);
}
