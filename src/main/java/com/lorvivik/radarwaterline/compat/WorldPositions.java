/*
 * Maps a position that may lie inside a Sable sub-level to world coordinates. The first call
 * decides, once for the life of the class, whether Sable is loaded and which projection method to
 * use: the SableCompanion instance method is preferred, then two static helpers are tried in
 * order. Without Sable, positions pass through unchanged. With Sable but no working projection,
 * every call returns null and a single error is logged.
 */
package com.lorvivik.radarwaterline.compat;

import com.lorvivik.radarwaterline.RadarWaterline;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.core.Position;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

public final class WorldPositions {
    /**
     * Set on the first call and never cleared, so the Sable check and the method binding happen
     * only once.
     */
    private static boolean initialized;
    private static boolean sableLoaded;
    private static boolean warned;
    private static Method projection;
    /**
     * Receiver for projection; null when a static helper is bound.
     */
    private static Object projectionOwner;
    /**
     * Optional no-argument isAvailable on the bound helper; null when the helper lacks it or when
     * the companion is used.
     */
    private static Method helperAvailability;

    private WorldPositions() {
    }

    public static Vec3 toWorld(Level level, Vec3 position) {
        // Null, NaN or infinite input gives null even when Sable is absent.
        if (level == null || position == null || !isFinite(position)) {
            return null;
        }

        initialize();
        if (!sableLoaded) {
            return position;
        }

        if (projection != null) {
            try {
                // When the helper reports it is not available, the call returns null instead of
                // projecting.
                if (helperAvailability != null && !Boolean.TRUE.equals(helperAvailability.invoke(null))) {
                    warnOnce(null);
                    return null;
                }

                Object result = projection.invoke(projectionOwner, level, position);
                // A non-Vec3 or non-finite result falls through to the shared null return below.
                if (result instanceof Vec3 projected && isFinite(projected)) {
                    return projected;
                }
            } catch (ReflectiveOperationException | LinkageError exception) {
                warnOnce(exception);
            }
        }

        // Sable is present but no projection helper produced a usable position.
        warnOnce(null);
        return null;
    }

    private static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        sableLoaded = ModList.get().isLoaded("sable");
        if (!sableLoaded) {
            return;
        }

        if (bindCompanion()) {
            return;
        }

        String[][] candidates = {
            {"com.happysg.radar.compat.sable.SableRadarCompat", "projectToWorld"},
            {"com.happysg.radar.compat.vs2.PhysicsHandler", "getWorldVec"}
        };
        for (String[] candidate : candidates) {
            try {
                Class<?> helper = Class.forName(candidate[0]);
                Method method = helper.getMethod(candidate[1], Level.class, Vec3.class);
                // The method is invoked with a null receiver, so an instance method is skipped and
                // the next candidate is tried.
                if (!Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                projection = method;
                projectionOwner = null;
                try {
                    helperAvailability = helper.getMethod("isAvailable");
                } catch (NoSuchMethodException ignored) {
                    helperAvailability = null;
                }
                return;
            } catch (ReflectiveOperationException | LinkageError ignored) {
            }
        }
    }

    private static boolean bindCompanion() {
        try {
            Class<?> companion = Class.forName("dev.ryanhcode.sable.companion.SableCompanion");
            Object instance = companion.getField("INSTANCE").get(null);
            Method method;
            try {
                // Tries a Vec3 overload, then a Position one; passing a Vec3 works for either
                // because Vec3 implements Position.
                method = companion.getMethod("projectOutOfSubLevel", Level.class, Vec3.class);
            } catch (NoSuchMethodException ignored) {
                method = companion.getMethod("projectOutOfSubLevel", Level.class, Position.class);
            }
            if (instance == null) {
                return false;
            }
            projection = method;
            projectionOwner = instance;
            helperAvailability = null;
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    private static boolean isFinite(Vec3 position) {
        return Double.isFinite(position.x)
            && Double.isFinite(position.y)
            && Double.isFinite(position.z);
    }

    /**
     * The warned flag limits logging to the first failure; exception may be null.
     */
    private static void warnOnce(Throwable exception) {
        if (warned) {
            return;
        }
        warned = true;
        RadarWaterline.LOGGER.error(
            "Radar Waterline could not resolve Sable world positions. Normal radar "
                + "acquisition is blocked until compatibility is restored.",
            exception
        );
    }
}
