// Stand-in for Minecraft: a mining tool's rules (which blocks, how fast, whether they drop).
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import org.jspecify.annotations.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public float getMiningSpeed(BlockState state) {
        return rules.stream().filter(r -> r.speed != null && r.blocks.test(state)).map(Rule::speed).findFirst().orElse(defaultMiningSpeed);
    }

    public boolean isCorrectForDrops(BlockState state) {
        return rules.stream().filter(r -> r.correctForDrops != null && r.blocks.test(state)).map(Rule::correctForDrops).findFirst().orElse(false);
    }

    // Blocks named by id, standing in for a block tag.
    public static Predicate<BlockState> blocks(String... ids) {
        Set<String> names = Set.of(ids);
        // Matches the id path only, whatever the namespace, unlike Minecraft, whose rules test
        // block tags or holder sets.
        return state -> names.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath());
    }

    public record Rule(Predicate<BlockState> blocks, @Nullable Float speed, @Nullable Boolean correctForDrops) {
        public static Rule minesAndDrops(Predicate<BlockState> blocks, float speed) {
            return new Rule(blocks, speed, true);
        }

        public static Rule deniesDrops(Predicate<BlockState> blocks) {
            return new Rule(blocks, null, false);
        }
    }
}
