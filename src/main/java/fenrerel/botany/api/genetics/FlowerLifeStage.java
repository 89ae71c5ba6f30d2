package fenrerel.botany.api.genetics;

import fenrerel.botany.registry.BotanyContent;

import forestry.api.core.genetics.ILifeStage;

import java.util.Locale;

import net.minecraft.world.item.Item;

/**
 * The three item forms of a flower; each is carried by the item of the same name.
 */
public enum FlowerLifeStage implements ILifeStage {
	FLOWER,
	POLLEN,
	SEED;

	@Override
	public String getSerializedName() {
		// The serialized name is the lower-cased constant, e.g. POLLEN becomes pollen.
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public Item getItemForm() {
		// The switch has no default, so adding a stage fails to compile until it names its item.
		return switch (this) {
			case FLOWER -> BotanyContent.FLOWER.get();
			case POLLEN -> BotanyContent.POLLEN.get();
			case SEED -> BotanyContent.SEED.get();
		};
	}
}
