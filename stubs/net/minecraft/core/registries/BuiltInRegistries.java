// Stand-in for Minecraft's BuiltInRegistries: the block registry alone.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only blocks; Minecraft's holds many more registries.
 */
public final class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK =
            new DefaultedRegistry<>(ResourceLocation.fromNamespaceAndPath("minecraft", "air"));

    private BuiltInRegistries() {
    }
}
