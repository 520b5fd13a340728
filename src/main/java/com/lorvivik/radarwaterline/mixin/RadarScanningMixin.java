/*
 * Applies ScannerRules to a radar's scanning behaviour, using the shadowed bearing entity as the
 * owner for every check. Track updates are cancelled outright when the radar may not operate;
 * otherwise submerged candidates are pruned from the scanned entity and ship sets before
 * acquisition runs. Coverage tests can only be turned from true to false. Receiver checks, lock
 * checks and signal strengths are refused at entry for references the rules reject, and the
 * returned track collection is filtered by SubmergedTargets when the config option asks for it.
 */
package com.lorvivik.radarwaterline.mixin;

import com.lorvivik.radarwaterline.ScannerRules;
import com.lorvivik.radarwaterline.SubmergedTargets;
import com.lorvivik.radarwaterline.WaterlineConfig;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Collection;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.happysg.radar.block.radar.behavior.RadarScanningBlockBehavior", remap = false)
public abstract class RadarScanningMixin {
    /**
     * Owner passed to every rule check below.
     */
    @Shadow
    private SmartBlockEntity bearingEntity;

    @Shadow
    @Final
    private Set<?> scannedEntities;

    @Shadow
    @Final
    private Set<?> scannedShips;

    @Unique
    private final ScannerRules radarWaterline$rules = new ScannerRules();

    @Inject(method = "updateRadarTracks()V", at = @At("HEAD"), cancellable = true)
    private void radarWaterline$beforeAcquisition(CallbackInfo callback) {
        // Cancelling at HEAD skips the whole track update for this call.
        if (!this.radarWaterline$rules.canOperate(this.bearingEntity)) {
            callback.cancel();
            return;
        }
        // Runs only when operation is allowed and before the original body, so any change to the
        // two shadowed sets is seen by the acquisition that follows.
        this.radarWaterline$rules.pruneSubmergedCandidates(
            this.bearingEntity, this.scannedEntities, this.scannedShips
        );
    }

    @Inject(method = "isInFovAndRange(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;)Z", at = @At("RETURN"), cancellable = true)
    private void radarWaterline$activeCoverage(Vec3 target, Vec3 origin,
                                               CallbackInfoReturnable<Boolean> callback) {
        // Only a true result is rechecked; a false one is never turned into true.
        if (callback.getReturnValueZ() && !this.radarWaterline$rules.canOperate(this.bearingEntity)) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = "isInPassiveRwrCoverage(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;)Z", at = @At("RETURN"), cancellable = true)
    private void radarWaterline$passiveCoverage(Vec3 target, Vec3 origin,
                                                CallbackInfoReturnable<Boolean> callback) {
        // The same one-way override, applied to passive RWR coverage.
        if (callback.getReturnValueZ() && !this.radarWaterline$rules.canOperate(this.bearingEntity)) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = "canDetectRwrReceiver(Lcom/happysg/radar/block/arad/rwr/RwrTargetReference;Lnet/minecraft/server/level/ServerLevel;)Z", at = @At("HEAD"), cancellable = true)
    private void radarWaterline$receiver(RwrTargetReference receiver, ServerLevel level,
                                         CallbackInfoReturnable<Boolean> callback) {
        // Setting a value at HEAD skips the original check, so a rejected receiver is never
        // evaluated; an allowed one falls through unchanged.
        if (!this.radarWaterline$rules.allowsReference(this.bearingEntity, level, receiver)) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = "canLockRwrTarget(Lcom/happysg/radar/block/arad/rwr/RwrTargetReference;Lnet/minecraft/server/level/ServerLevel;Z)Z", at = @At("HEAD"), cancellable = true)
    private void radarWaterline$lock(RwrTargetReference target, ServerLevel level,
                                     boolean visibilityConfirmed,
                                     CallbackInfoReturnable<Boolean> callback) {
        // Rejection happens whatever visibilityConfirmed says.
        if (!this.radarWaterline$rules.allowsReference(this.bearingEntity, level, target)) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = {
        "signalStrengthForRwrReceiver(Lcom/happysg/radar/block/arad/rwr/RwrTargetReference;Lnet/minecraft/server/level/ServerLevel;)F",
        "signalStrengthForVisibleRwrReceiver(Lcom/happysg/radar/block/arad/rwr/RwrTargetReference;Lnet/minecraft/server/level/ServerLevel;)F"
    }, at = @At("HEAD"), cancellable = true)
    private void radarWaterline$signal(RwrTargetReference receiver, ServerLevel level,
                                       CallbackInfoReturnable<Float> callback) {
        // Covers both signal-strength methods; a rejected receiver reads zero strength.
        if (!this.radarWaterline$rules.allowsReference(this.bearingEntity, level, receiver)) {
            callback.setReturnValue(0.0F);
        }
    }

    @Inject(method = "getRadarTracks()Ljava/util/Collection;", at = @At("RETURN"), cancellable = true)
    private void radarWaterline$output(CallbackInfoReturnable<Collection<?>> callback) {
        // Filtering happens only when the rules apply to this radar and the config flag is on; the
        // original collection is passed in and the filtered one returned.
        if (this.radarWaterline$rules.applies(this.bearingEntity)
            && WaterlineConfig.HIDE_SUBMERGED_TARGETS.get()) {
            callback.setReturnValue(SubmergedTargets.filter(
                this.bearingEntity,
                this,
                callback.getReturnValue()
            ));
        }
    }
}
