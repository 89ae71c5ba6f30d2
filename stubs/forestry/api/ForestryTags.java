// Stand-in for Forestry's ForestryTags (not the real library): only what this project calls.
package forestry.api;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ForestryTags {
	private ForestryTags() {
	}

	public static final class Items {
		public static final TagKey<Item> SCOOPS = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("forestry", "scoops"));

		private Items() {
		}
	}
}
