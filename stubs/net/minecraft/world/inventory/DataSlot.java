// Stand-in for Minecraft: one synced int of a menu.
package net.minecraft.world.inventory;

/**
 * Unlike Minecraft's, this keeps no last-sent value, so the menu compares values instead.
 */
public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int value);

    public static DataSlot standalone() { return shared(new int[1], 0); }

    public static DataSlot shared(int[] array, int index) {
        return new DataSlot() {
            public int get() { return array[index]; }
            public void set(int value) { array[index] = value; }
        };
    }

    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            public int get() { return data.get(index); }
            public void set(int value) { data.set(index, value); }
        };
    }
}
