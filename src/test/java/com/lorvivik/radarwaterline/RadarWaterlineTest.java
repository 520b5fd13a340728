/*
 * Checks that loading the mod registers WaterlineConfig.SPEC as its server config with its five
 * values at their defaults, and that a stationary radar in the test sea tracks a nearby entity
 * only when dry.
 */
package com.lorvivik.radarwaterline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.happysg.radar.block.radar.plane.StationaryRadarBlockEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

class RadarWaterlineTest {
    @Test
    void loadingTheModRegistersItsServerConfigAtTheDefaults() {
        // orElseThrow fails the test at once if no container is registered under the mod id.
        ModConfigSpec spec = ModList.get().getModContainerById(RadarWaterline.MOD_ID).orElseThrow()
                .getConfig(ModConfig.Type.SERVER);
        assertSame(WaterlineConfig.SPEC, spec);
        Map<String, Object> values = new HashMap<>();
        // Joins each value's path with dots, so the path radar, enabled becomes the key
        // radar.enabled.
        spec.getValues().forEach(value -> values.put(String.join(".", value.getPath()), value.get()));
        // Map equality also fails on an extra or missing value, not only on a wrong default.
        assertEquals(Map.of("radar.enabled", true, "radar.checkWaterAbove", true, "radar.waterAboveDistance", 64,
                "radar.checkIntervalTicks", 5, "radar.hideSubmergedTargets", true), values);
    }

    @Test
    void aFloodedStationaryRadarTracksNothingWhileADryOneTracksAnEntityInRange() {
        ServerLevel level = TestWorld.sea();
        Entity gull = TestWorld.entity(level, 2, 70, 2);
        StationaryRadarBlockEntity dry = TestWorld.place(level, new StationaryRadarBlockEntity(new BlockPos(0, 64, 0)));
        // y = 55 lies inside the water that fills y 50 to 62, while y = 64 is above it.
        StationaryRadarBlockEntity flooded = TestWorld.place(level, new StationaryRadarBlockEntity(new BlockPos(0, 55, 0)));

        assertEquals(Set.of(gull.getUUID().toString()), TestWorld.trackIds(dry.getBehavior()));
        assertEquals(Set.of(), TestWorld.trackIds(flooded.getBehavior()));
    }
}
