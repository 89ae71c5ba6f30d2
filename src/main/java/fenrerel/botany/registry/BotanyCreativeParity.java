/*
 * Adds the ceramic tile and ceramic brick stacks to the botany creative tab. BotanyContent's
 * display list calls both methods in turn, right after the ceramic and stained glass items.
 */
package fenrerel.botany.registry;

import fenrerel.botany.block.CeramicBrickType;
import fenrerel.botany.item.CeramicBrickItem;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.data.DesignData;
import fenrerel.design.block.DesignedBlockItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

public class BotanyCreativeParity {
	private BotanyCreativeParity() {}

	/**
	 * Each design is shown once, as both its design and its pattern. It uses the ceramic material
	 * on both sides, with brown and gold colours.
	 */
	public static void acceptCeramicDesigns(CreativeModeTab.Output output) {
		ResourceLocation ceramic = ResourceLocation.fromNamespaceAndPath("binniebotany", "ceramic");
		// One tile per design catalog entry, in catalog order.
		for (String design : LegacyCatalogs.values("binniedesign.design")) {
			output.accept(BotanyWorldContent.CERAMIC_TILE_ITEM.get().create(
					new DesignData(design, design, ceramic, ceramic, 0, false, "brown", "gold"), 1));
		}
	}

	public static void acceptCeramicBricks(CreativeModeTab.Output output) {
		List<String> colors = LegacyCatalogs.values("binniebotany.flower_color");
		// One TILE brick per flower colour, with the same colour on both sides.
		for (String color : colors) {
			output.accept(BotanyWorldContent.CERAMIC_BRICK_ITEM.get()
					.createStack(CeramicBrickType.TILE, color, color));
		}
		// Only brick types whose canDouble returns true get a brown-and-gold stack.
		for (CeramicBrickType type : CeramicBrickType.values()) {
			if (type.canDouble()) {
				output.accept(BotanyWorldContent.CERAMIC_BRICK_ITEM.get()
						.createStack(type, "brown", "gold"));
			}
		}
		// Three fixed colour pairs are added last, whatever canDouble returns for their types.
		output.accept(BotanyWorldContent.CERAMIC_BRICK_ITEM.get()
				.createStack(CeramicBrickType.SPLIT, "gold", "gold"));
		output.accept(BotanyWorldContent.CERAMIC_BRICK_ITEM.get()
				.createStack(CeramicBrickType.CHEQUERED, "brown", "brown"));
		output.accept(BotanyWorldContent.CERAMIC_BRICK_ITEM.get()
				.createStack(CeramicBrickType.LARGE_BRICK, "gold", "brown"));
	}
}
