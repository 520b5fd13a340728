/*
 * Applies the waterline rules only to normal radars on a server level, and only while the feature
 * is enabled. Each instance owns one AntennaState, so its cache follows one radar.
 * pruneSubmergedCandidates removes entity and ship candidates whose bounds WaterRules reports as
 * submerged.
 */
package com.lorvivik.radarwaterline;

import com.lorvivik.radarwaterline.compat.RadarOwners;
import com.lorvivik.radarwaterline.compat.TargetBounds;
import com.lorvivik.radarwaterline.water.LevelWaterGrid;
import com.lorvivik.radarwaterline.water.WaterRules;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public class RadioRules {
    private final AntennaState antenna = new AntennaState();

    public boolean applies(BlockEntity owner) {
        return owner != null && owner.getLevel() instanceof ServerLevel
                && RadarOwners.isNormalRadar(owner.getClass())
                && WaterlineConfig.ENABLED.get();
    }

    public boolean canOperate(BlockEntity owner) {
        // Owners outside the rules can always operate, so the antenna check only limits radars
        // this feature covers.
        return !applies(owner) || antenna.canOperate(owner);
    }

    public void pruneSubmergedCandidates(BlockEntity owner, Set<?> entities, Set<?> ships) {
        if (!applies(owner) || !WaterlineConfig.HIDE_SUBMERGED_TARGETS.get()) return;
        ServerLevel level = (ServerLevel) owner.getLevel();
        LevelWaterGrid water = new LevelWaterGrid(level);
        // Both passes share one LevelWaterGrid, and a candidate whose bounds cannot be resolved is
        // kept, because submerged returns false for null.
        entities.removeIf(candidate -> submerged(water, TargetBounds.ofCandidate(level, candidate)));
        ships.removeIf(candidate -> submerged(water, TargetBounds.ofCandidate(level, candidate)));
    }

    protected static boolean submerged(LevelWaterGrid water, AABB bounds) {
        return bounds != null && WaterRules.boundsAreSubmerged(water, bounds.minX, bounds.minY, bounds.minZ,
                bounds.maxX, bounds.maxY, bounds.maxZ);
    }
}
