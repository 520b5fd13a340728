/*
 * Stand-in for Minecraft's dedicated server, doing only the server's part of the example: a small
 * level with a sea up to y = 62, a dry and a flooded stationary radar and a few entities above and
 * below the surface; each radar scans once and prints what it tracks.
 */
package net.minecraft.server.dedicated;

import com.happysg.radar.block.radar.plane.StationaryRadarBlockEntity;
import com.happysg.radar.block.radar.track.RadarTrack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public final class DedicatedServer {
    public void run() {
        ServerLevel level = new ServerLevel(-64, 384);
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                for (int y = 50; y <= 62; y++) {
                    // The cells around the first radar stay dry.
                    if (x < -8 || x > -4 || z < -2 || z > 2) {
                        level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
                    }
                }
            }
        }
        Map<String, String> names = new LinkedHashMap<>();
        spawn(level, names, "boat on the surface", new AABB(0, 62.5, 0, 1.4, 63.1, 1.4));
        spawn(level, names, "seagull in the air", new AABB(4, 70, 4, 4.5, 70.5, 4.5));
        spawn(level, names, "diver under water", new AABB(2, 55, 2, 2.6, 56.8, 2.6));
        spawn(level, names, "squid on the sea floor", new AABB(-2, 50, -2, -1, 51, -1));

        report(level, names, "dry radar on the island", new StationaryRadarBlockEntity(new BlockPos(-6, 60, 0)));
        report(level, names, "flooded radar in the sea", new StationaryRadarBlockEntity(new BlockPos(8, 55, 8)));
    }

    private static void spawn(ServerLevel level, Map<String, String> names, String name, AABB box) {
        Entity entity = new Entity();
        entity.setBoundingBox(box);
        level.addFreshEntity(entity);
        names.put(entity.getUUID().toString(), name);
    }

    private static void report(ServerLevel level, Map<String, String> names, String name, StationaryRadarBlockEntity radar) {
        level.setBlockEntity(radar);
        radar.getBehavior().scan();
        radar.getBehavior().updateRadarTracks();
        System.out.println(name + " at " + radar.getBlockPos() + " tracks " + radar.getBehavior().getRadarTracks().size() + ":");
        for (RadarTrack track : radar.getBehavior().getRadarTracks()) {
            System.out.println("  " + names.getOrDefault(track.id(), track.id()) + " at " + track.position());
        }
    }
}
