// Stand-in for Sable's bounding box type: world bounds of a ship.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

public record BoundingBox3d(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public Vec3 center() {
        return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }
}
