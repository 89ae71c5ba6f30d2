/*
 * Collects flower-specific species settings on top of the shared species builder: a flower type
 * id, soil moisture, soil acidity and a section count. Each setter returns the builder so calls
 * can be chained. createSpeciesFactory gives the base builder the FlowerSpecies constructor to
 * build the finished species.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;

import forestry.api.plugin.ISpeciesBuilder;
import forestry.apiimpl.plugin.SpeciesBuilder;

import net.minecraft.resources.ResourceLocation;

public final class FlowerSpeciesBuilder
        extends SpeciesBuilder<IFlowerSpeciesType, IFlowerSpecies, FlowerSpeciesBuilder> {
    /**
     * Defaults used when a species never calls the matching setter: the "flower" type, normal
     * moisture, neutral acidity and one section.
     */
    private ResourceLocation flowerType = ResourceLocation.fromNamespaceAndPath("binniebotany", "flower");
    private SoilMoisture moisture = SoilMoisture.NORMAL;
    private SoilAcidity acidity = SoilAcidity.NEUTRAL;
    private int sections = 1;

    public FlowerSpeciesBuilder(ResourceLocation id, String genus, String species) {
        super(id, genus, species);
    }

    public FlowerSpeciesBuilder setFlowerType(ResourceLocation flowerType) {
        this.flowerType = flowerType;
        return this;
    }

    public FlowerSpeciesBuilder setMoisture(SoilMoisture moisture) {
        this.moisture = moisture;
        return this;
    }

    public FlowerSpeciesBuilder setAcidity(SoilAcidity acidity) {
        this.acidity = acidity;
        return this;
    }

    public FlowerSpeciesBuilder setSections(int sections) {
        // A zero or negative count throws and leaves the earlier value in place.
        if (sections < 1) {
            throw new IllegalArgumentException("Flower sections must be positive");
        }
        this.sections = sections;
        return this;
    }

    public ResourceLocation getFlowerType() {
        return flowerType;
    }

    public SoilMoisture getMoisture() {
        return moisture;
    }

    public SoilAcidity getAcidity() {
        return acidity;
    }

    public int getSections() {
        return sections;
    }

    public ISpeciesBuilder.ISpeciesFactory<IFlowerSpeciesType, IFlowerSpecies, FlowerSpeciesBuilder> createSpeciesFactory() {
        return FlowerSpecies::new;
    }
}
