// Stand-in for Create's MechanicalBearingBlockEntity: a bearing and the contraption it turns.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;

public class MechanicalBearingBlockEntity extends SmartBlockEntity {
    protected ControlledContraptionEntity movedContraption;

    /**
     * Position only; Create's also takes a block entity type and state.
     */
    public MechanicalBearingBlockEntity(BlockPos pos) {
        super(pos);
    }

    public void attach(ControlledContraptionEntity contraption) {
        this.movedContraption = contraption;
    }

    public ControlledContraptionEntity getMovedContraption() {
        return movedContraption;
    }
}
