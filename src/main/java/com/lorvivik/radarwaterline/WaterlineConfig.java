/*
 * Declares the server settings that gate the radar water checks: a master switch, an
 * overhead-water test with its search height, the check interval in ticks, and hiding of submerged
 * targets. The static block defines every value inside one "radar" section and builds SPEC last,
 * and RadarWaterline registers SPEC as a server config.
 */
package com.lorvivik.radarwaterline;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class WaterlineConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue CHECK_WATER_ABOVE;
    public static final ModConfigSpec.IntValue WATER_ABOVE_DISTANCE;
    public static final ModConfigSpec.IntValue CHECK_INTERVAL;
    public static final ModConfigSpec.BooleanValue HIDE_SUBMERGED_TARGETS;

    static {
        // Every define call must run before build(), or that value would be left out of SPEC.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.comment(
                "Server rules for normal Create: Radars equipment.",
                "Ground, airborne, and sky radar are restricted; built-in and Echo sonar are excluded."
        ).push("radar");

        ENABLED = builder.comment("Enable the water restrictions.")
                .define("enabled", true);

        CHECK_WATER_ABOVE = builder.comment(
                        "Also reject an antenna with water directly overhead.",
                        "This catches dry air pockets inside submerged cabins.",
                        "This is a simple overhead-water rule, not radio propagation simulation.",
                        "It also applies beneath aquariums, rooftop pools, and overhanging water.")
                .define("checkWaterAbove", true);

        WATER_ABOVE_DISTANCE = builder.comment(
                        "Maximum upward distance checked for enclosing water, in blocks.",
                        "Increase for unusually tall underwater air pockets. No chunks are loaded.")
                .defineInRange("waterAboveDistance", 64, 1, 512);

        CHECK_INTERVAL = builder.comment("Ticks between antenna checks. Five ticks matches normal radar scans.")
                .defineInRange("checkIntervalTicks", 5, 1, 20);

        HIDE_SUBMERGED_TARGETS = builder.comment(
                        "Hide fully submerged entities and Sable vessels from normal radar.",
                        "Enabled by default so underwater contacts require sonar.",
                        "Surface vessels are checked at their bounds, not just their center.",
                        "Targets whose bounds cannot be resolved are left unchanged.")
                .define("hideSubmergedTargets", true);

        // Closes the "radar" section opened by push, so build sees balanced nesting.
        builder.pop();
        SPEC = builder.build();
    }

    private WaterlineConfig() {
    }
}
