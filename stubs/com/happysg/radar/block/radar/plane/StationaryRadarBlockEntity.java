// Stand-in for Create: Radars' stationary radar: a radar block with no moving dish; it runs once placed.
package com.happysg.radar.block.radar.plane;

import com.happysg.radar.block.arad.rwr.RwrContactEvaluation;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.happysg.radar.block.radar.behavior.IRadar;
import com.happysg.radar.block.radar.behavior.RadarScanningBlockBehavior;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class StationaryRadarBlockEntity extends SmartBlockEntity implements IRadar {
    private final RadarScanningBlockBehavior behavior = new RadarScanningBlockBehavior(this, 64);

    /**
     * Takes a position only, unlike a Minecraft block entity, which also needs its type and block
     * state.
     */
    public StationaryRadarBlockEntity(BlockPos pos) {
        super(pos);
    }

    public RadarScanningBlockBehavior getBehavior() {
        return behavior;
    }

    @Override
    public boolean isRunning() {
        return level != null;
    }

    @Override
    public boolean isRwrEmitting() {
        return isRunning();
    }

    public RwrContactEvaluation evaluateRwrContact(ServerLevel level, RwrTargetReference receiver, RwrTargetReference target) {
        return behavior.evaluateContact(isRwrEmitting(), level, receiver, target);
    }
}
