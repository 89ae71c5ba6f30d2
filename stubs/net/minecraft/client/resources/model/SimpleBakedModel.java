// Stand-in for Minecraft's SimpleBakedModel (not the real library): fixed quads, particle, transforms and render types.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.model.data.ModelData;

public class SimpleBakedModel implements BakedModel {
	private final List<BakedQuad> unculledFaces;
	private final Map<Direction, List<BakedQuad>> culledFaces;
	private final boolean hasAmbientOcclusion;
	private final boolean usesBlockLight;
	private final boolean isGui3d;
	private final TextureAtlasSprite particleIcon;
	private final ItemTransforms transforms;
	private final ItemOverrides overrides;
	private final RenderTypeGroup renderTypes;

	public SimpleBakedModel(List<BakedQuad> unculledFaces, Map<Direction, List<BakedQuad>> culledFaces, boolean hasAmbientOcclusion, boolean usesBlockLight, boolean isGui3d, TextureAtlasSprite particleIcon, ItemTransforms transforms, ItemOverrides overrides, RenderTypeGroup renderTypes) {
		this.unculledFaces = List.copyOf(unculledFaces);
		this.culledFaces = Map.copyOf(culledFaces);
		this.hasAmbientOcclusion = hasAmbientOcclusion;
		this.usesBlockLight = usesBlockLight;
		this.isGui3d = isGui3d;
		this.particleIcon = particleIcon;
		this.transforms = transforms;
		this.overrides = overrides;
		this.renderTypes = renderTypes;
	}

	/** side == null gives the unculled quads; a side gives the quads culled by that face. */
	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
		return side == null ? unculledFaces : culledFaces.getOrDefault(side, List.of());
	}

	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random, ModelData data, @Nullable RenderType renderType) {
		return getQuads(state, side, random);
	}

	@Override
	public boolean useAmbientOcclusion() {
		return hasAmbientOcclusion;
	}

	@Override
	public boolean isGui3d() {
		return isGui3d;
	}

	@Override
	public boolean usesBlockLight() {
		return usesBlockLight;
	}

	@Override
	public boolean isCustomRenderer() {
		return false;
	}

	@Override
	public TextureAtlasSprite getParticleIcon() {
		return particleIcon;
	}

	@Override
	public ItemTransforms getTransforms() {
		return transforms;
	}

	@Override
	public ItemOverrides getOverrides() {
		return overrides;
	}

	@Override
	public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
		return renderTypes.isEmpty() ? BakedModel.super.getRenderTypes(state, random, data) : ChunkRenderTypeSet.of(renderTypes.block());
	}

	@Override
	public List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) {
		return renderTypes.isEmpty() ? BakedModel.super.getRenderTypes(stack, fabulous) : List.of(fabulous ? renderTypes.entityFabulous() : renderTypes.entity());
	}
}
