// Stand-in for Minecraft's ItemBlockRenderTypes (not the real library): block -> chunk render layer map.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
	private static final Map<Block, RenderType> LAYERS = new ConcurrentHashMap<>();

	private ItemBlockRenderTypes() {
	}

	public static void setRenderLayer(Block block, RenderType type) {
		LAYERS.put(block, type);
	}

	/** The layer set for the block, else solid. */
	public static RenderType getChunkRenderType(BlockState state) {
		return LAYERS.getOrDefault(state.getBlock(), RenderType.solid());
	}
}
