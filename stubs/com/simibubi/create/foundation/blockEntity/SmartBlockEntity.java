// Stand-in for Create's SmartBlockEntity: the block entity its machines build on.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SmartBlockEntity extends BlockEntity {
    public SmartBlockEntity(BlockPos pos) {
        super(pos);
    }
}
