// Stand-in for net.neoforged.fml.common.Mod (NeoForge 21.1): marks the mod's entry class, whose constructor the host calls.
package net.neoforged.fml.common;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
