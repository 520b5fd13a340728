// Stand-in for Sable's SubLevelAccess: what others may ask of a ship.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.BoundingBox3d;

import java.util.UUID;

public interface SubLevelAccess {
    UUID getUniqueId();

    BoundingBox3d boundingBox();
}
