/*
 * Models one flower as a genetic individual. The living-individual base class holds the genome,
 * mate, analysis flag and health. This class adds four flower fields: generation, age (0–15),
 * wilted and flowered. These four move together through the codec as an optional "flower_state"
 * record, through copyPropertiesTo, and through item stack data components, so a new field must be
 * added in all three places. age() advances the age counter and marks the flower wilted when it is
 * dead or low on health. createOffspring either clones the genome when there is no mate or breeds
 * through the shared offspring helper, with mutateParent supplying color mixes and species
 * mutations.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.client.FlowerItemModels;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.core.registry.FenrerelDataComponents;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.IForestryApi;
import forestry.api.core.climate.IClimateProvider;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividualLiving;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.core.engine.genetics.IndividualLiving;
import forestry.core.engine.genetics.mutations.Mutation;
import forestry.core.platform.util.SpeciesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;

public final class FlowerIndividual extends IndividualLiving<IFlowerSpecies, IFlower, IFlowerSpeciesType>
        implements IFlower {
    /**
     * Decodes the base living fields plus an optional flower_state record. A stack or tag without
     * flower_state decodes as FlowerState.DEFAULT, and the private constructor then clamps
     * whatever values arrive.
     */
    public static final Codec<FlowerIndividual> CODEC = RecordCodecBuilder.create(instance -> {
        Codec<IGenome> genomeCodec = FlowerSpeciesType.get().getKaryotype().getGenomeCodec();
        return IndividualLiving.livingFields(instance, genomeCodec)
                .and(FlowerState.CODEC.optionalFieldOf("flower_state", FlowerState.DEFAULT)
                        .forGetter(flower -> new FlowerState(
                                flower.generation,
                                flower.age,
                                flower.wilted,
                                flower.flowered)))
                .apply(instance, (genome, mate, analyzed, health, maxHealth, state) -> new FlowerIndividual(
                        genome,
                        mate,
                        analyzed,
                        health,
                        maxHealth,
                        state));
    });

    private int generation;
    private int age;
    private boolean wilted;
    private boolean flowered;

    /**
     * Builds a fresh individual with no mate and not analyzed. Health and max health both come
     * from the active LIFESPAN value, and the flower state is the default one.
     */
    public FlowerIndividual(IGenome genome) {
        this(genome,
                Optional.empty(),
                false,
                genome.getActiveValue(FlowerChromosomes.LIFESPAN),
                genome.getActiveValue(FlowerChromosomes.LIFESPAN),
                FlowerState.DEFAULT);
    }

    private FlowerIndividual(
            IGenome genome,
            Optional<IGenome> mate,
            boolean analyzed,
            int health,
            int maxHealth,
            FlowerState state) {
        super(genome, mate, analyzed, health, maxHealth);
        // Values from outside are normalised here: a negative generation becomes 0, and age is
        // held to 0..15, so a stored age of 20 loads as 15.
        this.generation = Math.max(0, state.generation());
        this.age = Mth.clamp(state.age(), 0, 15);
        this.wilted = state.wilted();
        this.flowered = state.flowered();
    }

    /**
     * Returns LIFESPAN, the same chromosome whose active value sets starting and maximum health in
     * the public constructor.
     */
    protected IChromosome<Integer> getLifespanChromosome() {
        return FlowerChromosomes.LIFESPAN;
    }

    @Override
    public int getGeneration() {
        return generation;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        // Uses the same 0..15 clamp as loading, so repeated aging past 15 stays at 15.
        this.age = Mth.clamp(age, 0, 15);
    }

    @Override
    public boolean hasFlowered() {
        return flowered;
    }

    @Override
    public void setFlowered(boolean flowered) {
        this.flowered = flowered;
    }

    @Override
    public boolean isWilted() {
        return wilted;
    }

    @Override
    public void setWilted(boolean wilted) {
        this.wilted = wilted;
    }

    @Override
    public void age(Level level, float ageStep) {
        super.age(level, ageStep);
        // Any positive step advances age by at least one, even a fractional one such as 0.3; a
        // step of 2.7 floors to 2. A zero or negative step leaves age unchanged, though the base
        // aging above still runs.
        if (ageStep > 0.0F) {
            int wholeSteps = Math.max(1, Mth.floor(ageStep));
            setAge(age + wholeSteps);
        }
        // The wilt threshold is a quarter of max health but never below 1. With a max of 20 the
        // threshold is 5, so health 5 or lower wilts; with a max of 3, 3/4 is 0 and the threshold
        // becomes 1. Nothing here clears wilted again; only setWilted or a new individual resets
        // it.
        if (!isAlive() || getHealth() <= Math.max(1, getMaxHealth() / 4)) {
            this.wilted = true;
        }
    }

    @Override
    public List<IFlower> createOffspring(Level level, BlockPos pos, IFlower other, int requestedCount) {
        // With no other flower given, this uses the mate genome held by the base class. If that is
        // null too, the clone branch below runs.
        IGenome mateGenome = other == null ? mate : other.getGenome();
        int fertility = Math.max(1, genome.getActiveValue(FlowerChromosomes.FERTILITY));
        // Fertility is floored to 1, and the requested count is held between 1 and fertility. For
        // example, a request of 5 with fertility 3 yields 3, and a request of 0 yields 1.
        int count = Mth.clamp(requestedCount, 1, fertility);
        ArrayList<IFlower> offspring = new ArrayList<>(count);
        if (mateGenome == null) {
            for (int i = 0; i < count; i++) {
                // Clones keep the parent's generation but get fresh health and the default age,
                // wilted and flowered values from the public constructor.
                FlowerIndividual clone = new FlowerIndividual(genome);
                clone.generation = generation;
                offspring.add(clone);
            }
            return List.copyOf(offspring);
        }
        for (int i = 0; i < count; i++) {
            // SpeciesUtil builds each child from both genomes using the level's random. The
            // mutator may hand back replacement allele pairs, or null for no change.
            SpeciesUtil.ISpeciesMutator mutator = (first, second) -> mutateParent(level, pos, first, second);
            FlowerIndividual child = SpeciesUtil.createOffspring(
                    level.random,
                    genome,
                    mateGenome,
                    mutator,
                    FlowerIndividual::new);
            // With no other flower given, this individual's own generation counts for both
            // parents. Parents at generations 2 and 5 give a child at generation 6.
            int mateGeneration = other == null ? generation : other.getGeneration();
            child.generation = Math.max(generation, mateGeneration) + 1;
            child.age = 0;
            child.wilted = false;
            child.flowered = false;
            offspring.add(child);
        }
        return List.copyOf(offspring);
    }

    /**
     * Returns either the allele pairs of a successful species mutation or the first parent's pairs
     * with color mixes applied. It returns null when neither happens. A successful species
     * mutation returns its own result alleles and discards any color changes made beforehand.
     */
    @Nullable
    private static ImmutableList<AllelePair<?>> mutateParent(
            Level level,
            BlockPos pos,
            IGenome parentOne,
            IGenome parentTwo) {
        IGenome firstGenome;
        IGenome secondGenome;
        IFlowerSpecies firstSpecies;
        IFlowerSpecies secondSpecies;
        // A coin flip chooses which parent supplies its active species and which supplies its
        // inactive one. The same flip picks whose genome is the base for color edits.
        if (level.random.nextBoolean()) {
            firstGenome = parentOne;
            secondGenome = parentTwo;
            firstSpecies = parentOne.resolveActive(FlowerChromosomes.SPECIES);
            secondSpecies = parentTwo.resolveInactive(FlowerChromosomes.SPECIES);
        } else {
            firstGenome = parentTwo;
            secondGenome = parentOne;
            firstSpecies = parentTwo.resolveActive(FlowerChromosomes.SPECIES);
            secondSpecies = parentOne.resolveInactive(FlowerChromosomes.SPECIES);
        }

        // Copies the first genome's allele pairs in karyotype order, so mutateColor can replace an
        // entry by its chromosome index.
        ArrayList<AllelePair<?>> changed = new ArrayList<>(firstGenome.getAllelePairs());
        boolean didColorMutation = false;
        // The non-short-circuit |= makes all three chromosomes get their own mixing roll, even
        // after one has already succeeded.
        didColorMutation |= mutateColor(level, firstGenome, secondGenome, FlowerChromosomes.PRIMARY_COLOR, changed);
        didColorMutation |= mutateColor(level, firstGenome, secondGenome, FlowerChromosomes.SECONDARY_COLOR, changed);
        didColorMutation |= mutateColor(level, firstGenome, secondGenome, FlowerChromosomes.STEM, changed);

        // The climate at the breeding position feeds each mutation's chance.
        IClimateProvider climate = IForestryApi.INSTANCE.getClimateManager()
                .createClimateProvider(level, pos);
        IFlowerSpeciesType flowerType = firstSpecies.getType();
        for (IMutation<IFlowerSpecies> mutation : flowerType.getMutations()
                .getCombinationsShuffled(firstSpecies, secondSpecies, level.random)) {
            float chance = Mutation.getChance(mutation, level, pos, firstGenome, secondGenome, climate);
            // The chance is compared against nextFloat in 0..1. The first mutation to succeed in
            // shuffled order is returned, so the order matters when several apply.
            if (chance > 0.0F && level.random.nextFloat() < chance) {
                return mutation.getResultAlleles();
            }
        }
        return didColorMutation ? ImmutableList.copyOf(changed) : null;
    }

    /**
     * Equal colors never mix. Otherwise the catalog's mix chance is a percentage: a chance of 25
     * succeeds when nextFloat*100 is below 25, about one time in four. On success, the result
     * color is written as a pair with the same allele on both sides.
     */
    private static boolean mutateColor(
            Level level,
            IGenome firstGenome,
            IGenome secondGenome,
            IChromosome<ResourceLocation> chromosome,
            List<AllelePair<?>> result) {
        ResourceLocation first = firstGenome.getActiveValue(chromosome);
        ResourceLocation second = secondGenome.getActiveValue(chromosome);
        if (first.equals(second)) {
            return false;
        }
        LegacyFlowerCatalog.ColorMixDef mix = LegacyFlowerCatalog.INSTANCE.colorMix(first, second);
        if (mix == null || level.random.nextFloat() * 100.0F >= mix.chance()) {
            return false;
        }
        // This relies on the karyotype's chromosome list lining up with the order of
        // getAllelePairs copied into the result list.
        int index = firstGenome.getKaryotype().getChromosomes().indexOf(chromosome);
        FlowerColor color = FlowerSpeciesType.get().getColor(mix.result());
        result.set(index, AllelePair.both(new Allele(color.id(), color.dominant())));
        return true;
    }

    @Override
    protected void copyPropertiesTo(IFlower other) {
        super.copyPropertiesTo(other);
        // The cast requires the target to be a FlowerIndividual; any other IFlower implementation
        // throws ClassCastException here.
        FlowerIndividual flower = (FlowerIndividual) other;
        flower.generation = generation;
        flower.age = age;
        flower.wilted = wilted;
        flower.flowered = flowered;
    }

    @Override
    protected void savePropertiesToStack(ItemStack stack) {
        super.savePropertiesToStack(stack);
        // Writes the four flower fields as separate data components, which loadPropertiesFromStack
        // reads back.
        stack.set(FenrerelDataComponents.FLOWER_GENERATION, generation);
        stack.set(FenrerelDataComponents.FLOWER_AGE, age);
        stack.set(FenrerelDataComponents.FLOWER_WILTED, wilted);
        stack.set(FenrerelDataComponents.FLOWER_FLOWERED, flowered);
        // Only flower-stage items get a model selector. It is the flower type path's index in
        // FlowerItemModels plus one, so index 0 becomes 1, and an unknown type (negative index)
        // leaves the component unset.
        if (stack.is(BotanyContent.FLOWER.get())) {
            String type = getSpecies().flowerType().getPath();
            int index = FlowerItemModels.index(type);
            if (index >= 0) {
                stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(index + 1));
            }
        }
    }

    @Override
    public void loadPropertiesFromStack(ItemStack stack) {
        super.loadPropertiesFromStack(stack);
        // Missing components default to 0 or false, and the same clamps as the constructor apply.
        generation = Math.max(0, stack.getOrDefault(FenrerelDataComponents.FLOWER_GENERATION, 0));
        age = Mth.clamp(stack.getOrDefault(FenrerelDataComponents.FLOWER_AGE, 0), 0, 15);
        wilted = stack.getOrDefault(FenrerelDataComponents.FLOWER_WILTED, false);
        // Stacks without a stored flowered flag count as flowered once past the youngest ages
        flowered = stack.has(FenrerelDataComponents.FLOWER_FLOWERED)
                ? stack.getOrDefault(FenrerelDataComponents.FLOWER_FLOWERED, false)
                : age > 1;
    }

    /**
     * Each field is optional with its own default, so a partly filled record still decodes.
     */
    private static record FlowerState(int generation, int age, boolean wilted, boolean flowered) {
        private static final FlowerState DEFAULT = new FlowerState(0, 0, false, false);
        private static final Codec<FlowerState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.optionalFieldOf("generation", 0).forGetter(FlowerState::generation),
                Codec.INT.optionalFieldOf("age", 0).forGetter(FlowerState::age),
                Codec.BOOL.optionalFieldOf("wilted", false).forGetter(FlowerState::wilted),
                Codec.BOOL.optionalFieldOf("flowered", false).forGetter(FlowerState::flowered)
        ).apply(instance, FlowerState::new));
    }
}
