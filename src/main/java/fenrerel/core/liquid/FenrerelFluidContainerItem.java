/*
 * Container items whose contents live in the fluid content data component, read through copies and
 * written through FenrerelFluidContainerHandler. Name and tooltip are built from the stored fluid.
 * When the fluid carries beverage data, the item becomes drinkable: use starts a drink animation,
 * and finishing it applies drunkenness scaled by the amount on the server. Finishing also hands
 * back an empty container. Beverage data is looked up first on the fluid stack's own component and
 * then in the trees fluid registry, so both sources make a container drinkable.
 */
package fenrerel.core.liquid;

import fenrerel.core.data.BeverageData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.trees.registry.FenrerelTreesFluids;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * One generic container item for Fenrerel's fluids. {@link FenrerelFluidContainerType}
 * decides which fluids each variant accepts. The contents live in the fluid content
 * data component; containers holding a beverage can be drunk.
 */
public final class FenrerelFluidContainerItem extends Item {
    private final FenrerelFluidContainerType type;

    public FenrerelFluidContainerItem(Properties properties, FenrerelFluidContainerType type) {
        // Stacks of up to 16 are allowed, which is why finishUsingItem has to split off an empty
        // container instead of simply emptying the stack.
        super(properties.stacksTo(16));
        this.type = type;
    }

    public FenrerelFluidContainerType containerType() {
        return type;
    }

    public FenrerelFluidContainerHandler createFluidHandler(ItemStack stack) {
        return new FenrerelFluidContainerHandler(stack, type);
    }

    public FluidStack fluid(ItemStack stack) {
        // The returned stack is a copy of the stored content. Changing it does not alter the item,
        // and an item with no component yields an empty stack.
        return stack.getOrDefault(FenrerelDataComponents.FLUID_CONTENT, SimpleFluidContent.EMPTY).copy();
    }

    public ItemStack filled(FluidStack fluid) {
        var stack = new ItemStack(this);
        // The handler fills only when it can take the full 1000 at once. A 500-unit stack, or a
        // fluid the type rejects, fills 0, and the method then returns ItemStack.EMPTY rather than
        // a partly filled item.
        int filledAmount = createFluidHandler(stack).fill(fluid, IFluidHandler.FluidAction.EXECUTE);
        return filledAmount == 1000 ? stack : ItemStack.EMPTY;
    }

    @Override
    public Component getName(ItemStack stack) {
        FluidStack fluid = fluid(stack);
        // The display name is the shape translation followed by the contents in parentheses, e.g.
        // "Glass (…)", or the empty-container text when nothing is stored.
        var shape = Component.translatable("item.binniecore." + type.id());
        var contents = fluid.isEmpty()
                ? Component.translatable("tooltip.binniecore.container.empty")
                : fluidName(fluid);
        return Component.empty().append(shape).append(" (").append(contents).append(")");
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag) {
        FluidStack fluid = fluid(stack);
        if (fluid.isEmpty()) {
            return;
        }

        // The amount line shows the stored amount against the fixed 1000 capacity.
        tooltip.add(Component.translatable(
                        "tooltip.binniecore.container.amount", fluid.getAmount(), 1000)
                .withStyle(ChatFormatting.GRAY));
        BeverageData beverage = beverage(fluid);
        if (beverage != null) {
            tooltip.add(Component.translatable("tooltip.binniecore.container.alcohol", beverage.alcohol())
                    .withStyle(ChatFormatting.DARK_RED));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Drinking only starts for beverage contents and when canEat(false) allows it. Otherwise
        // the use passes so other interactions can run.
        if (isDrinkable(stack) && player.canEat(false)) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return isDrinkable(stack) ? UseAnim.DRINK : UseAnim.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity livingEntity) {
        // A drinkable container takes 32 ticks to finish; other contents give 0, so no use is
        // held.
        return isDrinkable(stack) ? 32 : 0;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        FluidStack fluid = fluid(stack);
        BeverageData beverage = beverage(fluid);
        // Non-beverage contents or a non-player user leave the stack untouched.
        if (beverage == null || !(livingEntity instanceof Player player)) {
            return stack;
        }

        if (!level.isClientSide) {
            // The alcohol value is a percentage of the stored amount. A beverage with alcohol 5 in
            // a full 1000-unit container gives 5 / 100 * 1000 = 50.
            float alcohol = beverage.alcohol() / 100f * fluid.getAmount();
            AlcoholEffect.makeDrunk(player, alcohol);
            level.playSound(
                    null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundEvents.PLAYER_BURP,
                    SoundSource.PLAYERS,
                    0.5f,
                    level.random.nextFloat() * 0.1f + 0.9f);
        }

        // One container is consumed. If it was the last, the empty container replaces the stack in
        // hand. Otherwise the empty one goes to the inventory, or is dropped when the inventory is
        // full, and only on the server to avoid duplicating it on the client.
        stack.shrink(1);
        ItemStack empty = new ItemStack(this);
        if (stack.isEmpty()) {
            return empty;
        }
        if (!level.isClientSide && !player.getInventory().add(empty)) {
            player.drop(empty, false);
        }
        return stack;
    }

    private boolean isDrinkable(ItemStack stack) {
        return beverage(fluid(stack)) != null;
    }

    private static Component fluidName(FluidStack fluid) {
        BeverageData beverage = beverage(fluid);
        if (beverage != null) {
            // A beverage id in the binnietrees namespace with a two-part path maps to a
            // per-beverage item name; for example, path "wine/red" becomes
            // "item.binnietrees.wine.red". Other ids fall back to the fluid's own description.
            ResourceLocation beverageId = ResourceLocation.tryParse(beverage.beverage());
            if (beverageId != null && "binnietrees".equals(beverageId.getNamespace())) {
                String[] parts = beverageId.getPath().split("/", 2);
                if (parts.length == 2) {
                    return Component.translatable("item.binnietrees." + parts[0] + "." + parts[1]);
                }
            }
        }

        ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(fluid.getFluid());
        // Fluids from the minecraft namespace are shown in white, and all others in aqua.
        return Component.translatable(fluid.getDescriptionId())
                .withStyle(fluidId.getNamespace().equals("minecraft") ? ChatFormatting.WHITE : ChatFormatting.AQUA);
    }

    private static BeverageData beverage(FluidStack fluid) {
        BeverageData fromFluid = fluid.get(FenrerelDataComponents.BEVERAGE);
        return fromFluid != null ? fromFluid : FenrerelTreesFluids.data(fluid);
    }
}
