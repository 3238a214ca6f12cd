// Stand-in for net.neoforged.fml.config.ModConfig (NeoForge 21.1): a registered config; here only its Type is used.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
