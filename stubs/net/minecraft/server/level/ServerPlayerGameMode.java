// Stand-in for Minecraft's ServerPlayerGameMode (not the real library): only what this project calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A player's right clicks, in the game's order: the block first, then the item. */
public class ServerPlayerGameMode {
    /**
     * A right click on a block. A sneaking player's item skips the block unless the item lets the sneak-click
     * through; else the block takes the item, and on a pass in the main hand the block is used without it. If
     * neither consumed the click the item is used on the block, then (unless that failed) in the air.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (!player.isShiftKeyDown() || stack.isEmpty() || stack.getItem().doesSneakBypassUse(stack, level, pos, player)) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) return result.result();
            if (hand == InteractionHand.MAIN_HAND) {
                InteractionResult used = state.useWithoutItem(level, player, hit);
                if (used.consumesAction()) return used;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResult result = stack.getItem().useOn(new UseOnContext(player, hand, hit));
        // This falls through to the air use itself; the game leaves that to the client's separate
        // use-item packet.
        return result.consumesAction() || result == InteractionResult.FAIL ? result : useItem(player, level, stack, hand);
    }

    /** A right click in the air: the item's own use. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.getItem().use(level, player, hand).getResult();
    }
}
