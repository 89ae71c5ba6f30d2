// Stand-in for Forestry's GeneticTranslationKeys (not the real library): only what this project calls.
package forestry.api.core.genetics;

import net.minecraft.resources.ResourceLocation;

public final class GeneticTranslationKeys {
	private GeneticTranslationKeys() {
	}

	/** e.g. ("allele", binniebotany:flower, binniebotany:rose) gives "allele.binniebotany.flower.binniebotany.rose". */
	public static String createTranslationKey(String prefix, ResourceLocation owner, ResourceLocation value) {
		return prefix + "." + owner.getNamespace() + "." + owner.getPath().replace('/', '.') + "."
			+ value.getNamespace() + "." + value.getPath().replace('/', '.');
	}
}
