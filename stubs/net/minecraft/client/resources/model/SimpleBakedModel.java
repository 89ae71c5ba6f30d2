// Stand-in for Minecraft's SimpleBakedModel (not the real library): fixed quads, particle and transforms; each
// component named after a BakedModel getter answers it.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.RenderTypeGroup;

public record SimpleBakedModel(List<BakedQuad> unculledFaces, Map<Direction, List<BakedQuad>> culledFaces, boolean useAmbientOcclusion,
		boolean usesBlockLight, boolean isGui3d, TextureAtlasSprite getParticleIcon, ItemTransforms getTransforms, ItemOverrides getOverrides,
		RenderTypeGroup renderTypes) implements BakedModel {
	/** side == null gives the unculled quads; a side gives the quads culled by that face. */
	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
		return side == null ? unculledFaces : culledFaces.getOrDefault(side, List.of());
	}

	@Override
	public boolean isCustomRenderer() {
		return false;
	}
}
