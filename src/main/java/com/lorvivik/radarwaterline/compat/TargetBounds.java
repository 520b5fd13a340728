/*
 * Builds world-space bounding boxes for radar candidates, keyed by the UUID string of an entity or
 * Sable ship. Scanner fields and ship methods are reached by reflection, so a missing member
 * yields null rather than an exception. Entity boxes are projected corner by corner through
 * WorldPositions, while ships are taken from their own boundingBox result. Any box that cannot be
 * produced is left out of the map or returned as null.
 */
package com.lorvivik.radarwaterline.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class TargetBounds {
    private TargetBounds() {
    }

    /**
     * Entities are added before ships, so a ship that shares a UUID with an entity replaces that
     * entity's entry.
     */
    public static Map<String, AABB> fromScanner(ServerLevel level, Object scanner) {
        Map<String, AABB> bounds = new HashMap<>();
        addCandidates(level, bounds, readField(scanner, "scannedEntities"));
        addCandidates(level, bounds, readField(scanner, "scannedShips"));
        return bounds;
    }

    private static void addCandidates(ServerLevel level, Map<String, AABB> bounds, Object candidates) {
        if (!(candidates instanceof Iterable<?> values)) {
            return;
        }

        for (Object candidate : values) {
            if (candidate instanceof Entity entity) {
                AABB box = projectBounds(level, entity.getBoundingBox());
                if (box != null) {
                    bounds.put(entity.getUUID().toString(), box);
                }
                continue;
            }

            // A non-entity candidate counts only when getUniqueId returns a UUID and shipBounds
            // yields a box; otherwise it is skipped.
            Object id = invoke(candidate, "getUniqueId");
            AABB box = shipBounds(level, candidate);
            if (id instanceof UUID uuid && box != null) {
                bounds.put(uuid.toString(), box);
            }
        }
    }

    /**
     * Tries getId and then id, accepting only a String, and strips a leading "sable:" prefix, so
     * "sable:1234" becomes "1234".
     */
    public static String trackId(Object track) {
        Object id = invoke(track, "getId");
        if (!(id instanceof String)) {
            id = invoke(track, "id");
        }
        if (!(id instanceof String text)) {
            return null;
        }
        return text.startsWith("sable:") ? text.substring(6) : text;
    }

    /**
     * Only a malformed UUID is caught here, so trackId must not be null; an entity with the UUID
     * wins over a Sable ship with the same one.
     */
    public static AABB resolveMissing(ServerLevel level, String trackId) {
        UUID id;
        try {
            String rawId = trackId.startsWith("sable:") ? trackId.substring(6) : trackId;
            id = UUID.fromString(rawId);
        } catch (IllegalArgumentException exception) {
            return null;
        }

        Entity entity = level.getEntity(id);
        if (entity != null) {
            return projectBounds(level, entity.getBoundingBox());
        }

        return shipBounds(level, SableShips.resolve(level, id));
    }

    public static AABB ofCandidate(ServerLevel level, Object candidate) {
        return candidate instanceof Entity entity
            ? projectBounds(level, entity.getBoundingBox())
            : shipBounds(level, candidate);
    }

    private static AABB shipBounds(ServerLevel level, Object ship) {
        // An AABB result is returned as is, without projection; otherwise the result is read
        // through six accessor methods, and a null ship or box fails at the first one.
        Object rawBox = invoke(ship, "boundingBox");
        if (rawBox instanceof AABB box) {
            return box;
        }

        String[] coordinates = {"minX", "minY", "minZ", "maxX", "maxY", "maxZ"};
        double[] values = new double[coordinates.length];
        for (int index = 0; index < coordinates.length; index++) {
            Object coordinate = invoke(rawBox, coordinates[index]);
            // Any missing, non-numeric, infinite or NaN coordinate rejects the whole box.
            if (!(coordinate instanceof Number number) || !Double.isFinite(number.doubleValue())) {
                return null;
            }
            values[index] = number.doubleValue();
        }

        return new AABB(values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    private static AABB projectBounds(ServerLevel level, AABB box) {
        AABB projected = null;
        // Bits 0, 1 and 2 of corner pick max over min for x, y and z, so corner 5 (binary 101) is
        // (maxX, minY, maxZ); the result is the axis-aligned box enclosing all eight projected
        // corners, and one corner that cannot be projected voids it.
        for (int corner = 0; corner < 8; corner++) {
            Vec3 point = new Vec3(
                (corner & 1) == 0 ? box.minX : box.maxX,
                (corner & 2) == 0 ? box.minY : box.maxY,
                (corner & 4) == 0 ? box.minZ : box.maxZ
            );
            Vec3 worldPoint = WorldPositions.toWorld(level, point);
            if (worldPoint == null) {
                return null;
            }
            AABB pointBox = new AABB(worldPoint, worldPoint);
            projected = projected == null ? pointBox : projected.minmax(pointBox);
        }
        return projected;
    }

    /**
     * Searches declared fields up the class chain, forcing access; a field missing from every
     * class, or any other reflective failure, gives null.
     */
    private static Object readField(Object owner, String name) {
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            } catch (ReflectiveOperationException | LinkageError unavailable) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only public no-argument methods are found, and an exception thrown inside the method is also
     * turned into null.
     */
    private static Object invoke(Object owner, String name) {
        if (owner == null) {
            return null;
        }

        try {
            Method method = owner.getClass().getMethod(name);
            return method.invoke(owner);
        } catch (ReflectiveOperationException | LinkageError unavailable) {
            return null;
        }
    }
}
