/*
 * Removes radar tracks whose target bounds WaterRules judges submerged, taking bounds from the
 * scanner and, where the scanner lacks them, looking them up by track id. One water grid view is
 * built per call and reused for every track's check. Tracks with no id or no resolvable bounds
 * pass through unchanged.
 */
package com.lorvivik.radarwaterline;

import com.lorvivik.radarwaterline.compat.TargetBounds;
import com.lorvivik.radarwaterline.water.LevelWaterGrid;
import com.lorvivik.radarwaterline.water.WaterRules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public final class SubmergedTargets {
    private SubmergedTargets() {
    }

    public static Collection<?> filter(BlockEntity owner, Object scanner, Collection<?> tracks) {
        // Off the server, or with nothing to filter, the input collection itself is returned
        // rather than a copy.
        if (!(owner.getLevel() instanceof ServerLevel level) || tracks.isEmpty()) {
            return tracks;
        }

        Map<String, AABB> knownBounds = TargetBounds.fromScanner(level, scanner);
        LevelWaterGrid water = new LevelWaterGrid(level);
        Collection<Object> visible = new ArrayList<>(tracks.size());
        for (Object track : tracks) {
            String id = TargetBounds.trackId(track);
            AABB bounds = id == null ? null : knownBounds.get(id);
            // The fallback lookup runs only when a track has an id but the scanner's map has no
            // entry for it.
            if (bounds == null && id != null) {
                bounds = TargetBounds.resolveMissing(level, id);
            }
            // Tracks without resolvable bounds stay visible
            if (bounds == null || !isSubmerged(water, bounds)) {
                visible.add(track);
            }
        }
        return visible;
    }

    private static boolean isSubmerged(LevelWaterGrid water, AABB bounds) {
        return WaterRules.boundsAreSubmerged(
                water,
                bounds.minX,
                bounds.minY,
                bounds.minZ,
                bounds.maxX,
                bounds.maxY,
                bounds.maxZ
        );
    }
}
