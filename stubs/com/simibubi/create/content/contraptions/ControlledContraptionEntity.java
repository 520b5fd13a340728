// Stand-in for Create's ControlledContraptionEntity: a contraption placed at an anchor and turned about the y axis.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ControlledContraptionEntity extends Entity {
    private static final Vec3 CELL_CENTER = new Vec3(0.5, 0.5, 0.5);

    private final Contraption contraption;
    private final BlockPos anchor;
    private float angle;

    public ControlledContraptionEntity(Contraption contraption, BlockPos anchor) {
        this.contraption = contraption;
        this.anchor = anchor;
    }

    public Contraption getContraption() {
        return contraption;
    }

    /** The turn in degrees. */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /** Maps a contraption-local point into the level: turned about the anchor cell's centre, then moved to the anchor. */
    public Vec3 toGlobalVector(Vec3 local, float partialTicks) {
        Vec3 turned = local.subtract(CELL_CENTER).yRot((float) Math.toRadians(angle)).add(CELL_CENTER);
        return turned.add(new Vec3(anchor.getX(), anchor.getY(), anchor.getZ()));
    }
}
