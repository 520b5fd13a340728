/*
 * Stand-in for Sable's SubLevel, a ship: its blocks sit in a plot of the same level, and its pose
 * (an offset, and a turn about the plot's centre) places that plot in the world. No physics.
 */
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;

import java.util.UUID;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SubLevel implements SubLevelAccess {
    private final UUID uniqueId;
    private final AABB plot;
    private Vec3 offset = Vec3.ZERO;
    private float yaw;

    public SubLevel(UUID uniqueId, AABB plot) {
        this.uniqueId = uniqueId;
        this.plot = plot;
    }

    /** The offset from the plot to the world, and the turn in degrees. */
    public void setPose(Vec3 offset, float yaw) {
        this.offset = offset;
        this.yaw = yaw;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean plotContains(Vec3 point) {
        return plot.contains(point);
    }

    public Vec3 toWorld(Vec3 plotPoint) {
        Vec3 center = plot.getCenter();
        return plotPoint.subtract(center).yRot((float) Math.toRadians(yaw)).add(center).add(offset);
    }

    @Override
    public BoundingBox3d boundingBox() {
        AABB bounds = null;
        for (int corner = 0; corner < 8; corner++) {
            Vec3 point = toWorld(new Vec3((corner & 1) == 0 ? plot.minX : plot.maxX,
                    (corner & 2) == 0 ? plot.minY : plot.maxY, (corner & 4) == 0 ? plot.minZ : plot.maxZ));
            bounds = bounds == null ? new AABB(point, point) : bounds.minmax(new AABB(point, point));
        }
        return new BoundingBox3d(bounds.minX, bounds.minY, bounds.minZ, bounds.maxX, bounds.maxY, bounds.maxZ);
    }
}
