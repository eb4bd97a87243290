// Stand-in for Minecraft: a set of ints a menu syncs.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int id);

    void set(int id, int value);

    int getCount();
}
