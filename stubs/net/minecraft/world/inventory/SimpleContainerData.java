// Stand-in for Minecraft: container data backed by an array.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
    private final int[] values;

    public SimpleContainerData(int size) { values = new int[size]; }

    @Override
    public int get(int id) { return values[id]; }

    @Override
    public void set(int id, int value) { values[id] = value; }

    @Override
    public int getCount() { return values.length; }
}
