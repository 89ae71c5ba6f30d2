/*
 * Field kit item that holds one per stack and uses durability as its store of paper. With the item
 * in hand and not sneaking, use opens FieldKitMenu on the server and tells the client which hand
 * holds the kit. The tooltip shows how much paper is left.
 */
package fenrerel.core.item;

import fenrerel.core.menu.FieldKitMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class FieldKitItem extends Item {
	/**
	 * Becomes the item's max damage, so a new kit holds 64 paper.
	 */
	public static final int CAPACITY = 64;

	public FieldKitItem(Properties properties) {
		super(properties.stacksTo(1).durability(CAPACITY));
	}

	public static int remainingPaper(ItemStack stack) {
		// Remaining equals max damage minus damage, for example 64 - 10 = 54; Math.max keeps the
		// result from going below 0.
		return Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Sneaking skips the menu. The ServerPlayer check means only the server opens it, and the
		// hand flag goes into the buffer so the client builds its FieldKitMenu for the same hand.
		if (!player.isShiftKeyDown() && player instanceof ServerPlayer serverPlayer) {
			boolean mainHand = hand == InteractionHand.MAIN_HAND;
			serverPlayer.openMenu(new SimpleMenuProvider(
					(containerId, inventory, menuPlayer) -> new FieldKitMenu(containerId, inventory, mainHand),
					stack.getHoverName()
			), buffer -> buffer.writeBoolean(mainHand));
		}
		// Gives success on both sides, including when sneaking, so the use counts as handled
		// either way.
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		int remaining = remainingPaper(stack);
		// An empty kit shows an "empty" line in red; otherwise the line shows remaining and
		// maximum in gray.
		Component paper = remaining == 0
				? Component.translatable("tooltip.binniecore.field_kit.empty")
				: Component.translatable("tooltip.binniecore.field_kit.uses", remaining, stack.getMaxDamage());
		tooltip.add(paper.copy().withStyle(remaining == 0 ? ChatFormatting.RED : ChatFormatting.GRAY));
		super.appendHoverText(stack, context, tooltip, flag);
	}
}
