/*
 * Checks the antenna rule for each kind of radar in a small sea whose surface lies near y = 62.89.
 * A radar bearing and a sky radar are judged by the receiver blocks on their contraption, and a
 * stationary radar at its block centre; other block entities are never stopped. The gull at (2,
 * 70, 2) is at most about 16 blocks from any radar block placed here, so an empty track set is
 * blamed on water, not on distance. Answers are cached for a number of ticks, so a test that
 * changes the world and asks again first calls nextCheck.
 */
package com.lorvivik.radarwaterline;

import static com.lorvivik.radarwaterline.TestWorld.dish;
import static com.lorvivik.radarwaterline.TestWorld.nextCheck;
import static com.lorvivik.radarwaterline.TestWorld.operates;
import static com.lorvivik.radarwaterline.TestWorld.place;
import static com.lorvivik.radarwaterline.TestWorld.trackIds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.happysg.radar.block.radar.bearing.RadarBearingBlockEntity;
import com.happysg.radar.block.radar.behavior.RadarScanningBlockBehavior;
import com.happysg.radar.block.radar.plane.StationaryRadarBlockEntity;
import com.happysg.radar.block.radar.skyradar.SkyRadarBlockEntity;
import com.happysg.radar.block.radar.skyradar.SkyRadarContraptionEntity;
import com.happysg.radar.registry.ModBlocks;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AntennaTest {
    /**
     * Both lie in the sea column at x = z = 0: y = 55 is seven cells under the top water cell at y
     * = 62, and y = 64 leaves the air cell at y = 63 between it and the surface.
     */
    private static final BlockPos UNDER_WATER = new BlockPos(0, 55, 0);
    private static final BlockPos ABOVE_SEA = new BlockPos(0, 64, 0);

    /**
     * JUnit makes a new instance for each test, so every test gets its own sea and its own gull.
     */
    private final ServerLevel level = TestWorld.sea();
    /**
     * The gull's box spans y 70 to 71.8 with its centre at (2, 70.9, 2), about 15.5 blocks from a
     * radar centre at (0.5, 55.5, 0.5).
     */
    private final Set<String> gull = Set.of(TestWorld.entity(level, 2, 70, 2).getUUID().toString());

    /**
     * WaterlineConfig values are static and shared, so whatever a test sets is put back to the
     * defaults after it, to keep it out of later tests.
     */
    @AfterEach
    void resetConfig() {
        TestWorld.resetConfig();
    }

    /**
     * Each call builds and places a new block entity, so repeated calls in one test do not share
     * an object.
     */
    private StationaryRadarBlockEntity stationary(BlockPos pos) {
        return place(level, new StationaryRadarBlockEntity(pos));
    }

    @Test
    void aRadarBearingNeedsOneDryReceiverOnItsContraption() {
        RadarBearingBlockEntity bearing = place(level, new RadarBearingBlockEntity(UNDER_WATER));
        // With nothing attached the bearing has no receiver, so the test expects no track although
        // the gull is within reach.
        assertEquals(Set.of(), trackIds(bearing.getBehavior()));

        // Receivers hang from an anchor above the sea down into it; local y = -4 lies at world y = 60.5.
        bearing.attach(new ControlledContraptionEntity(dish(new BlockPos(0, -4, 0)), ABOVE_SEA));
        // Ticks through the check interval so that the cached answer from the step before is not
        // reused.
        nextCheck(level);
        assertEquals(Set.of(), trackIds(bearing.getBehavior()));

        // A contraption whose only block is air carries no receiver, so it counts like no
        // contraption at all.
        Contraption plain = new Contraption();
        plain.getBlocks().put(BlockPos.ZERO, new StructureBlockInfo(BlockPos.ZERO, Blocks.AIR.defaultBlockState()));
        bearing.attach(new ControlledContraptionEntity(plain, ABOVE_SEA));
        nextCheck(level);
        assertEquals(Set.of(), trackIds(bearing.getBehavior()));

        // Adds a receiver at local y = +1, world y = 65.5, above the surface: one dry receiver is
        // enough even beside a flooded one.
        bearing.attach(new ControlledContraptionEntity(dish(new BlockPos(0, -4, 0), new BlockPos(0, 1, 0)), ABOVE_SEA));
        nextCheck(level);
        assertEquals(gull, trackIds(bearing.getBehavior()));
    }

    @Test
    void aSkyRadarIsJudgedByTheReceiversOnItsDish() {
        // The radar block sits under water but its dish is anchored above the sea, and the test
        // expects the gull to be tracked: only the dish counts.
        SkyRadarBlockEntity dry = place(level, new SkyRadarBlockEntity(UNDER_WATER));
        dry.attach(new SkyRadarContraptionEntity(dish(BlockPos.ZERO), ABOVE_SEA));
        assertEquals(gull, trackIds(dry.getBehavior()));

        SkyRadarBlockEntity flooded = place(level, new SkyRadarBlockEntity(ABOVE_SEA));
        // The reverse case: a dry block whose dish is anchored at y = 55, putting its receiver at
        // local 0 in the water.
        flooded.attach(new SkyRadarContraptionEntity(dish(BlockPos.ZERO), UNDER_WATER));
        assertEquals(Set.of(), trackIds(flooded.getBehavior()));
        // Vec3.ZERO to itself is distance 0, so these false answers come from the water rule, not
        // from range.
        assertFalse(flooded.getBehavior().isInFovAndRange(Vec3.ZERO, Vec3.ZERO));
        assertFalse(flooded.getBehavior().isInPassiveRwrSkyRadarVolume(Vec3.ZERO, Vec3.ZERO));
    }

    @Test
    void aStationaryRadarIsJudgedAtItsBlockCentre() {
        assertTrue(operates(stationary(ABOVE_SEA).getBehavior()));
        assertTrue(stationary(ABOVE_SEA).getBehavior().isInPassiveRwrCoverage(Vec3.ZERO, Vec3.ZERO));
        // The top water cell's surface lies at y = 62.89, above the centre of a radar at y = 62.
        assertFalse(operates(stationary(new BlockPos(0, 62, 0)).getBehavior()));
        // Passive radar-warning coverage is refused as well once the radar's centre is under
        // water.
        assertFalse(stationary(UNDER_WATER).getBehavior().isInPassiveRwrCoverage(Vec3.ZERO, Vec3.ZERO));
    }

    @Test
    void waterOverheadStopsARadarInADryAirPocket() {
        // Opens a dry pocket from y 55 to 57 in the column at x = z = 0; water still fills y 58 to
        // 62 overhead.
        for (int y = 55; y <= 57; y++) {
            TestWorld.set(level, 0, y, 0, Blocks.AIR);
        }
        // With the default reach of 64 the overhead check finds the water at y = 58 and stops the
        // radar.
        assertFalse(operates(stationary(UNDER_WATER).getBehavior()));
        WaterlineConfig.WATER_ABOVE_DISTANCE.set(2);
        // A reach of 2 is expected to stop short of that water; WaterRulesTest shows a reach of 3
        // finding it.
        assertTrue(operates(stationary(UNDER_WATER).getBehavior()));
        // Restores the reach so that only turning the overhead check off can explain the last
        // pass.
        WaterlineConfig.WATER_ABOVE_DISTANCE.set(64);
        WaterlineConfig.CHECK_WATER_ABOVE.set(false);
        assertTrue(operates(stationary(UNDER_WATER).getBehavior()));
    }

    @Test
    void anAnswerIsReusedForCheckIntervalTicksOfGameTime() {
        // With an interval of 3, an answer found at tick t is reused at t + 1 and t + 2 and
        // renewed at t + 3.
        WaterlineConfig.CHECK_INTERVAL.set(3);
        RadarScanningBlockBehavior radar = stationary(ABOVE_SEA).getBehavior();
        assertTrue(operates(radar));
        // Floods the radar's own cell, which puts its centre at y = 64.5 under water, but the
        // cached dry answer still stands.
        TestWorld.set(level, 0, 64, 0, Blocks.WATER);
        level.tickTime();
        level.tickTime();
        assertTrue(operates(radar));
        // The third tick ends the interval, so the new water is now seen.
        level.tickTime();
        assertFalse(operates(radar));
    }

    @Test
    void radarsWorkUnderWaterWhenDisabledAndOtherBlockEntitiesAlways() {
        // A scanning behaviour on a plain SmartBlockEntity, not a radar, still tracks the gull
        // from under water.
        RadarScanningBlockBehavior sonar = new RadarScanningBlockBehavior(place(level, new SmartBlockEntity(UNDER_WATER)), 64);
        assertEquals(gull, trackIds(sonar));
        // With the whole rule switched off, a flooded stationary radar tracks as well.
        WaterlineConfig.ENABLED.set(false);
        assertEquals(gull, trackIds(stationary(UNDER_WATER).getBehavior()));
    }

    @Test
    void staleReceiversAreFoundAgainOnTheSameContraption() {
        // One AntennaState is kept across all three checks, so what is tested is its own cached
        // receiver list.
        AntennaState antenna = new AntennaState();
        RadarBearingBlockEntity bearing = place(level, new RadarBearingBlockEntity(UNDER_WATER));
        BlockPos dry = new BlockPos(0, 1, 0);
        Contraption contraption = dish(new BlockPos(0, -4, 0), dry);
        // Receivers at local y = -4 (world 60.5, flooded) and y = +1 (world 65.5, dry), so the
        // antenna starts able to operate.
        bearing.attach(new ControlledContraptionEntity(contraption, ABOVE_SEA));
        assertTrue(antenna.canOperate(bearing));

        // The dry receiver becomes a plain block: the cached list no longer matches.
        contraption.getBlocks().put(dry, new StructureBlockInfo(dry, Blocks.AIR.defaultBlockState()));
        nextCheck(level);
        assertFalse(antenna.canOperate(bearing));

        // It becomes a receiver again, with the block count unchanged: the flooded cache is rescanned.
        contraption.getBlocks().put(dry, new StructureBlockInfo(dry, ModBlocks.RADAR_RECEIVER_BLOCK.defaultBlockState()));
        nextCheck(level);
        assertTrue(antenna.canOperate(bearing));
    }

    @Test
    void aReceiverThatCannotBeMappedIntoTheWorldCountsAsFlooded() {
        RadarBearingBlockEntity bearing = place(level, new RadarBearingBlockEntity(UNDER_WATER));
        ControlledContraptionEntity moved = new ControlledContraptionEntity(dish(BlockPos.ZERO), ABOVE_SEA);
        // A NaN angle leaves the receiver with no finite world position.
        moved.setAngle(Float.NaN);
        bearing.attach(moved);
        assertFalse(new AntennaState().canOperate(bearing));
    }
}
