// Stand-in for Sable's ServerSubLevelContainer: the ships of one server level, by uuid.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ServerSubLevelContainer extends SubLevelContainer {
    private final Map<UUID, SubLevel> subLevels = new LinkedHashMap<>();

    public void addSubLevel(SubLevel subLevel) {
        subLevels.put(subLevel.getUniqueId(), subLevel);
    }

    public SubLevel getSubLevel(UUID uniqueId) {
        return subLevels.get(uniqueId);
    }

    public Collection<SubLevel> getAllSubLevels() {
        return subLevels.values();
    }
}
