// Stand-in for Minecraft: an item from which fresh stacks are made (one item each, as remainders are).
package net.minecraft.world.item;

public record ItemStackTemplate(Item item) {
    public ItemStack create() {
        return new ItemStack(item);
    }
}
