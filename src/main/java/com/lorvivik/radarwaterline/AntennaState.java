/*
 * Decides whether a radar's antenna is above the waterline, and caches the answer per level for a
 * configured number of game ticks. For a sky radar dish or a mechanical bearing, it scans the
 * moving contraption for create_radar receiver blocks, turns each receiver into a world position
 * and asks WaterRules whether any of them is dry. Any other owner is tested at its own block
 * centre. The receiver list is kept between checks and rebuilt when the contraption instance or
 * its block count changes, or when a cached receiver is gone.
 */
package com.lorvivik.radarwaterline;

import com.lorvivik.radarwaterline.compat.RadarDishAccess;
import com.lorvivik.radarwaterline.compat.WorldPositions;
import com.lorvivik.radarwaterline.water.LevelWaterGrid;
import com.lorvivik.radarwaterline.water.WaterRules;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public final class AntennaState {
    /**
     * Long.MIN_VALUE means never checked, so the next call always runs a fresh check.
     */
    private long checkedAt = Long.MIN_VALUE;
    private Level checkedLevel;
    private boolean canOperate;

    private Contraption cachedContraption;
    private int cachedBlockCount;
    private List<BlockPos> receivers = List.of();

    public boolean canOperate(BlockEntity owner) {
        if (owner.getLevel() == null) {
            checkedAt = Long.MIN_VALUE;
            checkedLevel = null;
            return false;
        }

        long now = owner.getLevel().getGameTime();
        // The cached answer is reused only for the same level and for fewer than CHECK_INTERVAL
        // ticks after the check, and now >= checkedAt rejects a clock that went backwards; with an
        // interval of 20 and a check at tick 100, calls at ticks 100 to 119 reuse it and tick 120
        // checks again.
        if (checkedAt != Long.MIN_VALUE && checkedLevel == owner.getLevel()
                && now >= checkedAt && now - checkedAt < WaterlineConfig.CHECK_INTERVAL.get()) {
            return canOperate;
        }

        checkedAt = now;
        checkedLevel = owner.getLevel();
        canOperate = checkAntenna(owner);
        return canOperate;
    }

    private boolean checkAntenna(BlockEntity owner) {
        ControlledContraptionEntity moved;
        // Owners without a moving dish fall through to a single check at their own block centre.
        if (owner instanceof RadarDishAccess sky) {
            moved = sky.radarWaterline$getDish();
        } else if (owner instanceof MechanicalBearingBlockEntity bearing) {
            moved = bearing.getMovedContraption();
        } else {
            return feedIsDry(owner, owner.getBlockPos().getCenter());
        }

        // Clearing the cache here means the next contraption is always scanned fresh.
        if (moved == null || moved.getContraption() == null) {
            cachedContraption = null;
            cachedBlockCount = 0;
            receivers = List.of();
            return false;
        }

        Contraption contraption = moved.getContraption();
        // The cached list is rebuilt on a new contraption instance, a changed block count, or a
        // receiver that no longer matches; an empty list always counts as stale.
        boolean refreshed = contraption != cachedContraption
                || contraption.getBlocks().size() != cachedBlockCount
                || !cachedReceiversStillExist(contraption);
        if (refreshed) {
            cachedContraption = contraption;
            cachedBlockCount = contraption.getBlocks().size();
            receivers = findReceivers(contraption);
        }

        // One dry receiver is enough for the antenna to work.
        if (anyReceiverIsDry(owner, moved)) return true;
        // The cached receivers may be stale; rescan once before reporting the antenna as flooded.
        if (!refreshed) {
            receivers = findReceivers(contraption);
            return anyReceiverIsDry(owner, moved);
        }
        return false;
    }

    private boolean anyReceiverIsDry(BlockEntity owner, ControlledContraptionEntity moved) {
        for (BlockPos receiver : receivers) {
            // Receiver positions are local to the contraption, so they are moved through the
            // entity's current transform with partial tick 1.0; feedIsDry then maps the result
            // through WorldPositions.
            Vec3 localPosition = moved.toGlobalVector(receiver.getCenter(), 1.0F);
            if (feedIsDry(owner, localPosition)) return true;
        }
        return false;
    }

    private static List<BlockPos> findReceivers(Contraption contraption) {
        List<BlockPos> found = new ArrayList<>();
        for (StructureTemplate.StructureBlockInfo block : contraption.getBlocks().values()) {
            if (isReceiver(block)) found.add(block.pos());
        }
        // The list is immutable, so it can be replaced but never changed in place.
        return List.copyOf(found);
    }

    private boolean cachedReceiversStillExist(Contraption contraption) {
        // With no receivers cached, a dish that has none is rescanned on every uncached check.
        if (receivers.isEmpty()) return false;
        for (BlockPos receiver : receivers) {
            if (!isReceiver(contraption.getBlocks().get(receiver))) return false;
        }
        return true;
    }

    private static boolean isReceiver(StructureTemplate.StructureBlockInfo block) {
        if (block == null) return false;
        // Receivers are matched by registry id, not by class.
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block.state().getBlock());
        return id.getNamespace().equals("create_radar") && id.getPath().equals("radar_receiver_block");
    }

    private static boolean feedIsDry(BlockEntity owner, Vec3 localPosition) {
        Vec3 worldPosition = WorldPositions.toWorld(owner.getLevel(), localPosition);
        // A position that cannot be mapped into the world counts as flooded.
        if (worldPosition == null) return false;
        // The overhead distance is 0 when the above-water check is turned off.
        int overheadDistance = WaterlineConfig.CHECK_WATER_ABOVE.get()
                ? WaterlineConfig.WATER_ABOVE_DISTANCE.get() : 0;
        return WaterRules.antennaCanOperate(new LevelWaterGrid(owner.getLevel()),
                worldPosition.x, worldPosition.y, worldPosition.z, overheadDistance);
    }
}
