/*
 * Item held one per stack that opens GenesisMenu whenever it is used, on the server, with a fixed
 * translated title. The hand that holds it is passed to the menu and written to the client buffer.
 */
package fenrerel.core.item;

import fenrerel.core.menu.GenesisMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class GenesisItem extends Item {
	public GenesisItem(Properties properties) {
		super(properties.stacksTo(1));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (player instanceof ServerPlayer serverPlayer) {
			// The menu needs to know which hand holds the item, and the client reads this same
			// flag from the buffer to build its copy of the menu.
			boolean mainHand = hand == InteractionHand.MAIN_HAND;
			serverPlayer.openMenu(new SimpleMenuProvider(
					(id, inventory, menuPlayer) -> new GenesisMenu(id, inventory, mainHand),
					Component.translatable("screen.binniecore.genesis.title")
			), buffer -> buffer.writeBoolean(mainHand));
		}
		// Returns success even on the client, where no menu is opened here, so the use still
		// counts as handled.
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
	}
}
