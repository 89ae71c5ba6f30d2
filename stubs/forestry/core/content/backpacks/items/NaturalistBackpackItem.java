// Stand-in for Forestry's NaturalistBackpackItem (not the real library): only what this project calls.
package forestry.core.content.backpacks.items;

import forestry.core.content.backpacks.BackpackDefinition;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** A backpack for individuals of one species type. */
public class NaturalistBackpackItem extends Item {
	private final ResourceLocation speciesTypeId;
	private final BackpackDefinition definition;

	public NaturalistBackpackItem(ResourceLocation speciesTypeId, BackpackDefinition definition, Item.Properties properties) {
		super(properties);
		this.speciesTypeId = speciesTypeId;
		this.definition = definition;
	}

	public ResourceLocation getSpeciesTypeId() {
		return speciesTypeId;
	}

	public BackpackDefinition getDefinition() {
		return definition;
	}
}
