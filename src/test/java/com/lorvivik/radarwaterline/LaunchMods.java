package com.lorvivik.radarwaterline;

import net.neoforged.fml.loading.FMLLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the mods as NeoForge does, before any test class, and so any mixin target, is loaded. */
public final class LaunchMods implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        FMLLoader.launch("create", "create_radar", "sable");
    }
}
