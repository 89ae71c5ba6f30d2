/*
 * Registers one tag-based Forestry flower type for each name in the fixed list. Each type is
 * backed by the block tag binniebees:flowers/<name> and stored under
 * binniebees:flower_type_<name>, and the caller gets back how many were registered.
 */
package fenrerel.bees.forestry;

import forestry.api.plugin.IGeneticRegistration;
import forestry.core.engine.genetics.flowers.TagFlowerType;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class LegacyBeeFlowerTypes {
	private static final List<String> TYPES = List.of(
			"sugar",
			"dead",
			"water",
			"book",
			"sapling",
			"redstone",
			"wood",
			"rock",
			"leaves",
			"fruit",
			"mystical"
	);

	private LegacyBeeFlowerTypes() {
	}

	public static int register(IGeneticRegistration genetics) {
		// Types are registered in list order: for "sugar", the tag is binniebees:flowers/sugar and
		// the type id is binniebees:flower_type_sugar.
		for (String type : TYPES) {
			ResourceLocation tagId = ResourceLocation.fromNamespaceAndPath("binniebees", "flowers/" + type);
			TagKey<Block> tag = TagKey.create(Registries.BLOCK, tagId);
			genetics.registerFlowerType(ResourceLocation.fromNamespaceAndPath("binniebees", "flower_type_" + type), new TagFlowerType(tag, true));
		}
		return TYPES.size();
	}
}
