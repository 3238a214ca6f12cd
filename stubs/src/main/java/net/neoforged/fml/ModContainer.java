// Stand-in for net.neoforged.fml.ModContainer (NeoForge 21.1): the loaded mod's id and its registered configs (values stay at their defaults).
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    public final Map<IConfigSpec, ModConfig.Type> configs = new LinkedHashMap<>();

    public ModContainer(String modId) { this.modId = modId; }
    public String getModId() { return modId; }
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) { configs.put(spec, type); }
}
