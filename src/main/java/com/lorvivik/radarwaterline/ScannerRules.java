/*
 * Extends the radio rules to single radar-warning references. A flooded antenna blocks every
 * reference. Entity and ship references are judged by the bounds found from their uuid, and any
 * other kind by whether its resolved point is under water.
 */
package com.lorvivik.radarwaterline;

import com.lorvivik.radarwaterline.compat.TargetBounds;
import com.lorvivik.radarwaterline.water.LevelWaterGrid;
import com.lorvivik.radarwaterline.water.WaterRules;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public final class ScannerRules extends RadioRules {
    public boolean allowsReference(BlockEntity owner, ServerLevel level, RwrTargetReference target) {
        if (!applies(owner)) return true;
        if (!canOperate(owner)) return false;
        // Hiding turned off, or no target given, means the reference passes.
        if (!WaterlineConfig.HIDE_SUBMERGED_TARGETS.get() || target == null) return true;
        LevelWaterGrid water = new LevelWaterGrid(level);
        if (target.kind() == RwrTargetReference.Kind.ENTITY
                || target.kind() == RwrTargetReference.Kind.SABLE_SHIP) {
            // A missing uuid gives null bounds, which counts as not submerged.
            AABB bounds = target.uuid() == null ? null : TargetBounds.resolveMissing(level, target.uuid().toString());
            return !submerged(water, bounds);
        }
        // A reference whose position cannot be resolved is allowed.
        return target.resolvePosition(level)
                .map(point -> !WaterRules.pointIsUnderWater(water, point.x, point.y, point.z))
                .orElse(true);
    }
}
