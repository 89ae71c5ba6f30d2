// Stand-in for Forestry's own built-in content (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import forestry.api.apiculture.ForestryBeeSpecies;
import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.arboriculture.genetics.IFruit;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.client.ForestryLeafSprites;
import forestry.api.client.plugin.IClientRegistration;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.core.genetics.alleles.ButterflyChromosomes;
import forestry.api.core.genetics.alleles.ForestryAlleles;
import forestry.api.core.genetics.alleles.TreeChromosomes;
import forestry.api.lepidopterology.genetics.ButterflyLifeStage;
import forestry.api.plugin.IApicultureRegistration;
import forestry.api.plugin.IArboricultureRegistration;
import forestry.api.plugin.ICircuitRegistration;
import forestry.api.plugin.IForestryPlugin;
import forestry.api.plugin.IGeneticRegistration;
import forestry.api.plugin.ILepidopterologyRegistration;
import forestry.apiculture.bees.genetics.BeeSpeciesType;
import forestry.arboriculture.wood.VanillaWoodType;
import forestry.core.engine.genetics.GeneticRegistries;
import forestry.core.engine.genetics.flowers.TagFlowerType;
import forestry.core.engine.genetics.types.ButterflySpeciesType;
import forestry.core.engine.genetics.types.TreeSpeciesType;

import java.util.function.Consumer;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;

/** Forestry's bee, tree and butterfly species types with one base species each. */
final class BuiltinForestryPlugin implements IForestryPlugin {
	static final ResourceLocation VANILLA_FLOWERS = id("flowers_vanilla");
	static final ResourceLocation NO_EFFECT = id("effect_none");
	static final ResourceLocation NO_FRUIT = id("fruit_none");
	static final ResourceLocation DIURNAL = id("activity_diurnal");
	static final ResourceLocation OAK = id("oak");
	static final ResourceLocation CABBAGE_WHITE = id("cabbage_white");
	static final ResourceLocation NO_COCOON = id("cocoon_default");

	@Override
	public ResourceLocation id() {
		return id("builtin");
	}

	@Override
	public void registerGenetics(IGeneticRegistration genetics) {
		genetics.registerFlowerType(VANILLA_FLOWERS, new TagFlowerType(TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("flowers")), true));
		GeneticRegistries.register("activity", DIURNAL, DIURNAL);
		GeneticRegistries.register("tree_effect", NO_EFFECT, NO_EFFECT);
		GeneticRegistries.register("butterfly_effect", NO_EFFECT, NO_EFFECT);
		GeneticRegistries.register("cocoon", NO_COCOON, NO_COCOON);
		GeneticRegistries.register("fruit", NO_FRUIT, (IFruit) () -> false);
		genetics.registerSpeciesType(ForestrySpeciesTypes.BEE, (karyotype, builder) -> new BeeSpeciesType(ForestrySpeciesTypes.BEE, karyotype, builder))
			.addStages(BeeLifeStage.values())
			.setDefaultStage(BeeLifeStage.DRONE)
			.setKaryotype(k -> {
				k.setSpecies(BeeChromosomes.SPECIES, ForestryBeeSpecies.FOREST);
				k.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_SLOWEST);
				k.set(BeeChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_SHORTER);
				k.set(BeeChromosomes.FERTILITY, ForestryAlleles.FERTILITY_2);
				k.set(BeeChromosomes.TEMPERATURE_TOLERANCE, new Allele<>(ToleranceType.NONE, false));
				k.set(BeeChromosomes.HUMIDITY_TOLERANCE, new Allele<>(ToleranceType.NONE, false));
				k.set(BeeChromosomes.ACTIVITY, new Allele<>(DIURNAL, true));
				k.set(BeeChromosomes.CAVE_DWELLING, ForestryAlleles.FALSE);
				k.set(BeeChromosomes.TOLERATES_RAIN, ForestryAlleles.FALSE);
				k.set(BeeChromosomes.FLOWER_TYPE, new Allele<>(VANILLA_FLOWERS, true));
				k.set(BeeChromosomes.EFFECT, new Allele<>(NO_EFFECT, false));
				k.set(BeeChromosomes.POLLINATION, ForestryAlleles.POLLINATION_SLOWEST);
				k.set(BeeChromosomes.TERRITORY, ForestryAlleles.TERRITORY_AVERAGE);
			});
		genetics.registerSpeciesType(ForestrySpeciesTypes.TREE, (karyotype, builder) -> new TreeSpeciesType(ForestrySpeciesTypes.TREE, karyotype, builder))
			.addStages(TreeLifeStage.values())
			.setDefaultStage(TreeLifeStage.SAPLING)
			.setKaryotype(k -> {
				k.setSpecies(TreeChromosomes.SPECIES, OAK);
				k.set(TreeChromosomes.HEIGHT, ForestryAlleles.HEIGHT_SMALLEST);
				k.set(TreeChromosomes.SAPLINGS, ForestryAlleles.SAPLINGS_LOWER);
				k.set(TreeChromosomes.FRUIT, new Allele<>(NO_FRUIT, false));
				k.set(TreeChromosomes.YIELD, ForestryAlleles.YIELD_LOWEST);
				k.set(TreeChromosomes.SAPPINESS, ForestryAlleles.SAPPINESS_LOWEST);
				k.set(TreeChromosomes.EFFECT, new Allele<>(NO_EFFECT, false));
				k.set(TreeChromosomes.MATURATION, ForestryAlleles.MATURATION_AVERAGE);
				k.set(TreeChromosomes.GIRTH, new Allele<>(1, false));
				k.set(TreeChromosomes.FIREPROOF, ForestryAlleles.FALSE);
			});
		genetics.registerSpeciesType(ForestrySpeciesTypes.BUTTERFLY, (karyotype, builder) -> new ButterflySpeciesType(ForestrySpeciesTypes.BUTTERFLY, karyotype, builder))
			.addStages(ButterflyLifeStage.values())
			.setDefaultStage(ButterflyLifeStage.BUTTERFLY)
			.setKaryotype(k -> {
				k.setSpecies(ButterflyChromosomes.SPECIES, CABBAGE_WHITE);
				k.set(ButterflyChromosomes.SIZE, ForestryAlleles.SIZE_SMALLEST);
				k.set(ButterflyChromosomes.SPEED, ForestryAlleles.SPEED_SLOWEST);
				k.set(ButterflyChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_SHORTER);
				k.set(ButterflyChromosomes.METABOLISM, new Allele<>(3, false));
				k.set(ButterflyChromosomes.FERTILITY, new Allele<>(3, false));
				k.set(ButterflyChromosomes.TEMPERATURE_TOLERANCE, new Allele<>(ToleranceType.NONE, false));
				k.set(ButterflyChromosomes.HUMIDITY_TOLERANCE, new Allele<>(ToleranceType.NONE, false));
				k.set(ButterflyChromosomes.NEVER_SLEEPS, ForestryAlleles.FALSE);
				k.set(ButterflyChromosomes.TOLERATES_RAIN, ForestryAlleles.FALSE);
				k.set(ButterflyChromosomes.FIREPROOF, ForestryAlleles.FALSE);
				k.set(ButterflyChromosomes.FLOWER_TYPE, new Allele<>(VANILLA_FLOWERS, true));
				k.set(ButterflyChromosomes.EFFECT, new Allele<>(NO_EFFECT, false));
				k.set(ButterflyChromosomes.COCOON, new Allele<>(NO_COCOON, false));
			});
	}

	@Override
	public void registerApiculture(IApicultureRegistration apiculture) {
		apiculture.registerBeeEffect(NO_EFFECT, new IBeeEffect() {
			@Override
			public boolean isDominant() {
				return false;
			}

			@Override
			public forestry.api.core.genetics.IEffectData doEffect(forestry.api.core.genetics.IGenome genome, forestry.api.core.genetics.IEffectData storedData, forestry.api.apiculture.IBeeHousing housing) {
				return storedData;
			}
		});
		// Forestry's built-in plugin registers many bee species; this stub registers only this
		// one, the forest bee that the bee karyotype above names as its default species.
		apiculture.registerSpecies(ForestryBeeSpecies.FOREST, "Apis", "silvatica", true, TextColor.fromRgb(0x19D0EC))
			.setAuthority("Sengir");
	}

	@Override
	public void registerArboriculture(IArboricultureRegistration arboriculture) {
		// Like the bee above, Forestry registers many tree species of its own, while this stub
		// registers only the oak that the tree karyotype names as default.
		arboriculture.registerSpecies(OAK, "Quercus", "robur", true, TextColor.fromRgb(0x48B518), VanillaWoodType.OAK)
			.setAuthority("Linnaeus");
	}

	@Override
	public void registerLepidopterology(ILepidopterologyRegistration lepidopterology) {
		lepidopterology.registerSpecies(CABBAGE_WHITE, "Pieris", "rapae", true, TextColor.fromRgb(0xFFFFFF))
			.setAuthority("Linnaeus");
	}

	@Override
	public void registerCircuits(ICircuitRegistration circuits) {
		circuits.registerLayout("forestry.farms.managed", id("farm"));
		circuits.registerLayout("forestry.farms.manual", id("farm"));
	}

	@Override
	public void registerClient(Consumer<Consumer<IClientRegistration>> registrar) {
		registrar.accept(client -> client.setLeafSprite(OAK, ForestryLeafSprites.OAK));
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("forestry", path);
	}
}
