/*
 * Mod entry point that registers the server-side water-restriction settings when its mod container
 * constructs it, then logs a load message.
 */
package com.lorvivik.radarwaterline;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(RadarWaterline.MOD_ID)
public final class RadarWaterline {
    public static final String MOD_ID = "radar_waterline";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RadarWaterline(ModContainer container) {
        // Registered as a server config, so the values are held on the server side for each world.
        container.registerConfig(ModConfig.Type.SERVER, WaterlineConfig.SPEC);
        LOGGER.info("Radar Waterline loaded. Water restrictions apply to normal radar sources only.");
    }
}
