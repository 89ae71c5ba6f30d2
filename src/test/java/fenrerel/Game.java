package fenrerel;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlainTextContents;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;

import org.lwjgl.glfw.GLFW;

/** The started game that every test runs in: the six mods loaded by the stand-in loader, one world. */
public final class Game {
	/**
	 * Shared by every test in the run. getAndIncrement hands each caller its own number.
	 */
	private static final AtomicInteger PLOTS = new AtomicInteger();

	private Game() {
	}

	public static StandInLoader start() {
		return StandInLoader.start();
	}

	public static ServerLevel level() {
		return start().level();
	}

	/** A new player in the world, with an empty inventory. */
	public static ServerPlayer player(String name) {
		start();
		// The UUID comes only from the name, so two players made with the same name share a UUID.
		return new ServerPlayer(level().getServer(), level(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
	}

	/** A position no other test uses, 32 blocks from the next one, at y 64. */
	public static BlockPos plot() {
		// Example: the first plot is at x 0, the fourth at x 96. The gap of 32 leaves room for a 3
		// by 3 by 3 build beside each plot.
		return new BlockPos(PLOTS.getAndIncrement() * 32, 64, 0);
	}

	public static ResourceLocation id(String namespace, String path) {
		return ResourceLocation.fromNamespaceAndPath(namespace, path);
	}

	/** The state set at a fresh plot; returns its position. */
	public static BlockPos place(BlockState state) {
		BlockPos pos = plot();
		// setBlockAndUpdate notifies neighbours and clients, as a player's placement would.
		level().setBlockAndUpdate(pos, state);
		return pos;
	}

	/** The block entity of the block set at a fresh plot. */
	@SuppressWarnings("unchecked")
	public static <T extends BlockEntity> T blockEntity(Block block) {
		// The cast is unchecked. A wrong T fails only where the caller uses the result, and a
		// block with no entity gives null.
		return (T) level().getBlockEntity(place(block.defaultBlockState()));
	}

	public static BlockHitResult hit(BlockPos pos, Direction face) {
		// The hit is at the block's centre and counts as outside the block.
		return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
	}

	public static BlockHitResult hit(BlockPos pos) {
		return hit(pos, Direction.UP);
	}

	/** The player right-clicks the face of the block at pos with the stack in the main hand. */
	public static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
		// The stack is put in the hand first, so the game sees it held during the use.
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return player.gameMode.useItemOn(player, level(), stack, InteractionHand.MAIN_HAND, hit(pos, face));
	}

	public static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos) {
		return useOn(player, stack, pos, Direction.UP);
	}

	/** The player right-clicks the block at pos with whatever is in the main hand (normally nothing). */
	public static InteractionResult use(ServerPlayer player, BlockPos pos) {
		return player.gameMode.useItemOn(player, level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit(pos));
	}

	/** The player right-clicks in the air with the stack in the main hand. */
	public static InteractionResult use(ServerPlayer player, ItemStack stack) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return player.gameMode.useItem(player, level(), stack, InteractionHand.MAIN_HAND);
	}

	/** The player right-clicks the block at pos; returns the screen of the menu it opened. */
	public static <S extends Screen> S open(ServerPlayer player, BlockPos pos) {
		use(player, pos);
		return screen(player);
	}

	/** Runs the check with the client's left Shift key held down. */
	public static void withShift(Runnable check) {
		// Setting the key up again in finally means a failing check never leaves Shift held for
		// later tests.
		Minecraft.getInstance().getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
		try {
			check.run();
		} finally {
			Minecraft.getInstance().getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
		}
	}

	/** The screen the client builds for the player's open menu; the player's client side becomes the client's player. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <S extends Screen> S screen(ServerPlayer player) {
		LocalPlayer client = player.clientPlayer;
		// This sets the client's one global player, so the last player opened stays the client's
		// player until another call.
		Minecraft.getInstance().player = client;
		// Raw types let the wildcard menu type fit MenuScreens.open. The title is a fixed literal.
		return (S) MenuScreens.open((MenuType) client.containerMenu.getType(), client.containerMenu, client.getInventory(), Component.literal("screen"));
	}

	/** Left-clicks the middle of the screen's slot. */
	public static void click(AbstractContainerScreen<?> screen, int slot) {
		Slot at = screen.getMenu().getSlot(slot);
		// A slot is 16 pixels, so +8 is its middle. Example: a slot at x 8 is clicked at guiLeft +
		// 16. Button 0 is the left button.
		screen.mouseClicked(screen.getGuiLeft() + at.x + 8, screen.getGuiTop() + at.y + 8, 0);
	}

	/** Clicks the screen's text box of that index and types the text, each character pressed as its key, then typed; returns the box. */
	public static EditBox type(Screen screen, int box, String text) {
		// The index counts only EditBox children, in the screen's order. An index past the last
		// box throws.
		EditBox edit = screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList().get(box);
		// The click just inside the box's corner gives it focus before the typing.
		screen.mouseClicked(edit.getX() + 1, edit.getY() + 1, 0);
		for (char c : text.toCharArray()) {
			// GLFW letter key codes equal the upper-case character, so both key handlers and
			// character handlers see each character.
			screen.keyPressed(Character.toUpperCase(c), 0, 0);
			screen.charTyped(c, 0);
		}
		return edit;
	}

	/** A component as key(args) text, siblings appended, since the stand-in has no language files. */
	public static String text(Component component) {
		// Example: key a.b with arguments x and 2 gives a.b(x,2). With no arguments there are no
		// parentheses, and any other contents give an empty string.
		String own = component.getContents() instanceof TranslatableContents t
			? t.getKey() + (t.getArgs().length == 0 ? "" : Arrays.stream(t.getArgs()).map(a -> a instanceof Component c ? text(c) : String.valueOf(a)).collect(Collectors.joining(",", "(", ")")))
			: component.getContents() instanceof PlainTextContents p ? p.text() : "";
		return own + component.getSiblings().stream().map(Game::text).collect(Collectors.joining());
	}
}
