// Stand-in for Forestry's species type base (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.authlib.GameProfile;

import forestry.api.core.genetics.IBreedingTracker;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.IMutationManager;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.plugin.IForestryPlugin;
import forestry.api.plugin.ISpeciesBuilder;
import forestry.api.plugin.ISpeciesTypeBuilder;
import forestry.apiimpl.plugin.PluginManager;
import forestry.core.engine.genetics.root.BreedingTrackerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** Keeps a species type's karyotype, stages, species (set by the host) and mutations. */
public abstract class SpeciesType<S extends ISpecies<I>, I extends IIndividual> implements ISpeciesType<S, I> {
	protected final ResourceLocation id;
	protected final IKaryotype karyotype;
	private final List<ILifeStage> stages;
	private final ILifeStage defaultStage;
	private ImmutableMap<ResourceLocation, S> species = ImmutableMap.of();
	private ImmutableList<S> speciesList = ImmutableList.of();
	private IMutationManager<S> mutations = new MutationManager<>(List.of());

	protected SpeciesType(ResourceLocation id, IKaryotype karyotype, ISpeciesTypeBuilder builder) {
		this.id = id;
		this.karyotype = karyotype;
		this.stages = List.copyOf(builder.getStages());
		this.defaultStage = builder.getDefaultStage();
	}

	/** The value for the id; throws when the map is not filled yet or has no such id. */
	protected static <V> V requireValue(@Nullable Map<ResourceLocation, V> values, ResourceLocation key, String what) {
		V value = valueSafe(values, key);
		if (value == null) {
			throw new IllegalStateException("Unknown " + what + " " + key);
		}
		return value;
	}

	@Nullable
	protected static <V> V valueSafe(@Nullable Map<ResourceLocation, V> values, ResourceLocation key) {
		return values == null ? null : values.get(key);
	}

	@Override
	public ResourceLocation id() {
		return id;
	}

	@Override
	public IKaryotype getKaryotype() {
		return karyotype;
	}

	@Override
	public List<S> getAllSpecies() {
		return speciesList;
	}

	@Override
	public S getSpecies(ResourceLocation speciesId) {
		S value = species.get(speciesId);
		if (value == null) {
			throw new IllegalStateException("Unknown " + id + " species " + speciesId);
		}
		return value;
	}

	@Override
	@Nullable
	public S getSpeciesSafe(ResourceLocation speciesId) {
		return species.get(speciesId);
	}

	@Override
	public int getSpeciesCount() {
		return species.size();
	}

	@Override
	public S getDefaultSpecies() {
		return getSpecies(karyotype.getDefaultAllele(karyotype.getSpeciesChromosome()).value());
	}

	@Override
	public List<ILifeStage> getLifeStages() {
		return stages;
	}

	@Override
	public ILifeStage getDefaultStage() {
		return defaultStage;
	}

	@Override
	public ILifeStage getTypeForMutation(int position) {
		return defaultStage;
	}

	@Override
	public IMutationManager<S> getMutations() {
		return mutations;
	}

	@Override
	public void setMutations(IMutationManager<S> mutations) {
		this.mutations = mutations;
	}

	@Override
	public boolean isMember(IIndividual individual) {
		return individual.getType() == this;
	}

	@Override
	public IBreedingTracker getBreedingTracker(LevelAccessor level, @Nullable GameProfile profile) {
		return BreedingTrackerManager.INSTANCE.getTracker(this, level, profile);
	}

	@Override
	public String getBreedingTrackerFile(@Nullable GameProfile profile) {
		return id.getPath() + "Tracker." + (profile == null ? "common" : profile.getId());
	}

	@Override
	public IBreedingTracker createBreedingTracker() {
		return new BreedingTracker(id);
	}

	@Override
	public IBreedingTracker createBreedingTracker(CompoundTag nbt) {
		BreedingTracker tracker = new BreedingTracker(id);
		tracker.load(nbt);
		return tracker;
	}

	/** A tracker's world and owner are not read by this project. */
	@Override
	public void initializeBreedingTracker(IBreedingTracker tracker, @Nullable Level level, @Nullable GameProfile profile) {
	}

	/** 1 for a stack carrying an individual of the species, else 0. */
	@Override
	public float getResearchSuitability(S species, ItemStack stack) {
		IIndividual individual = ItemGE.getIndividual(stack);
		return individual != null && individual.getSpecies().id().equals(species.id()) ? 1f : 0f;
	}

	/** With chance bountyLevel/16, a stack of the individual in the default stage. */
	@Override
	public List<ItemStack> getResearchBounty(S species, Level level, GameProfile researcher, I individual, int bountyLevel) {
		List<ItemStack> bounty = new ArrayList<>();
		if (level.random.nextFloat() < bountyLevel / 16f) {
			bounty.add(individual.createStack(defaultStage));
		}
		return bounty;
	}

	/** Builds the species from the builders the plugins registered for this type, in registration order. */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public ImmutableMap<ResourceLocation, S> handleSpeciesRegistration(List<IForestryPlugin> plugins) {
		ImmutableMap.Builder<ResourceLocation, S> built = ImmutableMap.builder();
		for (ISpeciesBuilder builder : PluginManager.getSpeciesBuilders(id)) {
			var genome = builder.buildGenome(karyotype.createGenomeBuilder());
			S value = (S) builder.createSpeciesFactory().create(builder.id(), this, genome, builder);
			built.put(builder.id(), value);
		}
		return built.buildOrThrow();
	}

	@Override
	public void onSpeciesRegistered(ImmutableMap<ResourceLocation, S> allSpecies) {
		this.species = allSpecies;
		this.speciesList = allSpecies.values().asList();
	}
}
