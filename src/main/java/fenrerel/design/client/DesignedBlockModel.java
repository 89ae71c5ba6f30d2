/*
 * Draws blocks and items whose look comes from design data by baking one concrete cube model per
 * combination of validated design, facing and inventory flag, then caching it. The constructor
 * gathers one sprite per render pattern and pass from already baked standalone models. Placed
 * blocks go through getQuads, block particles through getParticleIcon(ModelData), and item stacks
 * through the nested overrides. Each of these builds a ModelKey and asks model() for it, and
 * model() bakes the key on first use. bake() lays two quads on each face, one per material pass,
 * chooses their sprites from the face's layout, and wraps them in a SimpleBakedModel with the
 * render types for this kind.
 */
package fenrerel.design.client;

import fenrerel.core.data.DesignData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.block.DesignedBlock;
import fenrerel.design.block.DesignedBlockEntity;
import fenrerel.design.block.DesignedBlockItem;
import fenrerel.design.data.DesignCatalog;
import fenrerel.design.data.DesignLayoutCatalog;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.model.SimpleModelState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class DesignedBlockModel implements BakedModel {
	private static final FaceBakery FACE_BAKERY = new FaceBakery();
	/**
	 * These are the display transforms handed to every baked model here and returned by
	 * getTransforms, in ItemTransforms constructor order. The GUI entry, for example, tilts the
	 * model 30 degrees, turns it 225 degrees and scales it to 0.625.
	 */
	private static final ItemTransforms BLOCK_TRANSFORMS = new ItemTransforms(
			new ItemTransform(new Vector3f(75, 45, 0), new Vector3f(0, 2.5f / 16f, 0), new Vector3f(0.375f)),
			new ItemTransform(new Vector3f(75, 45, 0), new Vector3f(0, 2.5f / 16f, 0), new Vector3f(0.375f)),
			new ItemTransform(new Vector3f(0, 225, 0), new Vector3f(), new Vector3f(0.4f)),
			new ItemTransform(new Vector3f(0, 45, 0), new Vector3f(), new Vector3f(0.4f)),
			ItemTransform.NO_TRANSFORM,
			new ItemTransform(new Vector3f(30, 225, 0), new Vector3f(), new Vector3f(0.625f)),
			new ItemTransform(new Vector3f(), new Vector3f(0, 3f / 16f, 0), new Vector3f(0.25f)),
			new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(0.5f)));
	private final DesignedBlockKind kind;
	/**
	 * Keyed by pattern name and pass (0 or 1), filled only in the constructor and read through
	 * sprite().
	 */
	private final Map<SpriteKey, TextureAtlasSprite> sprites;
	/**
	 * Concurrent because several callers can ask for models at once, and computeIfAbsent bakes
	 * each key at most once. Entries are only ever added.
	 */
	private final Map<ModelKey, BakedModel> cache = new ConcurrentHashMap<>();
	private final ItemOverrides overrides = new DesignedOverrides();
	/**
	 * This is the primary sprite of the "blank" pattern. It stands in for any sprite that has no
	 * entry and serves as the particle when no design is known.
	 */
	private final TextureAtlasSprite fallbackParticle;

	/**
	 * Fails with IllegalStateException unless bakedModels holds both passes for every render
	 * pattern. Each sprite is taken from the particle icon of its standalone model.
	 */
	public DesignedBlockModel(DesignedBlockKind kind, Map<ModelResourceLocation, BakedModel> bakedModels) {
		this.kind = kind;
		this.sprites = new HashMap<>();
		for (String pattern : DesignLayoutCatalog.renderPatterns())
			for (int pass = 0; pass < 2; pass++) {
				var location = ModelResourceLocation.standalone(spriteModel(kind, pattern, pass));
				var spriteModel = bakedModels.get(location);
				if (spriteModel == null)
					throw new IllegalStateException("Missing stitched Design sprite model " + location);
				sprites.put(new SpriteKey(pattern, pass), spriteModel.getParticleIcon());
			}
		// This has to follow the loop, because sprite() reads the filled map.
		fallbackParticle = sprite("blank", 0);
	}

	/**
	 * Pass 0 names the primary sprite and any other pass the secondary one, and WOOD and PANEL
	 * share the wood folder. For example, GLASS with pattern "x" and pass 1 gives
	 * binnietrees:design_sprite/glass/x_secondary.
	 */
	public static ResourceLocation spriteModel(DesignedBlockKind kind, String pattern, int pass) {
		String passName = pass == 0 ? "primary" : "secondary";
		return switch (kind) {
			case WOOD, PANEL -> ResourceLocation.fromNamespaceAndPath("binnietrees", "design_sprite/wood/" + pattern + "_" + passName);
			case GLASS -> ResourceLocation.fromNamespaceAndPath("binnietrees", "design_sprite/glass/" + pattern + "_" + passName);
			case CERAMIC -> ResourceLocation.fromNamespaceAndPath("binniebotany", "design_sprite/ceramic/" + pattern + "_" + passName);
		};
	}

	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
		// With empty model data, the method below draws this kind's default design.
		return getQuads(state, side, random, ModelData.EMPTY, null);
	}

	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random, ModelData modelData, @Nullable RenderType renderType) {
		// Returns no quads for a missing state or for a block of another kind, so one instance
		// only draws its own kind.
		if (state == null || !(state.getBlock() instanceof DesignedBlock block) || block.kind() != kind)
			return List.of();
		var data = modelData.get(DesignedBlockEntity.DESIGN_DATA);
		if (data == null)
			data = DesignedBlockEntity.defaultData(kind);
		var facing = state.getValue(DesignedBlock.FACING);
		// Data is validated before it goes into the key, so designs that validate to equal data
		// share one cached model.
		var concrete = model(new ModelKey(DesignCatalog.validate(data), facing, false));
		return concrete.getQuads(state, side, random, modelData, renderType);
	}

	private BakedModel model(ModelKey key) {
		return cache.computeIfAbsent(key, this::bake);
	}

	private BakedModel bake(ModelKey key) {
		// Every direction gets a list up front, so culled.get(quad.getDirection()) below is never
		// null. All quads are culled, and none are general.
		Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
		for (Direction direction : Direction.values())
			culled.put(direction, new ArrayList<>());
		Vector3f from;
		Vector3f to;
		if (kind.isPanel()) {
			// Placed panels are a one-pixel slab at the top; the inventory form sits at the bottom
			from = key.inventory ? new Vector3f(0, 0, 0) : new Vector3f(0, 15, 0);
			to = key.inventory ? new Vector3f(16, 1, 16) : new Vector3f(16, 16, 16);
		} else {
			from = new Vector3f(0, 0, 0);
			to = new Vector3f(16, 16, 16);
		}
		// A negative scale would reverse quad winding, so the mirror is not part of the transform:
		// it swaps the east and west layouts and flips U instead.
		boolean mirrored = key.data.mirrored();
		// uvlock is false, so the rotation turns the textures together with the geometry.
		var modelState = new SimpleModelState(new Transformation(transform(key.facing, key.data, key.inventory)), false);
		for (Direction localFace : Direction.values()) {
			// With mirroring on, the west face draws the east layout and the east face draws the
			// west layout.
			var layoutFace = mirrored && localFace.getAxis() == Direction.Axis.X ? localFace.getOpposite() : localFace;
			var layout = DesignLayoutCatalog.layout(key.data, layoutFace);
			float[] uvs = faceUvs(localFace, from, to);
			// Swapping u0 and u2 flips the texture horizontally. For a full cube's north face,
			// faceUvs gives {16, 16, 0, 0}, and mirroring turns it into {0, 16, 16, 0}.
			if (mirrored) {
				float u = uvs[0];
				uvs[0] = uvs[2];
				uvs[2] = u;
			}
			// Each face gets two quads, and materialPass becomes the tint index. An inverted
			// layout swaps the sprites, so tint 0 then draws the secondary texture.
			for (int materialPass = 0; materialPass < 2; materialPass++) {
				int texturePass = layout.inverted() ? 1 - materialPass : materialPass;
				// Cloning gives each pass its own UV array instead of sharing uvs between both
				// faces.
				var uv = new BlockFaceUV(uvs.clone(), 0);
				var face = new BlockElementFace(localFace, materialPass, "", uv);
				// The quad is filed under its direction after the transform, which can differ from
				// localFace once the model is rotated.
				var quad = FACE_BAKERY.bakeQuad(from, to, face, sprite(layout.pattern(), texturePass), localFace, modelState, null, true);
				culled.get(quad.getDirection()).add(quad);
			}
		}
		// The particle follows the bottom face's layout, and an inverted layout picks the
		// secondary sprite.
		var particleLayout = DesignLayoutCatalog.layout(key.data, Direction.DOWN);
		int particlePass = particleLayout.inverted() ? 1 : 0;
		var particle = sprite(particleLayout.pattern(), particlePass);
		var types = renderTypes(kind);
		// The override list is empty because item resolution happens in DesignedOverrides before a
		// concrete model is reached.
		return new SimpleBakedModel(List.of(), culled, true, true, true, particle, BLOCK_TRANSFORMS, ItemOverrides.EMPTY, types);
	}

	/**
	 * The facing rotation is applied first and the Y rotation second, so vertices are spun by
	 * quarter turns of data.rotation() about Y before being tipped toward the facing. Inventory
	 * models skip the facing and keep only the spin, so rotation 1 there is a single 90-degree
	 * turn about Y.
	 */
	static Matrix4f transform(Direction facing, DesignData data, boolean inventory) {
		var matrix = new Matrix4f();
		if (!inventory)
			switch (facing) {
				case DOWN -> matrix.rotateX((float) Math.PI);
				case UP -> {
				}
				case NORTH -> matrix.rotateX(-(float) Math.PI / 2);
				case SOUTH -> matrix.rotateX((float) Math.PI / 2);
				case WEST -> matrix.rotateZ((float) Math.PI / 2);
				case EAST -> matrix.rotateZ(-(float) Math.PI / 2);
			}
		matrix.rotateY((float) Math.toRadians(90 * data.rotation()));
		return matrix;
	}

	/**
	 * The two coordinates lying in the face plane are read, and each is subtracted from 16 on
	 * return. For a placed panel's north face from (0,15,0) to (16,16,16), this gives {16, 1, 0,
	 * 0}. The default branch cannot be reached with the six directions.
	 */
	private static float[] faceUvs(Direction face, Vector3f from, Vector3f to) {
		float minU;
		float minV;
		float maxU;
		float maxV;
		switch (face) {
			case DOWN, UP -> {
				minU = from.x;
				minV = from.z;
				maxU = to.x;
				maxV = to.z;
			}
			case NORTH, SOUTH -> {
				minU = from.x;
				minV = from.y;
				maxU = to.x;
				maxV = to.y;
			}
			case WEST, EAST -> {
				minU = from.z;
				minV = from.y;
				maxU = to.z;
				maxV = to.y;
			}
			default -> throw new IllegalStateException("Unexpected face " + face);
		}
		// UVs are flipped on both axes
		return new float[] {16 - minU, 16 - minV, 16 - maxU, 16 - maxV};
	}

	/**
	 * If a pattern or pass has no sprite, the fallback is drawn instead.
	 */
	private TextureAtlasSprite sprite(String pattern, int pass) {
		var sprite = sprites.get(new SpriteKey(pattern, pass));
		return sprite != null ? sprite : fallbackParticle;
	}

	/**
	 * Glass bakes as translucent, and every other kind bakes as mipped cutout. These choices match
	 * both getRenderTypes overrides.
	 */
	private static RenderTypeGroup renderTypes(DesignedBlockKind kind) {
		if (kind == DesignedBlockKind.GLASS)
			return new RenderTypeGroup(RenderType.translucent(), Sheets.translucentItemSheet(), Sheets.translucentItemSheet());
		return new RenderTypeGroup(RenderType.cutoutMipped(), Sheets.cutoutBlockSheet(), Sheets.cutoutBlockSheet());
	}

	@Override
	public boolean useAmbientOcclusion() {
		return true;
	}

	@Override
	public boolean isGui3d() {
		return true;
	}

	@Override
	public boolean usesBlockLight() {
		return true;
	}

	@Override
	public boolean isCustomRenderer() {
		return false;
	}

	@Override
	public TextureAtlasSprite getParticleIcon() {
		return fallbackParticle;
	}

	/**
	 * The key matches the one getQuads builds for a placed block, so both share one cache entry. A
	 * missing facing falls back to UP.
	 */
	@Override
	public TextureAtlasSprite getParticleIcon(ModelData data) {
		var design = data.get(DesignedBlockEntity.DESIGN_DATA);
		if (design == null)
			return fallbackParticle;
		Direction facing = data.get(DesignedBlockEntity.DESIGN_FACING);
		if (facing == null)
			facing = Direction.UP;
		return model(new ModelKey(DesignCatalog.validate(design), facing, false)).getParticleIcon();
	}

	@Override
	public ItemTransforms getTransforms() {
		return BLOCK_TRANSFORMS;
	}

	@Override
	public ItemOverrides getOverrides() {
		return overrides;
	}

	@Override
	public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
		return kind == DesignedBlockKind.GLASS
				? ChunkRenderTypeSet.of(RenderType.translucent())
				: ChunkRenderTypeSet.of(RenderType.cutoutMipped());
	}

	@Override
	public List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) {
		return List.of(kind == DesignedBlockKind.GLASS
				? Sheets.translucentItemSheet()
				: Sheets.cutoutBlockSheet());
	}

	/**
	 * Only this model's own item kind is swapped for a concrete model, and every other stack keeps
	 * the original. A stack without a design component uses the default data.
	 */
	private final class DesignedOverrides extends ItemOverrides {
		@Nullable
		@Override
		public BakedModel resolve(BakedModel original, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
			if (!(stack.getItem() instanceof DesignedBlockItem item) || item.kind() != kind)
				return original;
			var data = stack.getOrDefault(FenrerelDataComponents.DESIGN, DesignedBlockEntity.defaultData(kind));
			// Passing UP here only fills the key, since transform ignores facing when inventory is
			// true.
			return model(new ModelKey(DesignCatalog.validate(data), Direction.UP, true));
		}
	}

	/**
	 * As a record, this has value equality and can serve as a HashMap key.
	 */
	private record SpriteKey(String pattern, int pass) {
	}

	/**
	 * The inventory flag keeps item and placed models apart, because panels differ in shape and
	 * facing between the two.
	 */
	private record ModelKey(DesignData data, Direction facing, boolean inventory) {
	}
}
