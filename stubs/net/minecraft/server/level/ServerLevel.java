// Stand-in for Minecraft's ServerLevel: a level that also holds the entities by uuid.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    /**
     * Floor and height only; Minecraft's takes a server, storage and dimension.
     */
    public ServerLevel(int minBuildHeight, int height) {
        super(minBuildHeight, height);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.putIfAbsent(entity.getUUID(), entity) == null;
    }

    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public Iterable<Entity> getAllEntities() {
        return entities.values();
    }
}
