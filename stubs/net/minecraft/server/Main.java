// Stand-in for Minecraft's dedicated server main: starts the loader stand-in, then the example world.
package net.minecraft.server;

import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.fml.loading.FMLLoader;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        FMLLoader.launch("create", "create_radar");
        // Loaded only now, so that the radar classes it names pass through Mixin.
        new DedicatedServer().run();
    }
}
