/*
 * Supplies water surface heights from a live Level to WaterRules. It gives -1.0 outside the build
 * height or where the fluid is not water, NaN when the chunk is not loaded, and otherwise the
 * fluid's height within the block.
 */
package com.lorvivik.radarwaterline.water;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

public final class LevelWaterGrid implements WaterRules.WaterGrid {
    private final Level level;
    /**
     * Reused on every call instead of allocating a position, so calls on one grid must not
     * overlap.
     */
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    public LevelWaterGrid(Level level) {
        this.level = level;
    }

    @Override
    public double surfaceHeight(int x, int y, int z) {
        if (y < level.getMinBuildHeight() || y >= level.getMaxBuildHeight()) return -1.0;
        cursor.set(x, y, z);
        // x >> 4 turns block into chunk coordinates, so x = -1 gives chunk -1; no fluid is read
        // from a chunk that is not loaded.
        if (!level.getChunkSource().hasChunk(x >> 4, z >> 4)) return Double.NaN;

        FluidState fluid = level.getFluidState(cursor);
        return fluid.is(FluidTags.WATER) ? fluid.getHeight(level, cursor) : -1.0;
    }
}
