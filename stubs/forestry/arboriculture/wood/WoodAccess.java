// Stand-in for Forestry's WoodAccess (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Lookup of wood blocks, items and log tags by (wood type, block kind, fireproof). */
public final class WoodAccess {
	public static final WoodAccess INSTANCE = new WoodAccess();

	private record Key(IWoodType type, WoodBlockKind kind, boolean fireproof) {
	}

	private record Entry(BlockState state, Supplier<Item> item) {
	}

	public record LogTags(TagKey<Block> blocks, TagKey<Item> items) {
	}

	private final Map<Key, Entry> entries = new HashMap<>();
	private final Map<Key, LogTags> logTags = new HashMap<>();

	/** Knows Minecraft's own logs from the start; mods register theirs. */
	private WoodAccess() {
		// Only the oak and jungle logs are known from the start in this stub, unlike Forestry,
		// whose WoodAccess also registers the other vanilla wood kinds, such as planks, slabs and
		// stairs.
		register(VanillaWoodType.OAK, WoodBlockKind.LOG, false, Blocks.OAK_LOG.defaultBlockState(), () -> Items.OAK_LOG);
		register(VanillaWoodType.JUNGLE, WoodBlockKind.LOG, false, Blocks.JUNGLE_LOG.defaultBlockState(), () -> Items.JUNGLE_LOG);
	}

	public void register(IWoodType type, WoodBlockKind kind, boolean fireproof, BlockState state, Supplier<Item> item) {
		entries.put(new Key(type, kind, fireproof), new Entry(state, item));
	}

	public void registerLogTag(IWoodType type, boolean fireproof, TagKey<Block> blockTag, TagKey<Item> itemTag) {
		logTags.put(new Key(type, WoodBlockKind.LOG, fireproof), new LogTags(blockTag, itemTag));
	}

	@Nullable
	public BlockState getBlock(IWoodType type, WoodBlockKind kind, boolean fireproof) {
		Entry entry = entries.get(new Key(type, kind, fireproof));
		return entry == null ? null : entry.state();
	}

	public ItemStack getStack(IWoodType type, WoodBlockKind kind, boolean fireproof) {
		Entry entry = entries.get(new Key(type, kind, fireproof));
		return entry == null ? ItemStack.EMPTY : new ItemStack(entry.item().get());
	}

	@Nullable
	public LogTags getLogTags(IWoodType type, boolean fireproof) {
		return logTags.get(new Key(type, WoodBlockKind.LOG, fireproof));
	}
}
