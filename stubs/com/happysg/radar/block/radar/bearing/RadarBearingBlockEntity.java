// Stand-in for Create: Radars' radar bearing: a bearing turning a dish of receivers; it runs while it has one.
package com.happysg.radar.block.radar.bearing;

import com.happysg.radar.block.arad.rwr.RwrContactEvaluation;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.happysg.radar.block.radar.behavior.IRadar;
import com.happysg.radar.block.radar.behavior.RadarScanningBlockBehavior;
import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class RadarBearingBlockEntity extends MechanicalBearingBlockEntity implements IRadar {
    private final RadarScanningBlockBehavior behavior = new RadarScanningBlockBehavior(this, 64);

    /**
     * Takes a position only, unlike a Minecraft block entity, which also needs its type and block
     * state.
     */
    public RadarBearingBlockEntity(BlockPos pos) {
        super(pos);
    }

    public RadarScanningBlockBehavior getBehavior() {
        return behavior;
    }

    @Override
    public boolean isRunning() {
        return movedContraption != null;
    }

    @Override
    public boolean isRwrEmitting() {
        return isRunning();
    }

    public RwrContactEvaluation evaluateRwrContact(ServerLevel level, RwrTargetReference receiver, RwrTargetReference target) {
        return behavior.evaluateContact(isRwrEmitting(), level, receiver, target);
    }
}
