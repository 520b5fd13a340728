/*
 * Stand-in for Create: Radars' scanning behaviour of the sky radar: the same scan and tracks as
 * RadarScanningBlockBehavior, with a passive radar-warning volume of twice its range in place of
 * the passive coverage, and only the visible-receiver signal strength.
 */
package com.happysg.radar.block.radar.behavior;

import com.happysg.radar.block.arad.rwr.RwrContactEvaluation;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.happysg.radar.block.radar.track.RadarTrack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class SkyRadarScanningBehavior {
    private SmartBlockEntity radarEntity;
    private final Set<Entity> scannedEntities = new LinkedHashSet<>();
    private final Set<SubLevel> scannedShips = new LinkedHashSet<>();
    private final List<RadarTrack> tracks = new ArrayList<>();
    private final double range;

    public SkyRadarScanningBehavior(SmartBlockEntity radarEntity, double range) {
        this.radarEntity = radarEntity;
        this.range = range;
    }

    public void scan() {
        RadarScanningBlockBehavior.scanLevel(radarEntity, range, scannedEntities, scannedShips);
    }

    public void updateRadarTracks() {
        RadarScanningBlockBehavior.trackCandidates(scannedEntities, scannedShips, tracks,
                target -> isInFovAndRange(target, RadarScanningBlockBehavior.origin(radarEntity)));
    }

    public boolean isInFovAndRange(Vec3 target, Vec3 origin) {
        return origin.distanceTo(target) <= range;
    }

    public boolean isInPassiveRwrSkyRadarVolume(Vec3 target, Vec3 origin) {
        return origin.distanceTo(target) <= range * 2;
    }

    public boolean canDetectRwrReceiver(RwrTargetReference receiver, ServerLevel level) {
        return receiver.resolvePosition(level)
                .filter(point -> isInPassiveRwrSkyRadarVolume(point, RadarScanningBlockBehavior.origin(radarEntity)))
                .isPresent();
    }

    public boolean canLockRwrTarget(RwrTargetReference target, ServerLevel level, boolean visibilityConfirmed) {
        return visibilityConfirmed && target.resolvePosition(level)
                .filter(point -> isInFovAndRange(point, RadarScanningBlockBehavior.origin(radarEntity))).isPresent();
    }

    public float signalStrengthForVisibleRwrReceiver(RwrTargetReference receiver, ServerLevel level) {
        return canDetectRwrReceiver(receiver, level)
                ? RadarScanningBlockBehavior.signalStrength(radarEntity, receiver, level, range * 2) : 0.0F;
    }

    public Collection<RadarTrack> getRadarTracks() {
        return List.copyOf(tracks);
    }

    public RwrContactEvaluation evaluateContact(boolean emitting, ServerLevel level, RwrTargetReference receiver,
                                                RwrTargetReference target) {
        if (!emitting) {
            return RwrContactEvaluation.notEmitting();
        }
        boolean detectable = canDetectRwrReceiver(receiver, level);
        boolean lockCapable = canLockRwrTarget(target, level, detectable);
        return new RwrContactEvaluation(true, detectable, lockCapable, lockCapable && target.equals(receiver),
                signalStrengthForVisibleRwrReceiver(receiver, level));
    }
}
