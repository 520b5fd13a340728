// Stand-in for Create: Radars' RadarTrack: a target a radar follows, by entity uuid or "sable:<uuid>" for a ship.
package com.happysg.radar.block.radar.track;

import net.minecraft.world.phys.Vec3;

public record RadarTrack(String id, Vec3 position) {
}
