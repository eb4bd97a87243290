// Stand-in for Minecraft: a tool tier (harvest level, durability, speed, enchantability).
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.state.BlockState;

public record ToolMaterial(int level, int durability, float speed, int enchantmentValue) {
    public static final ToolMaterial WOOD = new ToolMaterial(0, 59, 2, 15);
    public static final ToolMaterial STONE = new ToolMaterial(1, 131, 4, 5);
    public static final ToolMaterial IRON = new ToolMaterial(2, 250, 6, 14);
    public static final ToolMaterial DIAMOND = new ToolMaterial(3, 1561, 8, 10);
    public static final ToolMaterial GOLD = new ToolMaterial(0, 32, 12, 22);
    // Block tags by the ids of this host's blocks.
    public static final Predicate<BlockState> MINEABLE_PICKAXE = Tool.blocks("stone", "iron_ore");
    public static final Predicate<BlockState> MINEABLE_SHOVEL = Tool.blocks("dirt");
    // What each harvest level can't drop yet, from the lowest level up.
    private static final List<Predicate<BlockState>> NEEDS = List.of(Tool.blocks("iron_ore"));

    public Tool tool(Predicate<BlockState> mineable) {
        Predicate<BlockState> denied = s -> false;
        for (int i = level; i < NEEDS.size(); i++) denied = denied.or(NEEDS.get(i));
        return new Tool(List.of(Tool.Rule.deniesDrops(denied), Tool.Rule.minesAndDrops(mineable, speed)), 1, 1);
    }
}
