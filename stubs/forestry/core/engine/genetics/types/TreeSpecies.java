// Stand-in for Forestry's tree species (not the real library): only what this project calls.
package forestry.core.engine.genetics.types;

import forestry.api.arboriculture.ITreeGenerator;
import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.genetics.ITree;
import forestry.api.arboriculture.genetics.ITreeSpeciesType;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.IProduct;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.alleles.TreeChromosomes;
import forestry.api.plugin.ITreeSpeciesBuilder;
import forestry.arboriculture.fruit.Fruit;
import forestry.core.engine.genetics.Species;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TreeSpecies extends Species<ITreeSpeciesType, ITree> implements ITreeSpecies {
	private final int leafColor;
	private final IWoodType woodType;
	private final ITreeGenerator generator;
	private final float rarity;

	public TreeSpecies(ResourceLocation id, ITreeSpeciesType type, IGenome genome, ITreeSpeciesBuilder builder) {
		super(id, type, genome, builder);
		this.leafColor = builder.getLeafColor().getValue();
		this.woodType = builder.getWoodType();
		this.generator = builder.getGenerator();
		this.rarity = builder.getRarity();
	}

	@Override
	public ITree createIndividual(IGenome genome) {
		return new Tree(genome);
	}

	public IWoodType getWoodType() {
		return woodType;
	}

	@Override
	public ITreeGenerator getGenerator() {
		return generator;
	}

	/** A sapling stack of this species stands in for its decorative leaves. */
	@Override
	public ItemStack getDecorativeLeaves() {
		// Forestry itself returns a stack of the species' decorative leaves block here, not a
		// germling.
		return createStack(TreeLifeStage.SAPLING);
	}

	@Override
	public int getGirth(IGenome genome) {
		return genome.getActiveValue(TreeChromosomes.GIRTH);
	}

	@Override
	public float getHeightModifier(IGenome genome) {
		return genome.getActiveValue(TreeChromosomes.HEIGHT);
	}

	@Override
	public float getRarity() {
		return rarity;
	}

	/** Saplings tint with the leaf colour; pollen is a lighter shade of it. */
	@Override
	public int getGermlingColor(ILifeStage stage, int renderPass) {
		if (stage == TreeLifeStage.POLLEN) {
			int r = (leafColor >> 16 & 0xFF) + 0xFF >> 1;
			int g = (leafColor >> 8 & 0xFF) + 0xFF >> 1;
			int b = (leafColor & 0xFF) + 0xFF >> 1;
			return r << 16 | g << 8 | b;
		}
		return leafColor;
	}

	/** The products of the default genome's fruit. */
	@Override
	public List<IProduct> getProducts() {
		Object fruit = defaultGenome.resolveActive(TreeChromosomes.FRUIT);
		return fruit instanceof Fruit value ? value.getProducts() : List.of();
	}
}
