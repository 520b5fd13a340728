// Stand-in for NeoForge's LoadingModList: the mods found before any of them is constructed.
package net.neoforged.fml.loading;

import java.util.List;

import net.neoforged.fml.loading.moddiscovery.ModInfo;

public final class LoadingModList {
    private final List<ModInfo> mods;

    public LoadingModList(List<ModInfo> mods) {
        this.mods = mods;
    }

    public List<ModInfo> getMods() {
        return mods;
    }
}
