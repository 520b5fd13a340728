// Stand-in for Create: Radars' block registry: the dish receiver block, registered under its id.
package com.happysg.radar.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class ModBlocks {
    public static final Block RADAR_RECEIVER_BLOCK = BuiltInRegistries.BLOCK.register(
            ResourceLocation.fromNamespaceAndPath("create_radar", "radar_receiver_block"), new Block());

    private ModBlocks() {
    }
}
