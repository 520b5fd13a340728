// Stand-in for Create: Radars' RwrTargetReference: what a radar-warning contact points at, an entity, a Sable ship or a point.
package com.happysg.radar.block.arad.rwr;

import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record RwrTargetReference(Kind kind, UUID uuid, Vec3 point) {
    public enum Kind {
        ENTITY, SABLE_SHIP, POINT
    }

    public Optional<Vec3> resolvePosition(ServerLevel level) {
        return switch (kind) {
            case ENTITY -> Optional.ofNullable(level.getEntity(uuid)).map(entity -> entity.getBoundingBox().getCenter());
            case SABLE_SHIP -> Optional.ofNullable(resolveSableShip(level)).map(ship -> ship.boundingBox().center());
            case POINT -> Optional.ofNullable(point);
        };
    }

    /** This version has no Sable lookup of its own, so it finds no ship. */
    public SubLevelAccess resolveSableShip(ServerLevel level) {
        return null;
    }
}
