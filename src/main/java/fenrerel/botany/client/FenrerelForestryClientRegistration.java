package fenrerel.botany.client;

import fenrerel.trees.forestry.LegacyTreeCatalog;

import forestry.api.client.ForestryLeafSprites;
import forestry.api.client.plugin.IClientRegistration;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

/**
 * The suite's callback for Forestry's client registration: each catalog tree species gets the
 * Forestry leaf sprite of its leaf type and, where the catalog names a sapling type, that type's
 * sapling block and item models. Flower items pick their models by custom model data
 * (FlowerItemModels), which needs no Forestry renderer.
 */
public final class FenrerelForestryClientRegistration implements Consumer<IClientRegistration> {
	@Override
	public void accept(IClientRegistration registration) {
		for (LegacyTreeCatalog.TreeBinding tree : LegacyTreeCatalog.load().species()) {
			// Catalog ids are paths in the binnietrees namespace.
			ResourceLocation species = ResourceLocation.fromNamespaceAndPath("binnietrees", tree.id());
			// valueOf throws for a leaf type with no ForestryLeafSprites constant; the
			// upper-casing lets the catalog use any case.
			registration.setLeafSprite(species, ForestryLeafSprites.valueOf(tree.leafType().toUpperCase(Locale.ROOT)));
			// A species without a sapling type gets no sapling models here.
			if (tree.saplingType() != null) {
				registration.setSaplingModel(species, ResourceLocation.fromNamespaceAndPath("binnietrees", "block/sapling/" + tree.saplingType()),
					ResourceLocation.fromNamespaceAndPath("binnietrees", "item/sapling/" + tree.saplingType()));
			}
		}
	}
}
