// Stand-in for NeoForge's ModList: the mod ids the loader stand-in started with, and the mods' containers.
package net.neoforged.fml;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ModList {
    /**
     * get() gives an empty list before set is called, where NeoForge gives null.
     */
    private static ModList instance = new ModList(Set.of(), Map.of());

    private final Set<String> modIds;
    private final Map<String, ModContainer> containers;

    public ModList(Set<String> modIds, Map<String, ModContainer> containers) {
        this.modIds = modIds;
        this.containers = containers;
    }

    public static ModList get() {
        return instance;
    }

    public static void set(ModList modList) {
        instance = modList;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
