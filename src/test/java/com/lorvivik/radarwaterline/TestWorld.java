/*
 * Builds the fixtures the tests share: the sea level, entities, placed block entities and
 * contraptions of receivers. Its other helpers run a scan and read the track ids, tick time until
 * a cached antenna check may run again, and put every config value back to its default.
 */
package com.lorvivik.radarwaterline;

import com.happysg.radar.block.radar.behavior.RadarScanningBlockBehavior;
import com.happysg.radar.block.radar.behavior.SkyRadarScanningBehavior;
import com.happysg.radar.block.radar.track.RadarTrack;
import com.happysg.radar.registry.ModBlocks;
import com.simibubi.create.content.contraptions.Contraption;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A level with a sea of source water over x and z in [-8, 8), from y = 50 up to 62, and what the tests place in it. */
public final class TestWorld {
    private TestWorld() {
    }

    public static ServerLevel sea() {
        ServerLevel level = new ServerLevel(-64, 384);
        // Fills x and z from -8 to 7 with water in each cell from y 50 to 62 inclusive, so the top
        // cell at y = 62 has air above it.
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                for (int y = 50; y <= 62; y++) {
                    set(level, x, y, z, Blocks.WATER);
                }
            }
        }
        return level;
    }

    public static void set(ServerLevel level, int x, int y, int z, Block block) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    /** A person-sized entity standing at the point. */
    public static Entity entity(ServerLevel level, double x, double y, double z) {
        Entity entity = new Entity();
        // 0.6 wide and 1.8 tall with the feet at y: entity(level, 2, 70, 2) spans x 1.7 to 2.3 and
        // y 70 to 71.8.
        entity.setBoundingBox(new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3));
        level.addFreshEntity(entity);
        return entity;
    }

    public static <T extends BlockEntity> T place(ServerLevel level, T blockEntity) {
        // Returns the same object, so a test can place and use it in one expression.
        level.setBlockEntity(blockEntity);
        return blockEntity;
    }

    /** A contraption of receiver blocks at the given local positions. */
    public static Contraption dish(BlockPos... receivers) {
        Contraption contraption = new Contraption();
        for (BlockPos receiver : receivers) {
            // Positions are map keys, so a repeated position keeps a single receiver.
            contraption.getBlocks().put(receiver, new StructureBlockInfo(receiver, ModBlocks.RADAR_RECEIVER_BLOCK.defaultBlockState()));
        }
        return contraption;
    }

    /** Lets the antenna check run again. */
    public static void nextCheck(ServerLevel level) {
        // Reads the interval on each pass, so a test that set it to 3 ticks 3 times; by default it
        // ticks 5 times.
        for (int tick = 0; tick < WaterlineConfig.CHECK_INTERVAL.get(); tick++) {
            level.tickTime();
        }
    }

    /** Whether the radar's own field of view test passes the mod's hook for a point in reach. */
    public static boolean operates(RadarScanningBlockBehavior behavior) {
        // Target and origin are the same point at distance 0, so range passes and only the water
        // rule can answer false.
        return behavior.isInFovAndRange(Vec3.ZERO, Vec3.ZERO);
    }

    public static Set<String> trackIds(RadarScanningBlockBehavior behavior) {
        // Scan must come first: updateRadarTracks works only on what the last scan gathered.
        behavior.scan();
        behavior.updateRadarTracks();
        return ids(behavior.getRadarTracks());
    }

    public static Set<String> trackIds(SkyRadarScanningBehavior behavior) {
        behavior.scan();
        behavior.updateRadarTracks();
        return ids(behavior.getRadarTracks());
    }

    public static Set<String> ids(Collection<?> tracks) {
        // Takes Collection<?> so it serves both behaviour types; each element is cast to
        // RadarTrack.
        return tracks.stream().map(track -> ((RadarTrack) track).id()).collect(Collectors.toSet());
    }

    @SuppressWarnings("unchecked")
    public static void resetConfig() {
        for (ModConfigSpec.ConfigValue<?> value : WaterlineConfig.SPEC.getValues()) {
            ((ModConfigSpec.ConfigValue<Object>) value).set(value.getDefault());
        }
    }
}
