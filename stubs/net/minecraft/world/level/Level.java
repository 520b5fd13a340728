// Stand-in for Minecraft's Level: block states by cell, loaded chunks, build height and game time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.material.FluidState;

public class Level {
    private final int minBuildHeight;
    private final int height;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource();
    private long gameTime;

    public Level(int minBuildHeight, int height) {
        this.minBuildHeight = minBuildHeight;
        this.height = height;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Advances the game time by one tick, as the server does each tick. */
    public void tickTime() {
        gameTime++;
    }

    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    public int getMaxBuildHeight() {
        return minBuildHeight + height;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Places a block; its chunk is loaded from then on. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        loadChunkAt(pos);
        blocks.put(pos.immutable(), state);
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        loadChunkAt(blockEntity.getBlockPos());
        blockEntity.setLevel(this);
    }

    private void loadChunkAt(BlockPos pos) {
        chunkSource.setLoaded(pos.getX() >> 4, pos.getZ() >> 4, true);
    }
}
