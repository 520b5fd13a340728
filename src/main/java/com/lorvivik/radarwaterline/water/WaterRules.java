/*
 * Uses surface heights from a WaterGrid to decide whether an antenna point is clear of water,
 * whether a point is under water, and whether a box's top is submerged at five sample points.
 * Non-finite coordinates and unloaded (NaN) cells make the checks return false.
 */
package com.lorvivik.radarwaterline.water;

public final class WaterRules {
    /**
     * Tolerance so that a point lying exactly on the surface counts as above it.
     */
    private static final double SURFACE_EPSILON = 0.0001;

    private WaterRules() {}

    /**
     * Water surface height inside a block cell: NaN if the cell is not loaded,
     * a negative value if the cell holds no water.
     */
    @FunctionalInterface
    public interface WaterGrid {
        double surfaceHeight(int x, int y, int z);
    }

    public static boolean antennaCanOperate(WaterGrid grid, double x, double y, double z, int overheadDistance) {
        if (!finiteCoordinates(x, y, z)) return false;
        int cellX = floor(x), cellY = floor(y), cellZ = floor(z);
        double surface = grid.surfaceHeight(cellX, cellY, cellZ);
        if (Double.isNaN(surface)) return false;
        // Example: in cell 64 with surface 0.9, y = 64.9 fails 64.9 < 64.8999, so the point counts
        // as dry; y = 64.5 counts as under water and blocks the antenna.
        if (surface >= 0.0 && y < cellY + surface - SURFACE_EPSILON) return false;
        for (int offset = 1; offset <= overheadDistance; offset++) {
            double above = grid.surfaceHeight(cellX, cellY + offset, cellZ);
            // Any water above with a positive height, or an unloaded cell, blocks operation; a
            // surface of exactly 0.0 counts as dry here.
            if (Double.isNaN(above) || above > 0.0) return false;
        }
        return true;
    }

    public static boolean pointIsUnderWater(WaterGrid grid, double x, double y, double z) {
        if (!finiteCoordinates(x, y, z)) return false;
        int cellY = floor(y);
        double surface = grid.surfaceHeight(floor(x), cellY, floor(z));
        return !Double.isNaN(surface) && surface >= 0.0 && y < cellY + surface - SURFACE_EPSILON;
    }

    public static boolean boundsAreSubmerged(WaterGrid grid,
                                             double minX, double minY, double minZ,
                                             double maxX, double maxY, double maxZ) {
        if (!finiteCoordinates(minX, minY, minZ) || !finiteCoordinates(maxX, maxY, maxZ)
                || minX > maxX || minY > maxY || minZ > maxZ) {
            return false;
        }

        // The inset is the smaller of 0.05 and a quarter of the span, which keeps samples inside
        // the box; a width of 0.1 gives 0.025.
        double insetX = Math.min(0.05, (maxX - minX) * 0.25);
        double insetZ = Math.min(0.05, (maxZ - minZ) * 0.25);
        // Sampling just below maxY means a box whose top rises above the surface is not counted as
        // submerged.
        double top = maxY - Math.min(0.05, (maxY - minY) * 0.25);
        double centerX = (minX + maxX) * 0.5;
        double centerZ = (minZ + maxZ) * 0.5;

        // All five samples must be under water, so one dry or unloaded sample makes the whole box
        // count as not submerged.
        return pointIsUnderWater(grid, centerX, top, centerZ)
                && pointIsUnderWater(grid, minX + insetX, top, minZ + insetZ)
                && pointIsUnderWater(grid, minX + insetX, top, maxZ - insetZ)
                && pointIsUnderWater(grid, maxX - insetX, top, minZ + insetZ)
                && pointIsUnderWater(grid, maxX - insetX, top, maxZ - insetZ);
    }

    private static int floor(double value) {
        // Flooring before the cast makes negative values round down, so -0.5 becomes -1 rather
        // than 0.
        return (int) Math.floor(value);
    }

    private static boolean finiteCoordinates(double x, double y, double z) {
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
    }
}
