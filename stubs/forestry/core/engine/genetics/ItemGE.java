// Stand-in for Forestry's genetic item base (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import com.mojang.serialization.Codec;

import forestry.api.IForestryApi;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An item whose stacks carry an individual (in the INDIVIDUAL data component) in one life stage.
 * The component's codec stores the species type id next to the individual's own codec.
 */
public class ItemGE extends Item {
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static final Codec<IIndividual> INDIVIDUAL_CODEC = ResourceLocation.CODEC.<IIndividual>dispatch("type",
		individual -> individual.getType().id(),
		id -> ((Codec) IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(id).getIndividualCodec()).fieldOf("individual"));
	public static final DataComponentType<IIndividual> INDIVIDUAL = DataComponentType.<IIndividual>builder().persistent(INDIVIDUAL_CODEC).build();

	private final ILifeStage stage;

	public ItemGE(Item.Properties properties, ILifeStage stage) {
		super(properties);
		this.stage = stage;
	}

	public ILifeStage getStage() {
		return stage;
	}

	/** A copy of the stored individual (changing it leaves the stack as it was), or null. */
	@Nullable
	public IIndividual getIndividualFromComponent(ItemStack stack) {
		IIndividual stored = stack.get(INDIVIDUAL);
		return stored == null ? null : stored.copy();
	}

	@Override
	public Component getName(ItemStack stack) {
		IIndividual individual = getIndividualFromComponent(stack);
		return individual == null ? super.getName(stack) : individual.getSpecies().getDisplayName();
	}

	@Nullable
	public static IIndividual getIndividual(ItemStack stack) {
		return stack.getItem() instanceof ItemGE item ? item.getIndividualFromComponent(stack) : null;
	}

	@Nullable
	public static ILifeStage getLifeStage(ItemStack stack) {
		return stack.getItem() instanceof ItemGE item && stack.get(INDIVIDUAL) != null ? item.stage : null;
	}

	/** Adds one stack of the stage per species of the type (secret species left out when hideSecrets). */
	public static void addCreativeItems(ILifeStage stage, List<ItemStack> items, boolean hideSecrets, ISpeciesType<?, ?> type) {
		for (ISpecies<?> species : type.getAllSpecies()) {
			if (!hideSecrets || !species.isSecret()) {
				items.add(species.createStack(stage));
			}
		}
	}
}
