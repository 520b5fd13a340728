// Stand-in for Create: Radars' sky radar: a radar block with a dish of receivers; it runs while it has one.
package com.happysg.radar.block.radar.skyradar;

import com.happysg.radar.block.arad.rwr.RwrContactEvaluation;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.happysg.radar.block.radar.behavior.IRadar;
import com.happysg.radar.block.radar.behavior.SkyRadarScanningBehavior;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class SkyRadarBlockEntity extends SmartBlockEntity implements IRadar {
    private SkyRadarContraptionEntity movedContraption;
    private final SkyRadarScanningBehavior behavior = new SkyRadarScanningBehavior(this, 64);

    /**
     * Takes a position only, unlike a Minecraft block entity, which also needs its type and block
     * state.
     */
    public SkyRadarBlockEntity(BlockPos pos) {
        super(pos);
    }

    public SkyRadarScanningBehavior getBehavior() {
        return behavior;
    }

    public void attach(SkyRadarContraptionEntity dish) {
        this.movedContraption = dish;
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
