// Stand-in for Minecraft's Blocks: air and a water source, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    /**
     * Only these two blocks are registered in this stub, while Minecraft's Blocks registers every
     * vanilla block.
     */
    public static final Block AIR = register("air", new Block());
    public static final Block WATER = register("water", new Block(new FluidState(FluidTags.WATER, 8)));

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), block);
    }
}
