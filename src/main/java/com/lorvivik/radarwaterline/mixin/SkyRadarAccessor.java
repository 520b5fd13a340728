/*
 * Mixes into the sky radar block entity so that it implements RadarDishAccess, reading its
 * movedContraption field through a generated accessor.
 */
package com.lorvivik.radarwaterline.mixin;

import com.lorvivik.radarwaterline.compat.RadarDishAccess;
import com.happysg.radar.block.radar.skyradar.SkyRadarContraptionEntity;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(
        targets = "com.happysg.radar.block.radar.skyradar.SkyRadarBlockEntity",
        remap = false
)
public abstract class SkyRadarAccessor implements RadarDishAccess {
    @Accessor("movedContraption")
    public abstract SkyRadarContraptionEntity radarWaterline$getMovedContraption();

    @Override
    public ControlledContraptionEntity radarWaterline$getDish() {
        // A null field stays null, which AntennaState treats as having no dish.
        return radarWaterline$getMovedContraption();
    }
}
