// Stand-in for Minecraft's Vec3: an immutable point or vector.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

/**
 * Fields and arithmetic match Minecraft's Vec3, but equals and hashCode are not overridden, so two
 * vectors with the same coordinates are not equal here as they are in Minecraft.
 */
public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(Vec3 other) {
        return new Vec3(x + other.x, y + other.y, z + other.z);
    }

    public Vec3 subtract(Vec3 other) {
        return new Vec3(x - other.x, y - other.y, z - other.z);
    }

    public double distanceTo(Vec3 other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    /** Turns the vector about the y axis by the given angle in radians. */
    public Vec3 yRot(float angle) {
        // Uses double Math trig, where Minecraft uses its float Mth.cos and Mth.sin, so results
        // can differ slightly.
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new Vec3(x * cos + z * sin, y, z * cos - x * sin);
    }

    @Override
    public double x() {
        return x;
    }

    @Override
    public double y() {
        return y;
    }

    @Override
    public double z() {
        return z;
    }

    @Override
    public String toString() {
        // Rounds each coordinate to two places, where Minecraft prints each full double.
        return String.format("(%.2f, %.2f, %.2f)", x, y, z);
    }
}
