// Stand-in for com.mojang.datafixers.types.Type (DataFixerUpper): a data-fixer type; only named, never built here.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
