/*
 * Stand-in for Create: Radars' scanning behaviour of the radar bearing and the stationary radar:
 * scan() gathers the entities and Sable ships within range of the radar block, updateRadarTracks()
 * makes those in view and range its tracks, and radar-warning receivers are answered from the same
 * geometry. Its field of view is all around; passive coverage reaches twice the range.
 */
package com.happysg.radar.block.radar.behavior;

import com.happysg.radar.block.arad.rwr.RwrContactEvaluation;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.happysg.radar.block.radar.track.RadarTrack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class RadarScanningBlockBehavior {
    private SmartBlockEntity bearingEntity;
    private final Set<Entity> scannedEntities = new LinkedHashSet<>();
    private final Set<SubLevel> scannedShips = new LinkedHashSet<>();
    private final List<RadarTrack> tracks = new ArrayList<>();
    private final double range;

    public RadarScanningBlockBehavior(SmartBlockEntity bearingEntity, double range) {
        this.bearingEntity = bearingEntity;
        this.range = range;
    }

    public void scan() {
        scanLevel(bearingEntity, range, scannedEntities, scannedShips);
    }

    public void updateRadarTracks() {
        trackCandidates(scannedEntities, scannedShips, tracks, target -> isInFovAndRange(target, origin(bearingEntity)));
    }

    public boolean isInFovAndRange(Vec3 target, Vec3 origin) {
        return origin.distanceTo(target) <= range;
    }

    public boolean isInPassiveRwrCoverage(Vec3 target, Vec3 origin) {
        return origin.distanceTo(target) <= range * 2;
    }

    public boolean canDetectRwrReceiver(RwrTargetReference receiver, ServerLevel level) {
        return receiver.resolvePosition(level).filter(point -> isInPassiveRwrCoverage(point, origin(bearingEntity))).isPresent();
    }

    public boolean canLockRwrTarget(RwrTargetReference target, ServerLevel level, boolean visibilityConfirmed) {
        return visibilityConfirmed
                && target.resolvePosition(level).filter(point -> isInFovAndRange(point, origin(bearingEntity))).isPresent();
    }

    public float signalStrengthForRwrReceiver(RwrTargetReference receiver, ServerLevel level) {
        return signalStrength(bearingEntity, receiver, level, range * 2);
    }

    public float signalStrengthForVisibleRwrReceiver(RwrTargetReference receiver, ServerLevel level) {
        return canDetectRwrReceiver(receiver, level) ? signalStrengthForRwrReceiver(receiver, level) : 0.0F;
    }

    public Collection<RadarTrack> getRadarTracks() {
        return List.copyOf(tracks);
    }

    /** A contact locks when the target is in view of a radar the receiver can detect; exact when it is the receiver. */
    public RwrContactEvaluation evaluateContact(boolean emitting, ServerLevel level, RwrTargetReference receiver,
                                                RwrTargetReference target) {
        if (!emitting) {
            return RwrContactEvaluation.notEmitting();
        }
        boolean detectable = canDetectRwrReceiver(receiver, level);
        boolean lockCapable = canLockRwrTarget(target, level, detectable);
        return new RwrContactEvaluation(true, detectable, lockCapable, lockCapable && target.equals(receiver),
                signalStrengthForRwrReceiver(receiver, level));
    }

    static Vec3 origin(SmartBlockEntity radar) {
        return radar.getBlockPos().getCenter();
    }

    static void scanLevel(SmartBlockEntity radar, double range, Set<Entity> entities, Set<SubLevel> ships) {
        ServerLevel level = (ServerLevel) radar.getLevel();
        Vec3 origin = origin(radar);
        entities.clear();
        ships.clear();
        for (Entity entity : level.getAllEntities()) {
            if (entity.getBoundingBox().getCenter().distanceTo(origin) <= range) {
                entities.add(entity);
            }
        }
        for (SubLevel ship : SubLevelContainer.getContainer(level).getAllSubLevels()) {
            if (ship.boundingBox().center().distanceTo(origin) <= range) {
                ships.add(ship);
            }
        }
    }

    static void trackCandidates(Set<Entity> entities, Set<SubLevel> ships, List<RadarTrack> tracks, Predicate<Vec3> inView) {
        tracks.clear();
        for (Entity entity : entities) {
            Vec3 center = entity.getBoundingBox().getCenter();
            if (inView.test(center)) {
                tracks.add(new RadarTrack(entity.getUUID().toString(), center));
            }
        }
        for (SubLevel ship : ships) {
            Vec3 center = ship.boundingBox().center();
            if (inView.test(center)) {
                tracks.add(new RadarTrack("sable:" + ship.getUniqueId(), center));
            }
        }
    }

    /** Falls from 1 at the radar to 0 at the given reach; 0 for a reference that cannot be placed. */
    static float signalStrength(SmartBlockEntity radar, RwrTargetReference receiver, ServerLevel level, double reach) {
        return receiver.resolvePosition(level)
                .map(point -> (float) Math.max(0.0, 1.0 - point.distanceTo(origin(radar)) / reach))
                .orElse(0.0F);
    }
}
