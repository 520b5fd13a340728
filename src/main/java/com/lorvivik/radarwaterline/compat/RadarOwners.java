/*
 * Recognises the three radar block entity types by comparing fully qualified class names as
 * strings, either for a single name or for a class and its whole superclass chain.
 */
package com.lorvivik.radarwaterline.compat;

public final class RadarOwners {
    private static final String BEARING = "com.happysg.radar.block.radar.bearing.RadarBearingBlockEntity";
    private static final String STATIONARY = "com.happysg.radar.block.radar.plane.StationaryRadarBlockEntity";
    private static final String SKY = "com.happysg.radar.block.radar.skyradar.SkyRadarBlockEntity";

    private RadarOwners() {
    }

    /**
     * Walks up the superclass chain, so a subclass of any of the three also matches; a null owner
     * returns false.
     */
    public static boolean isNormalRadar(Class<?> owner) {
        Class<?> current = owner;
        while (current != null) {
            if (isNormalRadarName(current.getName())) {
                return true;
            }
            current = current.getSuperclass();
        }
        return false;
    }

    public static boolean isNormalRadarName(String name) {
        return BEARING.equals(name) || STATIONARY.equals(name) || SKY.equals(name);
    }
}
