/*
 * Opens a Punnett square menu when the item is used, but only on the server side. The hand that
 * holds the item is passed both to the server-side menu and, through the open-menu buffer, to the
 * client. That way both sides build the menu with the same main-hand flag.
 */
package fenrerel.genetics.item;

import fenrerel.genetics.menu.PunnettSquareMenu;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PunnettSquareItem extends Item {
    public PunnettSquareItem(Properties properties) {
        // The stack size is forced to 1 whatever properties the caller passes in.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only a server player opens the menu. The client only reports the use result, and the
        // menu screen arrives through the server's open request.
        if (player instanceof ServerPlayer serverPlayer) {
            boolean mainHand = hand == InteractionHand.MAIN_HAND;
            // The boolean written to the buffer must match the one given to the server-side menu,
            // so the client rebuilds the menu for the same hand.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new PunnettSquareMenu(containerId, inventory, mainHand),
                    stack.getHoverName()),
                    (Consumer<RegistryFriendlyByteBuf>) buffer -> buffer.writeBoolean(mainHand));
        }

        // On the client this yields SUCCESS, which swings the arm. On the server it yields
        // CONSUME.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
