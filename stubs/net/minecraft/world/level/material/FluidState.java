// Stand-in for Minecraft's FluidState: a fluid of a tag and an amount from 1 to 8 (8 is a source).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null, 0);

    private final TagKey tag;
    private final int amount;

    public FluidState(TagKey tag, int amount) {
        this.tag = tag;
        this.amount = amount;
    }

    public boolean is(TagKey tag) {
        return this.tag != null && this.tag.equals(tag);
    }

    public float getOwnHeight() {
        return amount / 9.0F;
    }

    /** A cell whose upper neighbour holds the same fluid is full; otherwise its own height. */
    public float getHeight(Level level, BlockPos pos) {
        return tag != null && level.getFluidState(pos.above()).is(tag) ? 1.0F : getOwnHeight();
    }
}
