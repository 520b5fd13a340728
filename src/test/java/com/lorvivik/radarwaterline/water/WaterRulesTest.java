/*
 * Tests WaterRules directly on a LevelWaterGrid over the test sea: where a source block's surface
 * lies, how water overhead limits an antenna, and how unloaded chunks, non-finite coordinates and
 * partly covered boxes are treated.
 */
package com.lorvivik.radarwaterline.water;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvivik.radarwaterline.TestWorld;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WaterRulesTest {
    private final ServerLevel level = TestWorld.sea();
    private final LevelWaterGrid water = new LevelWaterGrid(level);

    @Test
    void theSurfaceOfASourceBlockLiesAtEightNinthsLessTheEpsilon() {
        // The top cell, y = 62, has air above: its surface is at 62 + 8/9 = 62.88889.
        assertTrue(WaterRules.pointIsUnderWater(water, 0.5, 62.8887, 0.5));
        assertFalse(WaterRules.pointIsUnderWater(water, 0.5, 62.8888, 0.5));
        // With no water above, antennaCanOperate gives the opposite of pointIsUnderWater at the
        // same point.
        assertFalse(WaterRules.antennaCanOperate(water, 0.5, 62.8887, 0.5, 64));
        assertTrue(WaterRules.antennaCanOperate(water, 0.5, 62.8888, 0.5, 64));
        // A cell with water above it is full.
        assertTrue(WaterRules.pointIsUnderWater(water, 0.5, 61.95, 0.5));
    }

    @Test
    void waterOverheadStopsAnAntennaInAnAirPocketOnlyWithinTheDistance() {
        for (int y = 55; y <= 57; y++) {
            TestWorld.set(level, 0, y, 0, Blocks.AIR);
        }
        // The point itself is in air once the pocket is opened.
        assertFalse(WaterRules.pointIsUnderWater(water, 0.5, 55.5, 0.5));
        // From y = 55.5 a reach of 3 finds the water at y = 58; a reach of 2 does not.
        assertFalse(WaterRules.antennaCanOperate(water, 0.5, 55.5, 0.5, 3));
        assertTrue(WaterRules.antennaCanOperate(water, 0.5, 55.5, 0.5, 2));
    }

    @Test
    void anUnloadedChunkOrANonFiniteCoordinateIsNeverDryNorSubmerged() {
        // Chunk (0, 0) covers x and z 0 to 15, so x = 0.5 lies in it while x = -0.5 lies in the
        // still loaded chunk (-1, 0).
        level.getChunkSource().setLoaded(0, 0, false);
        // A point in an unloaded chunk is treated as neither dry nor under water.
        assertFalse(WaterRules.antennaCanOperate(water, 0.5, 70, 0.5, 0));
        assertFalse(WaterRules.pointIsUnderWater(water, 0.5, 55, 0.5));
        // Just across the chunk border, at y = 70 above the sea, the antenna works.
        assertTrue(WaterRules.antennaCanOperate(water, -0.5, 70, 0.5, 0));

        // A non-finite coordinate is treated like an unloaded one.
        assertFalse(WaterRules.antennaCanOperate(water, Double.NaN, 70, 0.5, 0));
        assertFalse(WaterRules.pointIsUnderWater(water, -0.5, Double.NEGATIVE_INFINITY, 0.5));
        assertFalse(WaterRules.boundsAreSubmerged(water, -2, 55, -2, -1, Double.POSITIVE_INFINITY, -1));
    }

    @Test
    void boundsAreSubmergedOnlyWhenTheirWholeTopIsUnderWater() {
        assertTrue(WaterRules.boundsAreSubmerged(water, -2, 55, -2, -1, 57, -1));
        // The top rises above the surface.
        assertFalse(WaterRules.boundsAreSubmerged(water, -2, 61, -2, -1, 63.5, -1));
        // Half of the top reaches past the sea's edge at x = 8.
        assertFalse(WaterRules.boundsAreSubmerged(water, 7, 55, -2, 9, 57, -1));
    }
}
