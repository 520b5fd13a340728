/*
 * Adds operating rules to the three radar block entity classes. Each radar gets its own
 * ScannerRules instance, which gates both the RWR emission report and the contact evaluation. A
 * radar the rules forbid reports itself as not emitting, and a permitted radar loses its lock
 * flags on a target the rules reject.
 */
package com.lorvivik.radarwaterline.mixin;

import com.lorvivik.radarwaterline.ScannerRules;
import com.happysg.radar.block.arad.rwr.RwrContactEvaluation;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.happysg.radar.block.radar.behavior.IRadar;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = {
    "com.happysg.radar.block.radar.bearing.RadarBearingBlockEntity",
    "com.happysg.radar.block.radar.plane.StationaryRadarBlockEntity",
    "com.happysg.radar.block.radar.skyradar.SkyRadarBlockEntity"
}, remap = false)
public abstract class RadarOwnerMixin {
    @Unique
    private final ScannerRules radarWaterline$ownerRules = new ScannerRules();

    // True only when the radar is running and the rules let this block entity operate.
    public boolean isRwrEmitting() {
        return ((IRadar) this).isRunning() && this.radarWaterline$ownerRules.canOperate((BlockEntity) (Object) this);
    }

    @Inject(method = "evaluateRwrContact",
        at = @At("HEAD"), cancellable = true)
    private void radarWaterline$emission(ServerLevel level, RwrTargetReference receiver, RwrTargetReference target,
                                         CallbackInfoReturnable<RwrContactEvaluation> callback) {
        // Setting the return value at HEAD cancels the original evaluation, so none of its work
        // runs.
        if (!this.radarWaterline$ownerRules.canOperate((BlockEntity) (Object) this)) {
            callback.setReturnValue(RwrContactEvaluation.notEmitting());
        }
    }

    @Inject(method = "evaluateRwrContact",
        at = @At("RETURN"), cancellable = true)
    private void radarWaterline$rememberedLock(ServerLevel level, RwrTargetReference receiver,
                                               RwrTargetReference target,
                                               CallbackInfoReturnable<RwrContactEvaluation> callback) {
        RwrContactEvaluation result = callback.getReturnValue();
        // Only results that claim a lock are checked; the replacement keeps emission,
        // detectability and signal strength and clears just the two lock flags.
        if (result != null
            && (result.lockCapable() || result.lockedOnExactTarget())
            && !this.radarWaterline$ownerRules.allowsReference((BlockEntity) (Object) this, level, target)) {
            callback.setReturnValue(new RwrContactEvaluation(
                result.emitting(), result.detectableByReceiver(), false, false, result.signalStrength()
            ));
        }
    }
}
