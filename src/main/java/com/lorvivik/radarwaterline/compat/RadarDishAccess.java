/*
 * Lets AntennaState reach a radar block's moving dish contraption.
 */
package com.lorvivik.radarwaterline.compat;

import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

public interface RadarDishAccess {
    ControlledContraptionEntity radarWaterline$getDish();
}
