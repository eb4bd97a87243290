// Stand-in for Minecraft: the level and position a menu was opened at.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

// The one menu given an access (the anvil the mod reuses) never asks it where it is.
public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {};

    /**
     * Unlike Minecraft's, this ignores the level and position it is given.
     */
    static ContainerLevelAccess create(Level level, BlockPos pos) { return new ContainerLevelAccess() {}; }
}
