/*
 * Looks up a Sable sub-level by UUID through two method handles that are bound once, when the
 * class initialises. If Sable's classes or methods cannot be found, a handle stays null and every
 * lookup returns null.
 */
package com.lorvivik.radarwaterline.compat;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public final class SableShips {
    private static final MethodHandle GET_CONTAINER;
    private static final MethodHandle GET_SUBLEVEL;

    static {
        MethodHandle container = null;
        MethodHandle sublevel = null;
        // If any step throws, the remaining handle stays null, and resolve then refuses to run
        // because it needs both handles.
        try {
            Class<?> api = Class.forName("dev.ryanhcode.sable.api.sublevel.SubLevelContainer");
            Class<?> server = Class.forName("dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer");
            Class<?> ship = Class.forName("dev.ryanhcode.sable.sublevel.SubLevel");
            container = MethodHandles.publicLookup().findStatic(api, "getContainer", MethodType.methodType(server, ServerLevel.class));
            sublevel = MethodHandles.publicLookup().findVirtual(server, "getSubLevel", MethodType.methodType(ship, UUID.class));
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }

        GET_CONTAINER = container;
        GET_SUBLEVEL = sublevel;
    }

    private SableShips() {
    }

    public static Object resolve(ServerLevel level, UUID id) {
        if (id == null || GET_CONTAINER == null || GET_SUBLEVEL == null) {
            return null;
        }

        try {
            Object container = GET_CONTAINER.invoke(level);
            // A level without a container yields null; otherwise the result is whatever
            // getSubLevel returns for the id, which may be null.
            return container == null ? null : GET_SUBLEVEL.invoke(container, id);
        } catch (LinkageError unavailable) {
            // Sable is optional at runtime.
            return null;
        } catch (Error fatal) {
            // Errors other than LinkageError propagate; every other throwable, including
            // exceptions thrown inside Sable, becomes null.
            throw fatal;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
