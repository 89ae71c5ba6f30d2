/*
 * An item bound to a supplied block state, which it places when used and, if that state is a soil
 * block, describes in its tooltip. useOn checks that the target position can be replaced and that
 * the state can survive there, then sets the block. Only on the server does it then call
 * setPlacedBy and take one item, skipping the item cost for creative players. The tooltip reuses
 * SoilBlockItem's formatter by turning the state's properties into the same name-to-value strings
 * that a block-state component holds.
 */
package fenrerel.botany.item;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An item that always places one fixed block state, unlike {@link SoilBlockItem} whose state lives
 * in its block-state components.
 */
public final class FixedGardenStateItem extends Item {

    /**
     * The supplier is read on every use and every tooltip, so the state need not exist yet when
     * the item is constructed.
     */
    private final Supplier<BlockState> state;

    public FixedGardenStateItem(Item.Properties properties, Supplier<BlockState> state) {
        super(properties);
        this.state = state;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BlockState placed = state.get();
        if (!(placed.getBlock() instanceof BotanySoilBlock)) {
            return;
        }
        // Keys are property names and values are serialized strings, the same shape as
        // BlockItemStateProperties. That lets appendSoilTooltip parse them as it would a stack's
        // component.
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put(BotanySoilBlock.MOISTURE.getName(), placed.getValue(BotanySoilBlock.MOISTURE).getSerializedName());
        properties.put(BotanySoilBlock.ACIDITY.getName(), placed.getValue(BotanySoilBlock.ACIDITY).getSerializedName());
        properties.put(BotanySoilBlock.WEEDKILLED.getName(), Boolean.toString(placed.getValue(BotanySoilBlock.WEEDKILLED)));
        SoilBlockItem.appendSoilTooltip(properties, tooltip);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.getLevel();
        // In a BlockPlaceContext, getClickedPos is the clicked block when that block can be
        // replaced, and otherwise the neighbouring block on the clicked face.
        BlockPos pos = place.getClickedPos();
        BlockState target = state.get();
        if (!level.getBlockState(pos).canBeReplaced(place) || !target.canSurvive(level, pos)) {
            return InteractionResult.FAIL;
        }
        // setBlock runs on both sides, so the client shows the block at once. It returns FAIL if
        // the level refuses the change.
        if (!level.setBlock(pos, target, Block.UPDATE_ALL_IMMEDIATE)) {
            return InteractionResult.FAIL;
        }
        if (!level.isClientSide) {
            target.getBlock().setPlacedBy(level, pos, target, context.getPlayer(), context.getItemInHand());
            if (context.getPlayer() == null || !context.getPlayer().isCreative()) {
                context.getItemInHand().shrink(1);
            }
        }
        // The sound plays on both sides with the player passed in. The server's copy then skips
        // that player, who hears the client's copy instead, at pitch 0.8.
        SoundEvent sound = target.getSoundType(level, pos, context.getPlayer()).getPlaceSound();
        level.playSound(context.getPlayer(), pos, sound, SoundSource.BLOCKS, 1.0F, 0.8F);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
