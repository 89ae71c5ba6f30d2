// Stand-in for Minecraft's BakedModel with the NeoForge model-data extensions (not the real library).
package net.minecraft.client.resources.model;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BakedModel {
	List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random);

	boolean useAmbientOcclusion();

	boolean isGui3d();

	boolean usesBlockLight();

	boolean isCustomRenderer();

	TextureAtlasSprite getParticleIcon();

	ItemTransforms getTransforms();

	ItemOverrides getOverrides();

	default List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random, ModelData data, @Nullable RenderType renderType) {
		return getQuads(state, side, random);
	}

	default TextureAtlasSprite getParticleIcon(ModelData data) {
		return getParticleIcon();
	}

	default ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
		// Always solid here, ignoring the state; NeoForge's default asks ItemBlockRenderTypes for
		// the block's layers.
		return ChunkRenderTypeSet.of(RenderType.solid());
	}

	default List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) {
		return List.of(Sheets.cutoutBlockSheet());
	}
}
