// Stand-in for Minecraft's Entity: a uuid and a bounding box.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.phys.AABB;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private AABB boundingBox = new AABB(0, 0, 0, 0, 0, 0);

    public UUID getUUID() {
        return uuid;
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(AABB boundingBox) {
        this.boundingBox = boundingBox;
    }
}
