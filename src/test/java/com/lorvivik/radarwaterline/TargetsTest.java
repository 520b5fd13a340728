/*
 * Checks how the mod hides targets under water and keeps flooded radars from emitting. Entities
 * and Sable ships are placed on both sides of the surface near y = 62.89 around radars at (0, 64,
 * 0): the gull, the swimmer and the boat reach above it, the diver and the submarine do not. Tests
 * compare the track ids of every kind of radar, the radar-warning answers of both scanning
 * behaviours, and the bounds TargetBounds gives, against these heights.
 */
package com.lorvivik.radarwaterline;

import static com.lorvivik.radarwaterline.TestWorld.dish;
import static com.lorvivik.radarwaterline.TestWorld.ids;
import static com.lorvivik.radarwaterline.TestWorld.place;
import static com.lorvivik.radarwaterline.TestWorld.trackIds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.happysg.radar.block.arad.rwr.RwrContactEvaluation;
import com.happysg.radar.block.arad.rwr.RwrTargetReference;
import com.happysg.radar.block.arad.rwr.RwrTargetReference.Kind;
import com.happysg.radar.block.radar.bearing.RadarBearingBlockEntity;
import com.happysg.radar.block.radar.behavior.RadarScanningBlockBehavior;
import com.happysg.radar.block.radar.behavior.SkyRadarScanningBehavior;
import com.happysg.radar.block.radar.plane.StationaryRadarBlockEntity;
import com.happysg.radar.block.radar.skyradar.SkyRadarBlockEntity;
import com.happysg.radar.block.radar.skyradar.SkyRadarContraptionEntity;
import com.happysg.radar.block.radar.track.RadarTrack;
import com.lorvivik.radarwaterline.compat.TargetBounds;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TargetsTest {
    private static final BlockPos ABOVE_SEA = new BlockPos(0, 64, 0);

    private final ServerLevel level = TestWorld.sea();
    /**
     * The gull's box spans y 70 to 71.8, wholly above the water.
     */
    private final Entity gull = TestWorld.entity(level, 2, 70, 2);
    /**
     * The diver's box spans y 53 to 54.8, wholly under the surface near 62.89.
     */
    private final Entity diver = TestWorld.entity(level, 2, 53, 2);
    /** Its head is above the surface. */
    private final Entity swimmer = TestWorld.entity(level, -2, 61.5, -2);
    /**
     * Bottom at y = 52 and top at 54, so the whole hull is under water.
     */
    private final SubLevel submarine = ship(1000, 52);
    /** Its deck is above the surface. */
    private final SubLevel boat = ship(2000, 61.5);

    @AfterEach
    void resetConfig() {
        TestWorld.resetConfig();
    }

    /** A 3 x 2 x 3 ship whose plot lies far off, posed with its bottom at worldY over the sea. */
    private SubLevel ship(int plot, double worldY) {
        // Each ship gets its own plot, so the plot boxes of different ships never overlap.
        SubLevel ship = new SubLevel(UUID.randomUUID(), new AABB(plot, 64, plot, plot + 3, 66, plot + 3));
        // The pose shift (-plot, worldY - 64, -plot) brings the plot's corner to (0, worldY, 0)
        // over the sea: ship(2000, 61.5) puts the boat at x and z 0 to 3 and y 61.5 to 63.5.
        ship.setPose(new Vec3(-plot, worldY - 64, -plot), 0);
        SubLevelContainer.getContainer(level).addSubLevel(ship);
        return ship;
    }

    private static String id(Entity entity) {
        return entity.getUUID().toString();
    }

    private static String id(SubLevel ship) {
        // Matches the sable: prefix that radar tracks give to ship ids.
        return "sable:" + ship.getUniqueId();
    }

    /**
     * A reference without a point, so it is found again by the entity's UUID.
     */
    private static RwrTargetReference ref(Entity entity) {
        return new RwrTargetReference(Kind.ENTITY, entity.getUUID(), null);
    }

    private static RwrTargetReference ref(SubLevel ship) {
        return new RwrTargetReference(Kind.SABLE_SHIP, ship.getUniqueId(), null);
    }

    private StationaryRadarBlockEntity stationary(BlockPos pos) {
        return place(level, new StationaryRadarBlockEntity(pos));
    }

    private SkyRadarBlockEntity skyRadar() {
        SkyRadarBlockEntity sky = place(level, new SkyRadarBlockEntity(ABOVE_SEA));
        // The dish is anchored at ABOVE_SEA with its receiver at local 0, so the sky radar is dry.
        sky.attach(new SkyRadarContraptionEntity(dish(BlockPos.ZERO), ABOVE_SEA));
        return sky;
    }

    @Test
    void everyNormalRadarHidesSubmergedEntitiesAndShips() {
        // The diver and the submarine are expected to be missing from what every kind of radar
        // reports.
        Set<String> visible = Set.of(id(gull), id(swimmer), id(boat));
        RadarBearingBlockEntity bearing = place(level, new RadarBearingBlockEntity(ABOVE_SEA));
        // Anchored one block up, at y = 65, so the bearing's receiver is dry.
        bearing.attach(new ControlledContraptionEntity(dish(BlockPos.ZERO), ABOVE_SEA.above()));
        assertEquals(visible, trackIds(bearing.getBehavior()));
        assertEquals(visible, trackIds(stationary(ABOVE_SEA).getBehavior()));
        assertEquals(visible, trackIds(skyRadar().getBehavior()));
    }

    @Test
    void submergedTargetsArePrunedBeforeTheUpdateAndLeftOutOfTheTracksAfterIt() {
        RadarScanningBlockBehavior radar = stationary(ABOVE_SEA).getBehavior();
        SkyRadarScanningBehavior sky = skyRadar().getBehavior();
        // One scan and update first, so both behaviours hold results before the targets move.
        radar.scan();
        radar.updateRadarTracks();
        sky.scan();
        sky.updateRadarTracks();
        // Swaps heights after the update: the diver rises to y 70 and the gull sinks to y 53.
        diver.setBoundingBox(new AABB(2, 70, 2, 3, 71, 3));
        gull.setBoundingBox(new AABB(2, 53, 2, 3, 54, 3));
        // The diver stays out because it was dropped before the update, and the gull because it is
        // dropped when the tracks are read, so each step is needed.
        assertEquals(Set.of(id(swimmer), id(boat)), ids(radar.getRadarTracks()));
        assertEquals(Set.of(id(swimmer), id(boat)), ids(sky.getRadarTracks()));
    }

    @Test
    void hidingTurnedOffShowsSubmergedTargets() {
        // With hiding off all five targets come back, so the earlier gaps come from hiding, not
        // from range.
        WaterlineConfig.HIDE_SUBMERGED_TARGETS.set(false);
        assertEquals(Set.of(id(gull), id(diver), id(swimmer), id(submarine), id(boat)),
                trackIds(stationary(ABOVE_SEA).getBehavior()));
    }

    @Test
    void aFloodedRadarDoesNotEmit() {
        StationaryRadarBlockEntity flooded = stationary(new BlockPos(0, 55, 0));
        assertFalse(flooded.isRwrEmitting());
        // Every field of the answer is false or 0.
        assertEquals(RwrContactEvaluation.notEmitting(), flooded.evaluateRwrContact(level, ref(gull), ref(gull)));
        assertTrue(stationary(ABOVE_SEA).isRwrEmitting());
    }

    @Test
    void aDryRadarLosesOnlyItsLockOnASubmergedTarget() {
        StationaryRadarBlockEntity radar = stationary(ABOVE_SEA);
        // Receiver and target are both the gull, so the lock counts as on the exact target.
        RwrContactEvaluation locked = radar.evaluateRwrContact(level, ref(gull), ref(gull));
        assertEquals(new RwrContactEvaluation(true, true, true, true, locked.signalStrength()), locked);
        // The receiver is the same, so the signal strength is unchanged; detection is kept and
        // only the lock on the submerged diver is lost.
        assertEquals(new RwrContactEvaluation(true, true, false, false, locked.signalStrength()),
                radar.evaluateRwrContact(level, ref(gull), ref(diver)));
    }

    @Test
    void bothScanningBehavioursRefuseReferencesToWhatIsUnderWater() {
        RadarScanningBlockBehavior radar = stationary(ABOVE_SEA).getBehavior();
        SkyRadarScanningBehavior sky = skyRadar().getBehavior();
        // A bare point at (0, 55, 0), under water, covers the point kind of reference.
        RwrTargetReference underWater = new RwrTargetReference(Kind.POINT, null, new Vec3(0, 55, 0));
        // Each hidden reference must be refused by every radar-warning query of both behaviours.
        for (RwrTargetReference hidden : List.of(ref(diver), ref(submarine), underWater)) {
            assertFalse(radar.canDetectRwrReceiver(hidden, level));
            assertFalse(radar.canLockRwrTarget(hidden, level, true));
            assertEquals(0.0F, radar.signalStrengthForRwrReceiver(hidden, level));
            assertEquals(0.0F, radar.signalStrengthForVisibleRwrReceiver(hidden, level));
            assertFalse(sky.canDetectRwrReceiver(hidden, level));
            assertFalse(sky.canLockRwrTarget(hidden, level, true));
            assertEquals(0.0F, sky.signalStrengthForVisibleRwrReceiver(hidden, level));
        }
        RwrTargetReference inAir = new RwrTargetReference(Kind.POINT, null, new Vec3(0, 70, 0));
        // The swimmer and the boat reach above the water and the point at y = 70 is in the air, so
        // these pass.
        for (RwrTargetReference visible : List.of(ref(swimmer), ref(boat), inAir)) {
            assertTrue(radar.canLockRwrTarget(visible, level, true));
            assertTrue(sky.signalStrengthForVisibleRwrReceiver(visible, level) > 0);
        }
    }

    @Test
    void aRadarOnAShipIsJudgedWhereTheShipPutsIt() {
        // This ship's hull sits at y 55 to 57, under water.
        SubLevel ship = ship(3000, 55);
        // The radar block lies in the ship's plot, so its place is expected to come from the pose:
        // its centre (3000.5, 64.5, 3000.5) maps to (0.5, 55.5, 0.5), under water.
        StationaryRadarBlockEntity radar = stationary(new BlockPos(3000, 64, 3000));
        assertFalse(radar.isRwrEmitting());
        // Raises the offset to 6, which moves the radar centre to y = 70.5 in the air; nextCheck
        // lets the cached flooded answer expire.
        ship.setPose(new Vec3(-3000, 6, -3000), 0);
        TestWorld.nextCheck(level);
        assertTrue(radar.isRwrEmitting());
        // The reference is expected to resolve to the very ship held in the level's container.
        assertSame(ship, ref(ship).resolveSableShip(level));
    }

    @Test
    void targetBoundsComeFromEntitiesShipsAndTheirIds() {
        // A ship's bounds are its box in the world, so the boat's top is 61.5 + 2 = 63.5.
        assertEquals(61.5, TargetBounds.ofCandidate(level, swimmer).minY);
        assertEquals(63.5, TargetBounds.ofCandidate(level, boat).maxY);
        assertEquals(63.5, TargetBounds.resolveMissing(level, id(boat)).maxY);
        // An id without the sable: prefix is looked up as an entity: the diver's top is 53 + 1.8,
        // with a tolerance for the rounding of that sum.
        assertEquals(54.8, TargetBounds.resolveMissing(level, id(diver)).maxY, 1e-9);
        // A sable: id that is not a UUID gives null.
        assertNull(TargetBounds.resolveMissing(level, "sable:not-a-uuid"));
        // trackId drops the sable: prefix, leaving the bare UUID.
        assertEquals(boat.getUniqueId().toString(), TargetBounds.trackId(new RadarTrack(id(boat), Vec3.ZERO)));
    }
}
