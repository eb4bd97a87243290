// Stand-in for Minecraft: an int block state property with a range.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    /**
     * Unlike Minecraft, any range is accepted without checks.
     */
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    @Override
    public boolean isValid(Integer value) { return value >= min && value <= max; }
}
