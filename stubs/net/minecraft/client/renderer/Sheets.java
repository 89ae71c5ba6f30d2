// Stand-in for Minecraft's Sheets (not the real library): item/block sheet render types.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class Sheets {
	private static final ResourceLocation BLOCK_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
	private static final RenderType CUTOUT_BLOCK_SHEET = RenderType.entityCutout(BLOCK_SHEET);
	private static final RenderType TRANSLUCENT_ITEM_SHEET = RenderType.entityTranslucent(BLOCK_SHEET);

	private Sheets() {
	}

	public static RenderType cutoutBlockSheet() {
		return CUTOUT_BLOCK_SHEET;
	}

	public static RenderType translucentItemSheet() {
		return TRANSLUCENT_ITEM_SHEET;
	}
}
