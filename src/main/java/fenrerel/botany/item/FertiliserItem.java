/*
 * An item used on a soil block that changes one block-state property per use, chosen by its Kind.
 * NUTRIENT raises the soil to the next quality when next() gives a different quality; otherwise it
 * raises FERTILITY by one, capped at 3. ACID and ALKALINE move ACIDITY one step down or up the
 * SoilAcidity enum. A use that leaves the state as it was returns PASS and uses nothing up. Only
 * the server writes the block and shrinks the stack, and creative players keep the item.
 */
package fenrerel.botany.item;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.block.BotanySoilBlock;
import fenrerel.botany.gardening.BotanyGardening;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class FertiliserItem extends Item {

    public enum Kind {
        NUTRIENT,
        ACID,
        ALKALINE
    }

    private final Kind kind;

    public FertiliserItem(Item.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BotanySoilBlock)) {
            return InteractionResult.PASS;
        }
        BlockState updated =
                switch (kind) {
                    case NUTRIENT -> {
                        BotanySoilBlock block = (BotanySoilBlock) state.getBlock();
                        // When next() returns the same quality, fertility rises instead. For
                        // example, fertility 2 becomes 3, and 3 stays 3.
                        yield block.quality().next() != block.quality()
                                ? BotanyGardening.changeQuality(state, block.quality().next())
                                : state.setValue(
                                        BotanySoilBlock.FERTILITY,
                                        Math.min(3, state.getValue(BotanySoilBlock.FERTILITY) + 1));
                    }
                    case ACID -> state.setValue(BotanySoilBlock.ACIDITY, shift(state.getValue(BotanySoilBlock.ACIDITY), -1));
                    case ALKALINE -> state.setValue(BotanySoilBlock.ACIDITY, shift(state.getValue(BotanySoilBlock.ACIDITY), 1));
                };
        // This is a reference comparison. It relies on block states being shared instances, where
        // setting a value that is already present returns the same object. So capped fertility or
        // clamped acidity gives PASS and the item is kept.
        if (updated == state) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            level.setBlock(pos, updated, Block.UPDATE_ALL);
            if (context.getPlayer() == null || !context.getPlayer().isCreative()) {
                context.getItemInHand().shrink(1);
            }
        }
        // On the client this reports success without changing anything; the server's setBlock
        // sends the new state to clients.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Values are clamped at the ends of the enum and never wrap, so moving the first constant by
     * -1 returns it unchanged. ACID passes -1 and ALKALINE passes +1, so the order of the
     * SoilAcidity constants decides which way each one moves.
     */
    private static SoilAcidity shift(SoilAcidity acidity, int delta) {
        SoilAcidity[] values = SoilAcidity.values();
        return values[Math.max(0, Math.min(values.length - 1, acidity.ordinal() + delta))];
    }
}
