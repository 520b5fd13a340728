// Stand-in for Create: Radars' sky radar dish: a controlled contraption.
package com.happysg.radar.block.radar.skyradar;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

import net.minecraft.core.BlockPos;

public class SkyRadarContraptionEntity extends ControlledContraptionEntity {
    public SkyRadarContraptionEntity(Contraption contraption, BlockPos anchor) {
        super(contraption, anchor);
    }
}
