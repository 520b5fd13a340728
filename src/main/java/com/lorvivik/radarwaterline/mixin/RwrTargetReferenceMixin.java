/*
 * Replaces the reference's Sable ship lookup with a reflective one through SableShips, keyed by
 * the stored uuid.
 */
package com.lorvivik.radarwaterline.mixin;

import com.lorvivik.radarwaterline.compat.SableShips;

import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(targets = "com.happysg.radar.block.arad.rwr.RwrTargetReference", remap = false)
public abstract class RwrTargetReferenceMixin {
    @Shadow
    @Final
    private UUID uuid;

    @Overwrite
    public SubLevelAccess resolveSableShip(ServerLevel level) {
        Object ship = SableShips.resolve(level, this.uuid);
        // Results that are not SubLevelAccess, including null when Sable is missing, become null.
        return ship instanceof SubLevelAccess access ? access : null;
    }
}
