package fenrerel.design.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Item tags of the materials the designers accept: planks for the woodworker and panelworker,
 * glass for the glassworker and ceramic for the tileworker.
 */
public final class DesignerMaterialTags {
	public static final TagKey<Item> WOOD = tag("designer_materials/wood");
	public static final TagKey<Item> GLASS = tag("designer_materials/glass");
	public static final TagKey<Item> CERAMIC = tag("designer_materials/ceramic");

	private DesignerMaterialTags() {
	}

	private static TagKey<Item> tag(String path) {
		// Gives ids like "binniedesign:designer_materials/wood"; the tag data files must use these
		// exact paths.
		return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("binniedesign", path));
	}
}
