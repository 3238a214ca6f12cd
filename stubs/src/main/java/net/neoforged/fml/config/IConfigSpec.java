// Stand-in for net.neoforged.fml.config.IConfigSpec (NeoForge 21.1): a config specification a mod registers (a marker here).
package net.neoforged.fml.config;

public interface IConfigSpec {
}
