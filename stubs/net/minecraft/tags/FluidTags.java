// Stand-in for Minecraft's FluidTags: the water tag alone.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class FluidTags {
    public static final TagKey WATER = new TagKey(ResourceLocation.fromNamespaceAndPath("minecraft", "water"));

    private FluidTags() {
    }
}
