/*
 * Declares the flower genome's twelve chromosomes as static constants. All share one namespace
 * except SPECIES, which uses the flower species type id. Chromosomes that resolve references look
 * their values up through type(), which asks the genetic manager for the flower species type on
 * every call instead of caching it. The integer, float, territory and tolerance chromosomes come
 * from ChromosomeFactory. Allele translation keys are built from the chromosome id and the allele
 * value.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;

import com.mojang.serialization.Codec;

import forestry.api.IForestryApi;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.GeneticTranslationKeys;
import forestry.api.core.genetics.alleles.Chromosome;
import forestry.api.core.genetics.alleles.ChromosomeFactory;
import forestry.api.core.genetics.alleles.IChromosome;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;

public class FlowerChromosomes {
    /**
     * Stores tolerances by enum constant name, and decoding an unknown name makes valueOf throw
     * IllegalArgumentException. It must stay declared above the tolerance chromosomes: static
     * fields initialise in source order, and tolerance() would otherwise read null.
     */
    private static final Codec<ToleranceType> TOLERANCE_CODEC = Codec.STRING.xmap(ToleranceType::valueOf, Enum::name);

    public static final IChromosome<ResourceLocation> SPECIES = new Chromosome<>(
            FlowerSpeciesTypes.FLOWER,
            ResourceLocation.CODEC,
            id -> GeneticTranslationKeys.createTranslationKey("allele", FlowerSpeciesTypes.FLOWER, id),
            new IChromosome.IReferenceResolver<IFlowerSpecies>() {
                @Override
                public IFlowerSpecies get(ResourceLocation id) {
                    // An unknown species id resolves to the type's default species rather than
                    // null.
                    IFlowerSpeciesType type = type();
                    IFlowerSpecies species = type.getSpeciesSafe(id);
                    return species == null ? type.getDefaultSpecies() : species;
                }

                public boolean isDominant(ResourceLocation id) {
                    // Dominance is read from LegacyFlowerCatalog rather than from the species type
                    // that get uses.
                    return LegacyFlowerCatalog.INSTANCE.species(id).dominant();
                }
            }
    );
    public static final IChromosome<ResourceLocation> PRIMARY_COLOR = colorChromosome("primary_color");
    public static final IChromosome<ResourceLocation> SECONDARY_COLOR = colorChromosome("secondary_color");
    public static final IChromosome<Integer> FERTILITY = ChromosomeFactory.intChromosome(id("fertility"));
    /**
     * Territory values are named x_y_z, so a Vec3i of (9, 6, 9) gets the allele name 9_6_9.
     */
    public static final IChromosome<Vec3i> TERRITORY = ChromosomeFactory.valueChromosome(id("territory"), Vec3i.CODEC, value -> value.getX() + "_" + value.getY() + "_" + value.getZ());
    public static final IChromosome<ResourceLocation> EFFECT = new Chromosome<>(
            id("effect"),
            ResourceLocation.CODEC,
            value -> GeneticTranslationKeys.createTranslationKey("allele", id("effect"), value),
            new IChromosome.IReferenceResolver<FlowerEffect>() {
                @Override
                public FlowerEffect get(ResourceLocation id) {
                    return type().getEffect(id);
                }

                // The effect and colour resolvers both look the entry up again for dominance, so
                // the flag is read from the registered entry itself.
                public boolean isDominant(ResourceLocation id) {
                    return type().getEffect(id).dominant();
                }
            }
    );
    public static final IChromosome<Integer> LIFESPAN = ChromosomeFactory.intChromosome(id("lifespan"));
    public static final IChromosome<ToleranceType> TEMPERATURE_TOLERANCE = tolerance("temperature_tolerance");
    public static final IChromosome<ToleranceType> HUMIDITY_TOLERANCE = tolerance("humidity_tolerance");
    public static final IChromosome<ToleranceType> PH_TOLERANCE = tolerance("ph_tolerance");
    public static final IChromosome<Float> SAPPINESS = ChromosomeFactory.floatChromosome(id("sappiness"));
    public static final IChromosome<ResourceLocation> STEM = colorChromosome("stem");

    private FlowerChromosomes() {
    }

    /**
     * Shared by the primary colour, secondary colour and stem chromosomes, so all three resolve
     * against the same colour table of the species type.
     */
    private static IChromosome<ResourceLocation> colorChromosome(String name) {
        ResourceLocation id = id(name);
        return new Chromosome<>(
                id,
                ResourceLocation.CODEC,
                value -> GeneticTranslationKeys.createTranslationKey("allele", id, value),
                new IChromosome.IReferenceResolver<FlowerColor>() {
                    @Override
                    public FlowerColor get(ResourceLocation colorId) {
                        return type().getColor(colorId);
                    }

                    public boolean isDominant(ResourceLocation colorId) {
                        return type().getColor(colorId).dominant();
                    }
                }
        );
    }

    private static IChromosome<ToleranceType> tolerance(String name) {
        // The enum constant's name also serves as the allele name in translation keys, matching
        // the codec.
        return ChromosomeFactory.valueChromosome(id(name), TOLERANCE_CODEC, ToleranceType::name);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("binniebotany", path);
    }

    private static IFlowerSpeciesType type() {
        return IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(FlowerSpeciesTypes.FLOWER, IFlowerSpeciesType.class);
    }
}
