/*
 * Marks a clicked Botany soil block as weedkilled and uses up one item unless the user is in
 * creative mode. Both the state change and the consumption run only on the server.
 */
package fenrerel.botany.item;

import fenrerel.botany.block.BotanySoilBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Treats Botany soil so that no weeds grow on it; one item per block. */
public final class WeedkillerItem extends Item {

    public WeedkillerItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Soil that is already treated passes, so nothing is used up.
        if (!(state.getBlock() instanceof BotanySoilBlock) || state.getValue(BotanySoilBlock.WEEDKILLED)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // Only the flag changes; the soil keeps every other property of its current state.
            level.setBlock(pos, state.setValue(BotanySoilBlock.WEEDKILLED, true), Block.UPDATE_ALL);
            // A null player counts as not creative, so a use with no player still consumes one
            // item.
            if (context.getPlayer() == null || !context.getPlayer().isCreative()) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
