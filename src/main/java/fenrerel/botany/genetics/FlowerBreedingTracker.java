/*
 * Breeding tracker for the flower species type; registerPickup only forwards to the inherited
 * registerSpecies, which makes it publicly callable.
 */
package fenrerel.botany.genetics;

import forestry.api.core.genetics.ISpecies;
import forestry.core.engine.genetics.BreedingTracker;

public final class FlowerBreedingTracker extends BreedingTracker {
    public FlowerBreedingTracker() {
        super(FlowerSpeciesTypes.FLOWER);
    }

    public void registerPickup(ISpecies<?> species) {
        registerSpecies(species);
    }
}
