// Stand-in for Forestry's ISpeciesType (not the real library): only what this project calls.
package forestry.api.core.genetics;

import com.google.common.collect.ImmutableMap;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.plugin.IForestryPlugin;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A kind of organism (bee, tree, ...): its karyotype, species, life stages and mutations. */
public interface ISpeciesType<S extends ISpecies<I>, I extends IIndividual> {
	ResourceLocation id();

	IKaryotype getKaryotype();

	/** All registered species in registration order. */
	List<S> getAllSpecies();

	/** Throws for an unknown id. */
	S getSpecies(ResourceLocation id);

	@Nullable
	S getSpeciesSafe(ResourceLocation id);

	int getSpeciesCount();

	/** The species named by the karyotype's default species allele. */
	S getDefaultSpecies();

	List<ILifeStage> getLifeStages();

	ILifeStage getDefaultStage();

	/** Stage shown for a mutation slot: 0 first parent, 1 second parent, 2 result. */
	ILifeStage getTypeForMutation(int position);

	IMutationManager<S> getMutations();

	void setMutations(IMutationManager<S> mutations);

	default Component getDisplayName() {
		return Component.translatable("species_type." + id().getNamespace() + "." + id().getPath());
	}

	boolean isMember(IIndividual individual);

	Codec<? extends I> getIndividualCodec();

	default ItemStack createStack(I individual, ILifeStage stage) {
		return individual.createStack(stage);
	}

	default ItemStack createDefaultStack() {
		return getDefaultSpecies().createStack(getDefaultStage());
	}

	IBreedingTracker getBreedingTracker(LevelAccessor level, @Nullable GameProfile profile);

	String getBreedingTrackerFile(@Nullable GameProfile profile);

	IBreedingTracker createBreedingTracker();

	IBreedingTracker createBreedingTracker(CompoundTag nbt);

	void initializeBreedingTracker(IBreedingTracker tracker, @Nullable Level level, @Nullable GameProfile profile);

	float getResearchSuitability(S species, ItemStack stack);

	List<ItemStack> getResearchBounty(S species, Level level, GameProfile researcher, I individual, int bountyLevel);

	/** Builds this type's species; called once by the plugin host after every plugin registered. */
	ImmutableMap<ResourceLocation, S> handleSpeciesRegistration(List<IForestryPlugin> plugins);

	/** Receives the built species (also after a reload rebuilt them). */
	void onSpeciesRegistered(ImmutableMap<ResourceLocation, S> allSpecies);
}
