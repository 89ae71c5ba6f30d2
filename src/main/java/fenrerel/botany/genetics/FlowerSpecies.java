/*
 * Copies each climate and soil value out of the builder once, in the constructor, and returns the
 * stored values through the species accessors. The same builder also goes to the Species
 * constructor, so the shared species data and these flower values come from one object.
 * Individuals of the species are built from whatever genome the caller passes in.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;

import forestry.api.core.TemperatureType;
import forestry.api.core.genetics.IGenome;
import forestry.core.engine.genetics.Species;

import net.minecraft.resources.ResourceLocation;

/**
 * A flower species holding the climate and soil values its builder collected from the catalog.
 */
public final class FlowerSpecies extends Species<IFlowerSpeciesType, IFlower> implements IFlowerSpecies {
    private final TemperatureType temperature;
    private final SoilMoisture moisture;
    private final SoilAcidity acidity;
    private final ResourceLocation flowerType;
    private final int sections;

    /**
     * The builder's getters are read only here, and the values land in final fields, so later
     * changes to the builder do not reach a species that has already been built.
     */
    public FlowerSpecies(ResourceLocation id, IFlowerSpeciesType type, IGenome defaultGenome, FlowerSpeciesBuilder builder) {
        super(id, type, defaultGenome, builder);
        this.temperature = builder.getTemperature();
        this.moisture = builder.getMoisture();
        this.acidity = builder.getAcidity();
        this.flowerType = builder.getFlowerType();
        this.sections = builder.getSections();
    }

    @Override
    public IFlower createIndividual(IGenome genome) {
        // Each call makes a new individual around the given genome; this method does not check the
        // genome against this species.
        return new FlowerIndividual(genome);
    }

    @Override
    public TemperatureType temperature() {
        return temperature;
    }

    @Override
    public SoilMoisture moisture() {
        return moisture;
    }

    @Override
    public SoilAcidity acidity() {
        return acidity;
    }

    @Override
    public ResourceLocation flowerType() {
        return flowerType;
    }

    @Override
    public int sections() {
        return sections;
    }
}
