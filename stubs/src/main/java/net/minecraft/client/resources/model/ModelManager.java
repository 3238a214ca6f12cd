// Stand-in for net.minecraft.client.resources.model.ModelManager (Minecraft 1.21.1): records requested models; unregistered ones are missing.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ModelManager {
    public final Set<ModelResourceLocation> registered = new LinkedHashSet<>();
    public final List<ModelResourceLocation> requested = new ArrayList<>();

    public record Model(ModelResourceLocation location) implements BakedModel {}

    public BakedModel getModel(ModelResourceLocation location) {
        requested.add(location);
        // An unregistered location gives a model holding null; Minecraft returns its missing model
        // instead.
        return new Model(registered.contains(location) ? location : null);
    }
}
