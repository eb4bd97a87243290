// Stand-in for Minecraft: immutable integer block position with value equality.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.List;

/**
 * A record with no mutable subtype, unlike the game's BlockPos, which extends Vec3i and has
 * MutableBlockPos.
 */
public record BlockPos(int x, int y, int z) {
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().xmap(l -> {
        if (l.size() != 3) throw new IllegalStateException("A position is 3 ints: " + l);
        return new BlockPos(l.get(0), l.get(1), l.get(2));
    }, p -> List.of(p.x, p.y, p.z));

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos immutable() { return this; }
    public BlockPos relative(Direction d) { return new BlockPos(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ()); }
    public BlockPos above() { return relative(Direction.UP); }
}
