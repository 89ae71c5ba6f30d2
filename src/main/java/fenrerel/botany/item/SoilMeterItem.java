/*
 * An item that stacks to one and reports a soil block's state to the player using it. If the
 * clicked block is not soil but the block directly under it is, the meter reads that lower block
 * instead. The server sends one chat line built from the soil quality, moisture, acidity,
 * fertility and weedkilled flag. The item is never consumed, and the use returns success on both
 * sides whenever soil was found.
 */
package fenrerel.botany.item;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Reads a soil block's quality and conditions from its block state. */
public final class SoilMeterItem extends Item {

    public SoilMeterItem(Item.Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Only one block below is checked, and the clicked block is used first if it is soil
        // itself.
        if (!(state.getBlock() instanceof BotanySoilBlock)
                && level.getBlockState(pos.below()).getBlock() instanceof BotanySoilBlock) {
            pos = pos.below();
            state = level.getBlockState(pos);
        }
        if (!(state.getBlock() instanceof BotanySoilBlock soil)) {
            return InteractionResult.PASS;
        }

        // Only the server sends the message. With no player the use still returns success but
        // nothing is shown.
        if (!level.isClientSide && context.getPlayer() != null) {
            // The arguments must follow the translation's order: quality, moisture, acidity,
            // fertility as a plain number, then yes or no for weedkiller. Passing false as the
            // last argument sends the message to chat, not the action bar.
            context.getPlayer()
                    .displayClientMessage(
                            Component.translatable(
                                            "message.binniebotany.soil_meter",
                                            Component.translatable(
                                                    "block.binniebotany." + soil.quality().getSerializedName()),
                                            Component.translatable("binniebotany.moisture."
                                                    + state.getValue(BotanySoilBlock.MOISTURE).getSerializedName()),
                                            Component.translatable("binniebotany.acidity."
                                                    + state.getValue(BotanySoilBlock.ACIDITY).getSerializedName()),
                                            state.getValue(BotanySoilBlock.FERTILITY),
                                            Component.translatable(state.getValue(BotanySoilBlock.WEEDKILLED)
                                                    ? "gui.yes"
                                                    : "gui.no"))
                                    .withStyle(ChatFormatting.GRAY),
                            false);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
