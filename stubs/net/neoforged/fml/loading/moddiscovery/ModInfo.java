// Stand-in for NeoForge's ModInfo: a found mod's id.
package net.neoforged.fml.loading.moddiscovery;

public final class ModInfo {
    private final String modId;

    public ModInfo(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
