/*
 * An item for the flower, pollen and seed life stages, each carrying a flower individual in its
 * stack. The item's name comes from the stored species and is wrapped in a stage-specific
 * translation for pollen and seed. Using pollen on a harvestable planted flower applies it to that
 * flower. Any other stage plants a flower block at the aimed spot and hands the stack to the new
 * block entity.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.block.FlowerBlock;
import fenrerel.botany.block.FlowerBlockEntity;
import fenrerel.botany.registry.BotanyWorldContent;

import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.core.engine.genetics.ItemGE;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class FlowerItem extends ItemGE {
    private final FlowerLifeStage flowerStage;

    public FlowerItem(Item.Properties properties, FlowerLifeStage stage) {
        super(properties, stage);
        this.flowerStage = stage;
    }

    protected ISpecies<?> getSpecies(ItemStack stack) {
        return getIndividualFromComponent(stack).getSpecies();
    }

    public ISpeciesType<?, ?> getType() {
        return FlowerSpeciesType.get();
    }

    public IFlowerSpeciesType flowerType() {
        return FlowerSpeciesType.get();
    }

    @Override
    public Component getName(ItemStack stack) {
        // A stack whose stored individual is missing or not a flower falls back to the default
        // item name.
        IFlower flower = getIndividualFromComponent(stack) instanceof IFlower value ? value : null;
        if (flower == null) {
            return super.getName(stack);
        }
        Component species = flower.getSpecies().getDisplayName();
        return switch (flowerStage) {
            case FLOWER -> species;
            // Pollen and seed use a translation key built from the stage's serialized name, with
            // the species name as its argument.
            case POLLEN, SEED -> Component.translatable(
                    "item.binniebotany.grammar." + flowerStage.getSerializedName(),
                    species);
        };
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The ray trace ignores fluids. The item does nothing unless it hits a block and the stack
        // holds a flower.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK || !(getIndividualFromComponent(stack) instanceof IFlower flower)) {
            return InteractionResultHolder.pass(stack);
        }

        BlockPos pos = hit.getBlockPos();
        if (flowerStage == FlowerLifeStage.POLLEN) {
            if (!(level.getBlockEntity(pos) instanceof FlowerBlockEntity planted) || !planted.isHarvestable()) {
                return InteractionResultHolder.pass(stack);
            }
            // The client reports success without applying anything; the server performs
            // applyPollen. The stack shrinks only when the pollen is accepted and the player is
            // not in creative mode.
            if (level.isClientSide) {
                return InteractionResultHolder.success(stack);
            }
            if (planted.applyPollen(flower)) {
                if (!player.isCreative()) {
                    stack.shrink(1);
                }
                return InteractionResultHolder.success(stack);
            }
            return InteractionResultHolder.pass(stack);
        }

        BlockPlaceContext context = new BlockPlaceContext(new UseOnContext(player, hand, hit));
        BlockState hitState = level.getBlockState(pos);
        // If the hit block cannot be replaced, placement moves to the neighbour on the clicked
        // face; a replaceable block is replaced directly.
        if (!hitState.canBeReplaced(context)) {
            pos = pos.relative(hit.getDirection());
        }
        // Both the target must be replaceable and the flower block's default state must be able to
        // survive there, or nothing is placed.
        if (!level.getBlockState(pos).canBeReplaced(context)
                || !BotanyWorldContent.FLOWER_BLOCK.get().defaultBlockState().canSurvive(level, pos)) {
            return InteractionResultHolder.pass(stack);
        }

        if (!level.isClientSide) {
            level.setBlockAndUpdate(pos, BotanyWorldContent.FLOWER_BLOCK.get().defaultBlockState());
            if (level.getBlockEntity(pos) instanceof FlowerBlockEntity planted) {
                // setFlower reads the stack before it shrinks, so a stack of one still passes its
                // flower to the block entity before becoming empty.
                planted.setFlower(stack, player.getUUID());
            }
            if (!player.isCreative()) {
                stack.shrink(1);
            }
        }
        // sidedSuccess reports the result differently on client and server for the same placement
        // attempt.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
