// Stand-in for Minecraft's Block: a kind of block, holding the fluid its default state carries.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final BlockState defaultState;

    public Block() {
        this(FluidState.EMPTY);
    }

    public Block(FluidState fluid) {
        this.defaultState = new BlockState(this, fluid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
