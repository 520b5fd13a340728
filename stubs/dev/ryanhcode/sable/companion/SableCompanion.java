// Stand-in for Sable's SableCompanion: maps a point inside a ship's plot into the world.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();

    private SableCompanion() {
    }

    /** A point inside a ship's plot comes out where the ship's pose puts it; any other point is unchanged. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 point) {
        if (level instanceof ServerLevel serverLevel) {
            for (SubLevel subLevel : SubLevelContainer.getContainer(serverLevel).getAllSubLevels()) {
                if (subLevel.plotContains(point)) {
                    return subLevel.toWorld(point);
                }
            }
        }
        return point;
    }
}
