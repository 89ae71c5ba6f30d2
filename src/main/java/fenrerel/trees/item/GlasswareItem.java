/*
 * Glassware item whose variant picks a fixed capacity and whose contents live in a fluid data
 * component on the stack. createFluidHandler wraps a stack in GlasswareFluidHandler, which filled
 * uses to build ready-made full glasses. getName, use, the animation and the duration all branch
 * on whether that component holds fluid. Drinking flows from use through the held-use timer to
 * finishUsingItem, which applies alcohol on the server and returns or hands back an empty glass of
 * the same shape.
 */
package fenrerel.trees.item;

import fenrerel.core.data.BeverageData;
import fenrerel.core.item.VariantItem;
import fenrerel.core.liquid.AlcoholEffect;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.trees.registry.FenrerelTreesFluids;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidHandlerItemStackSimple;

public final class GlasswareItem extends VariantItem {
	private static final Map<String, Integer> CAPACITIES = Map.ofEntries(
		Map.entry("beer_mug", 480), Map.entry("pint", 600), Map.entry("snifter", 510),
		Map.entry("flute", 180), Map.entry("cocktail", 240), Map.entry("cordial", 60),
		Map.entry("collins", 360), Map.entry("highball", 240), Map.entry("hurricane", 450),
		Map.entry("margarita", 360), Map.entry("old_fashioned", 240), Map.entry("wine", 240),
		Map.entry("shot", 30), Map.entry("sherry", 60), Map.entry("coupe", 180)
	);

	public GlasswareItem(Item.Properties properties, List<String> variants) {
		super(properties.stacksTo(8), "binnietrees.glassware", variants);
		// Every variant must have a capacity and the count must match the table, since capacity
		// unboxes the map value and would fail on a missing key.
		if (!CAPACITIES.keySet().containsAll(variants) || variants.size() != CAPACITIES.size()) {
			throw new IllegalArgumentException("Glassware catalog does not match the 1.12 shapes");
		}
	}

	public int capacity(ItemStack stack) {
		return CAPACITIES.get(value(stack));
	}

	public FluidStack fluid(ItemStack stack) {
		// Returns a copy, so changing the result does not touch the stack, and a stack with no
		// component reads as empty.
		return stack.getOrDefault(FenrerelDataComponents.FLUID_CONTENT, SimpleFluidContent.EMPTY).copy();
	}

	public GlasswareFluidHandler createFluidHandler(ItemStack stack) {
		return new GlasswareFluidHandler(stack, capacity(stack));
	}

	public ItemStack filled(String shape, FluidStack fluid) {
		ItemStack stack = createStack(shape);
		// Partial fills count as success: a 30-unit shot given 100 units expects exactly 30 to go
		// in.
		int requested = Math.min(capacity(stack), fluid.getAmount());
		// Returns EMPTY when the handler takes less than expected, for example when the fluid has
		// no beverage data and canFillFluidType refuses it.
		return createFluidHandler(stack).fill(fluid, IFluidHandler.FluidAction.EXECUTE) == requested
			? stack
			: ItemStack.EMPTY;
	}

	@Override
	public Component getName(ItemStack stack) {
		FluidStack fluid = fluid(stack);
		Component glass = super.getName(stack);
		return fluid.isEmpty()
			? glass
			: Component.translatable("tooltip.binnietrees.glassware.filled", glass, Component.translatable(fluid.getDescriptionId()));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (fluid(stack).isEmpty()) {
			// Passing for an empty glass keeps it from starting a drink that would do nothing.
			return InteractionResultHolder.pass(stack);
		}
		player.startUsingItem(hand);
		return InteractionResultHolder.consume(stack);
	}

	@Override
	public UseAnim getUseAnimation(ItemStack stack) {
		return fluid(stack).isEmpty() ? UseAnim.NONE : UseAnim.DRINK;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// A full glass is drunk in 16 ticks, and 0 for an empty one matches the NONE animation.
		return fluid(stack).isEmpty() ? 0 : 16;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		FluidStack contents = fluid(stack);
		BeverageData beverage = FenrerelTreesFluids.data(contents);
		// Unknown fluids or non-player drinkers leave the glass untouched and full.
		if (beverage == null || !(entity instanceof Player player)) {
			return stack;
		}
		if (!level.isClientSide) {
			// Alcohol is stored as a percentage and scaled by the amount drunk, as for every container.
			AlcoholEffect.makeDrunk(player, beverage.alcohol() / 100F * contents.getAmount());
			level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.GENERIC_DRINK, SoundSource.PLAYERS, 0.5F,
				level.random.nextFloat() * 0.1F + 0.9F);
		}
		// The empty glass is built before shrinking, while the stack still holds its shape value.
		ItemStack empty = createStack(value(stack));
		stack.shrink(1);
		// If more glasses remain in the stack, the empty one goes into the inventory, or drops at
		// the player when the inventory is full.
		if (stack.isEmpty()) {
			// Returning the new stack replaces the last glass in the hand with the empty one.
			return empty;
		}
		if (!level.isClientSide && !player.getInventory().add(empty)) {
			player.drop(empty, false);
		}
		return stack;
	}

	public static class GlasswareFluidHandler extends FluidHandlerItemStackSimple {
		private GlasswareFluidHandler(ItemStack container, int capacity) {
			super(FenrerelDataComponents.FLUID_CONTENT, container, capacity);
		}

		@Override
		public boolean canFillFluidType(FluidStack fluid) {
			// Only a single glass can take or give fluid, so one fill cannot change the shared
			// component of a whole stack, and only fluids with beverage data are accepted.
			return getContainer().getCount() == 1 && FenrerelTreesFluids.data(fluid) != null;
		}

		@Override
		public boolean canDrainFluidType(FluidStack fluid) {
			return getContainer().getCount() == 1 && FenrerelTreesFluids.data(fluid) != null;
		}
	}
}
