/*
 * Turns a clicked dirt, grass, path, coarse dirt or rooted dirt block into Botany soil of the
 * plain SOIL quality. The block change and the durability cost happen only on the server. The
 * client still reports success, so the use counts on both sides.
 */
package fenrerel.botany.item;

import fenrerel.botany.block.SoilQuality;
import fenrerel.botany.gardening.BotanyGardening;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Digs dirt-like blocks over into plain Botany soil; each use costs one point of durability. */
public final class TrowelItem extends Item {

    /**
     * The given durability becomes the item's maximum damage, and setting it also limits the stack
     * size to one.
     */
    public TrowelItem(Item.Properties properties, int durability) {
        super(properties.durability(durability));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Any other block passes, so the trowel leaves it unchanged and loses no durability.
        if (!(state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT_PATH)
                || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT))) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // New soil takes its moisture and acidity from the surroundings at the moment it is dug.
            level.setBlock(pos, BotanyGardening.createSoilState(level, pos, SoilQuality.SOIL), Block.UPDATE_ALL);
            // With no player the block still turns into soil, but no durability is taken.
            if (context.getPlayer() != null) {
                context.getItemInHand().hurtAndBreak(1, context.getPlayer(), LivingEntity.getSlotForHand(context.getHand()));
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
