/*
 * Hooks the waterline rules into the legacy radar's scanning behaviour. Before each track update,
 * it cancels the update if the antenna is flooded, and otherwise prunes submerged candidates from
 * the scanned sets. The field-of-view check reports false while the antenna is flooded. The
 * returned tracks go through SubmergedTargets.filter when hiding is on. All three hooks share one
 * RadioRules, and so one antenna cache.
 */
package com.lorvivik.radarwaterline.mixin;

import com.lorvivik.radarwaterline.RadioRules;
import com.lorvivik.radarwaterline.SubmergedTargets;
import com.lorvivik.radarwaterline.WaterlineConfig;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Collection;
import java.util.Set;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "com.happysg.radar.block.radar.behavior.RadarScanningBlockBehavior",
        remap = false
)
public abstract class LegacyRadarScanningMixin {
    @Shadow private SmartBlockEntity bearingEntity;
    @Shadow @Final private Set<?> scannedEntities;
    @Shadow @Final private Set<?> scannedShips;

    @Unique
    private final RadioRules radarWaterline$legacyRules = new RadioRules();

    @Inject(method = "updateRadarTracks()V", at = @At("HEAD"), cancellable = true)
    private void radarWaterline$beforeLegacyAcquisition(CallbackInfo callback) {
        // A flooded antenna skips the whole update, so no candidates are pruned or acquired in
        // that call.
        if (!radarWaterline$legacyRules.canOperate(bearingEntity)) {
            callback.cancel();
            return;
        }
        radarWaterline$legacyRules.pruneSubmergedCandidates(bearingEntity, scannedEntities, scannedShips);
    }

    @Inject(method = "isInFovAndRange(Lnet/minecraft/world/phys/Vec3;)Z",
            at = @At("RETURN"),
            cancellable = true)
    private void radarWaterline$legacyCoverage(Vec3 target, CallbackInfoReturnable<Boolean> callback) {
        // Only a true result is checked again, so targets already out of view or range never
        // trigger the antenna check.
        if (callback.getReturnValueZ() && !radarWaterline$legacyRules.canOperate(bearingEntity)) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = "getRadarTracks()Ljava/util/Collection;",
            at = @At("RETURN"),
            cancellable = true)
    private void radarWaterline$legacyOutput(CallbackInfoReturnable<Collection<?>> callback) {
        if (radarWaterline$legacyRules.applies(bearingEntity) && WaterlineConfig.HIDE_SUBMERGED_TARGETS.get()) {
            callback.setReturnValue(SubmergedTargets.filter(bearingEntity, this, callback.getReturnValue()));
        }
    }
}
