/*
 * Registers the flower species type with the Forestry genetics engine, building its color and
 * effect tables, every species with its genome, and the mutation list from LegacyFlowerCatalog.
 * handleSpeciesRegistration must run first: it fills the colors and effects maps that the color
 * and effect lookups read, and the species it returns are later looked up by id when
 * onSpeciesRegistered builds mutations. The remaining overrides connect flower breeding trackers,
 * the individual codec, and research scoring and rewards to the shared SpeciesType behaviour.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import forestry.api.IForestryApi;
import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.IBreedingTracker;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.plugin.IForestryPlugin;
import forestry.api.plugin.IGenomeBuilder;
import forestry.api.plugin.ISpeciesTypeBuilder;
import forestry.core.engine.genetics.BreedingTracker;
import forestry.core.engine.genetics.MutationManager;
import forestry.core.engine.genetics.SpeciesType;
import forestry.core.engine.genetics.mutations.Mutation;
import forestry.core.engine.genetics.root.BreedingTrackerManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public final class FlowerSpeciesType extends SpeciesType<IFlowerSpecies, IFlower> implements IFlowerSpeciesType {

	/**
	 * Filled by handleSpeciesRegistration and null before it runs; maps a color id to its
	 * FlowerColor.
	 */
	@Nullable
	private ImmutableMap<ResourceLocation, FlowerColor> colors;
	/**
	 * Also set in handleSpeciesRegistration, and it holds only the no-op effect, so any other
	 * effect id finds no entry.
	 */
	@Nullable
	private ImmutableMap<ResourceLocation, FlowerEffect> effects;

	/**
	 * Always registers under the FlowerSpeciesTypes.FLOWER id, whatever karyotype and builder are
	 * passed.
	 */
	public FlowerSpeciesType(IKaryotype karyotype, ISpeciesTypeBuilder builder) {
		super(FlowerSpeciesTypes.FLOWER, karyotype, builder);
	}

	/**
	 * Looks up the registered instance through the genetic manager, using the same id the
	 * constructor passes to super.
	 */
	public static IFlowerSpeciesType get() {
		return IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(FlowerSpeciesTypes.FLOWER, IFlowerSpeciesType.class);
	}

	/**
	 * Passes a label to requireValue for its message; getColorSafe below goes through valueSafe
	 * instead and may return null.
	 */
	@Override
	public FlowerColor getColor(ResourceLocation id) {
		return requireValue(this.colors, id, "flower color");
	}

	@Override
	@Nullable
	public FlowerColor getColorSafe(ResourceLocation id) {
		return valueSafe(this.colors, id);
	}

	@Override
	public FlowerEffect getEffect(ResourceLocation id) {
		return requireValue(this.effects, id, "flower effect");
	}

	@Override
	@Nullable
	public FlowerEffect getEffectSafe(ResourceLocation id) {
		return valueSafe(this.effects, id);
	}

	/**
	 * Builds the lookup tables and the species in catalog order. Colors are stored before the
	 * species loop because each species reads its primary color from this.colors to set its
	 * escritoire text color, so swapping these steps would leave the map null at that point.
	 */
	@Override
	public ImmutableMap<ResourceLocation, IFlowerSpecies> handleSpeciesRegistration(List<IForestryPlugin> plugins) {
		ImmutableMap.Builder<ResourceLocation, FlowerColor> colors = ImmutableMap.builderWithExpectedSize(LegacyFlowerCatalog.INSTANCE.colors().size());
		for (LegacyFlowerCatalog.ColorDef color : LegacyFlowerCatalog.INSTANCE.colors()) {
			colors.put(color.id(), new FlowerColor(color.id(), color.rgb(), color.wiltedRgb(), color.dominant()));
		}
		// buildOrThrow rejects a repeated color id rather than keeping one of the two entries.
		this.colors = colors.buildOrThrow();
		this.effects = ImmutableMap.of(NoFlowerEffect.ID, NoFlowerEffect.INSTANCE);

		LinkedHashMap<ResourceLocation, IFlowerSpecies> species = new LinkedHashMap<>();
		for (LegacyFlowerCatalog.SpeciesDef definition : LegacyFlowerCatalog.INSTANCE.species()) {
			// Temperature names are upper-cased with Locale.ROOT before valueOf, so "normal" is
			// looked up as "NORMAL", and an unknown name throws. The moisture name is used twice:
			// once as the soil moisture and once, through toHumidity, as the climate humidity.
			FlowerSpeciesBuilder builder = new FlowerSpeciesBuilder(definition.id(), definition.genus(), definition.species())
					.setDominant(definition.dominant()).setAuthority(definition.authority())
					.setTemperature(TemperatureType.valueOf(definition.temperature().toUpperCase(Locale.ROOT)))
					.setHumidity(toHumidity(definition.moisture()))
					.setMoisture(SoilMoisture.byName(definition.moisture()))
					.setAcidity(SoilAcidity.byName(definition.acidity())).setFlowerType(definition.type())
					.setSections(definition.sections())
					.setEscritoireColor(TextColor.fromRgb(this.getColor(definition.allele("primary").resourceValue()).rgb()));
			// The genome callback is set before buildGenome, which receives a fresh genome builder
			// from this type's karyotype.
			builder.setGenome(genome -> setGenome(definition, genome));
			IGenome genome = builder.buildGenome(this.karyotype.createGenomeBuilder());
			IFlowerSpecies value = builder.createSpeciesFactory().create(definition.id(), this, genome, builder);
			// LinkedHashMap keeps catalog order, and ImmutableMap.copyOf keeps that order in the
			// returned map. A repeated id stops registration instead of replacing the earlier
			// species.
			if (species.put(definition.id(), value) != null) {
				throw new IllegalStateException("Duplicate flower species " + definition.id());
			}
		}
		return ImmutableMap.copyOf(species);
	}

	/**
	 * Sets each catalog allele on its chromosome and carries over that allele's own dominance
	 * flag. setRemainingDefault then fills any chromosome not set here with its default.
	 */
	private static void setGenome(LegacyFlowerCatalog.SpeciesDef definition, IGenomeBuilder genome) {
		genome.set(FlowerChromosomes.SPECIES, new Allele(definition.id(), definition.dominant()));
		setReference(genome, FlowerChromosomes.PRIMARY_COLOR, definition.allele("primary"));
		setReference(genome, FlowerChromosomes.SECONDARY_COLOR, definition.allele("secondary"));
		setData(genome, FlowerChromosomes.FERTILITY, definition.allele("fertility").intValue(), definition.allele("fertility").dominant());
		// Territory is stored as three integers, read in order into the x, y and z of a Vec3i; for
		// example, [9, 3, 9] becomes Vec3i(9, 3, 9).
		int[] territory = definition.allele("territory").intArray();
		setData(genome, FlowerChromosomes.TERRITORY, new Vec3i(territory[0], territory[1], territory[2]), definition.allele("territory").dominant());
		setReference(genome, FlowerChromosomes.EFFECT, definition.allele("effect"));
		setData(genome, FlowerChromosomes.LIFESPAN, definition.allele("lifespan").intValue(), definition.allele("lifespan").dominant());
		// Tolerance names are passed to valueOf unchanged, unlike temperature, so the catalog must
		// spell them exactly as the ToleranceType constants.
		setData(genome, FlowerChromosomes.TEMPERATURE_TOLERANCE, ToleranceType.valueOf(definition.allele("temperature_tolerance").stringValue()), definition.allele("temperature_tolerance").dominant());
		setData(genome, FlowerChromosomes.HUMIDITY_TOLERANCE, ToleranceType.valueOf(definition.allele("humidity_tolerance").stringValue()), definition.allele("humidity_tolerance").dominant());
		setData(genome, FlowerChromosomes.PH_TOLERANCE, ToleranceType.valueOf(definition.allele("ph_tolerance").stringValue()), definition.allele("ph_tolerance").dominant());
		setData(genome, FlowerChromosomes.SAPPINESS, definition.allele("sappiness").floatValue(), definition.allele("sappiness").dominant());
		setReference(genome, FlowerChromosomes.STEM, definition.allele("stem"));
		genome.setRemainingDefault();
	}

	private static void setReference(IGenomeBuilder genome, IChromosome<ResourceLocation> chromosome, LegacyFlowerCatalog.AlleleDef allele) {
		genome.set(chromosome, new Allele(allele.resourceValue(), allele.dominant()));
	}

	private static <V> void setData(IGenomeBuilder genome, IChromosome<V> chromosome, V value, boolean dominant) {
		genome.set(chromosome, new Allele(value, dominant));
	}

	/**
	 * The switch expression has no default, so it compiles only while it names every SoilMoisture
	 * constant. Any new moisture value needs a humidity here.
	 */
	private static HumidityType toHumidity(String moisture) {
		return switch (SoilMoisture.byName(moisture)) {
			case DRY -> HumidityType.ARID;
			case NORMAL -> HumidityType.NORMAL;
			case DAMP -> HumidityType.DAMP;
		};
	}

	@Override
	public void onSpeciesRegistered(ImmutableMap<ResourceLocation, IFlowerSpecies> allSpecies) {
		super.onSpeciesRegistered(allSpecies);
		ImmutableList.Builder<IMutation<IFlowerSpecies>> mutations = ImmutableList.builderWithExpectedSize(LegacyFlowerCatalog.INSTANCE.mutations().size());
		for (LegacyFlowerCatalog.MutationDef definition : LegacyFlowerCatalog.INSTANCE.mutations()) {
			IFlowerSpecies first = this.getSpecies(definition.first());
			IFlowerSpecies second = this.getSpecies(definition.second());
			IFlowerSpecies result = this.getSpecies(definition.result());
			// The catalog stores chance as a whole percentage, which is divided here into a
			// fraction: 25 becomes 0.25f.
			mutations.add(new Mutation<>(this, first, second, result, Map.of(), definition.chance() / 100f, java.util.List.of()));
		}
		this.setMutations(new MutationManager<>(mutations.build()));
	}

	@Override
	public boolean isMember(IIndividual individual) {
		// Membership is checked by interface alone, so any IFlower implementation counts.
		return individual instanceof IFlower;
	}

	@Override
	public IBreedingTracker getBreedingTracker(LevelAccessor level, @Nullable GameProfile profile) {
		return BreedingTrackerManager.INSTANCE.getTracker(this, level, profile);
	}

	@Override
	public String getBreedingTrackerFile(@Nullable GameProfile profile) {
		// A null profile gives the shared name BotanistTracker.common; otherwise the profile's id
		// is appended after the dot.
		return "BotanistTracker." + (profile == null ? "common" : profile.getId());
	}

	@Override
	public IBreedingTracker createBreedingTracker() {
		return new FlowerBreedingTracker();
	}

	@Override
	public IBreedingTracker createBreedingTracker(CompoundTag nbt) {
		// A fresh tracker is created and then filled from the saved tag.
		FlowerBreedingTracker tracker = new FlowerBreedingTracker();
		tracker.load(nbt);
		return tracker;
	}

	@Override
	public void initializeBreedingTracker(IBreedingTracker tracker, @Nullable Level world, @Nullable GameProfile profile) {
		// Only trackers extending BreedingTracker receive the level and player; any other tracker
		// is left untouched.
		if (tracker instanceof BreedingTracker breedingTracker) {
			breedingTracker.setLevel(world);
			breedingTracker.setUsername(profile);
		}
	}

	@Override
	public Codec<? extends IFlower> getIndividualCodec() {
		return FlowerIndividual.CODEC;
	}

	@Override
	public float getResearchSuitability(IFlowerSpecies species, ItemStack stack) {
		// Flower items always score the full 1.0, and any other item falls back to the inherited
		// rating.
		return stack.getItem() instanceof FlowerItem ? 1.0f : super.getResearchSuitability(species, stack);
	}

	@Override
	public List<ItemStack> getResearchBounty(IFlowerSpecies species, Level level, GameProfile researcher, IFlower individual, int bountyLevel) {
		List<ItemStack> bounty = super.getResearchBounty(species, level, researcher, individual, bountyLevel);
		// The pollen reward chance grows with bountyLevel in sixteenths. A level of 4 gives 4/16 =
		// 0.25, and 16 or more makes the reward certain because nextFloat stays below 1.
		if (level.random.nextFloat() < bountyLevel / 16f) {
			bounty.add(individual.createStack(FlowerLifeStage.POLLEN));
		}
		return bounty;
	}
}
