/*
 * Declares three fertiliser item tag keys in the binniebotany namespace, so "fertilisers/acid"
 * becomes binniebotany:fertilisers/acid. The keys only name the tags. Their members come from tag
 * data.
 */
package fenrerel.botany.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Item tags used by Botany consumers. */
public class BotanyItemTags {
	public static final TagKey<Item> NUTRIENT_FERTILISERS = tag("fertilisers/nutrient");
	public static final TagKey<Item> ACID_FERTILISERS = tag("fertilisers/acid");
	public static final TagKey<Item> ALKALINE_FERTILISERS = tag("fertilisers/alkaline");

	private BotanyItemTags() {}

	private static TagKey<Item> tag(String path) {
		return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("binniebotany", path));
	}
}
