// Stand-in for Minecraft: an item that places the block of the same id on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Finds the block registered under the item's own id, falling back to air, unlike Minecraft, whose
 * BlockItem is given its block when constructed.
 */
public class BlockItem extends Item {
    public BlockItem(Properties properties) {
        super(properties);
    }

    public Block getBlock() {
        Block block = BuiltInRegistries.BLOCK.getValue(BuiltInRegistries.ITEM.getKey(this));
        return block != null ? block : Blocks.AIR;
    }

    @Override
    public String getDescriptionId() {
        return super.getDescriptionId().replaceFirst("^item", "block");
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = level.getBlockState(context.getClickedPos()).canBeReplaced() ? context.getClickedPos()
                : context.getClickedPos().relative(context.getClickedFace());
        if (getBlock() == Blocks.AIR || !level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;
        level.setBlock(pos, getBlock().defaultBlockState(), Block.UPDATE_ALL);
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
