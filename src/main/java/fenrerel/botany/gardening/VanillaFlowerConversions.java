/*
 * Turns a vanilla flower item stack into a genetic flower individual. create resolves the stack's
 * block, maps it to a species id through speciesId and builds that species' default individual.
 * When primaryColorId has an override for the block, it rebuilds the individual with the primary
 * colour pair replaced. Blocks without a mapping give null.
 */
package fenrerel.botany.gardening;

import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerColor;
import fenrerel.botany.genetics.FlowerSpeciesType;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class VanillaFlowerConversions {
    private VanillaFlowerConversions() {
    }

    @Nullable
    public static IFlower create(ItemStack stack) {
        Block block = Block.byItem(stack.getItem());
        ResourceLocation speciesId = speciesId(block);
        if (speciesId == null) {
            return null;
        }

        // Any runtime exception from the species or colour lookup or from genome building is
        // caught and returned as null, the same result as an unmapped block.
        try {
            IFlowerSpecies species = FlowerSpeciesType.get().getSpecies(speciesId);
            IFlower flower = species.createIndividual();
            ResourceLocation colorId = primaryColorId(block);
            if (colorId == null) {
                return flower;
            }

            FlowerColor color = FlowerSpeciesType.get().getColor(colorId);
            // Both alleles carry the same colour, so the pair is homozygous and takes its
            // dominance flag from the registered colour.
            AllelePair<ResourceLocation> primary = AllelePair.both(new Allele<>(color.id(), color.dominant()));
            // The map names only the primary colour chromosome, so that is the only pair supplied
            // for replacement.
            IGenome genome = flower.getGenome().copyWithPairs(Map.of(FlowerChromosomes.PRIMARY_COLOR, primary));
            return species.createIndividual(genome);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    @Nullable
    public static ResourceLocation speciesId(Block block) {
        // Fourteen blocks map to eleven species paths. All four tulip colours share one species,
        // and any other block, including air for items that are not blocks, yields null.
        String species = null;
        if (block == Blocks.DANDELION) {
            species = "dandelion";
        } else if (block == Blocks.POPPY) {
            species = "poppy";
        } else if (block == Blocks.BLUE_ORCHID) {
            species = "orchid";
        } else if (block == Blocks.ALLIUM) {
            species = "allium";
        } else if (block == Blocks.AZURE_BLUET) {
            species = "bluet";
        } else if (block == Blocks.RED_TULIP
                || block == Blocks.ORANGE_TULIP
                || block == Blocks.WHITE_TULIP
                || block == Blocks.PINK_TULIP) {
            species = "tulip";
        } else if (block == Blocks.OXEYE_DAISY) {
            species = "daisy";
        } else if (block == Blocks.CORNFLOWER) {
            species = "cornflower";
        } else if (block == Blocks.LILAC) {
            species = "lilac";
        } else if (block == Blocks.ROSE_BUSH) {
            species = "rose";
        } else if (block == Blocks.PEONY) {
            species = "peony";
        }

        return species == null ? null : ResourceLocation.fromNamespaceAndPath("binniebotany", species);
    }

    @Nullable
    public static ResourceLocation primaryColorId(Block block) {
        // Only three tulips have a colour override; the pink tulip and all other flowers keep the
        // species' default colour.
        String color = null;
        if (block == Blocks.RED_TULIP) {
            color = "crimson";
        } else if (block == Blocks.ORANGE_TULIP) {
            color = "dark_orange";
        } else if (block == Blocks.WHITE_TULIP) {
            color = "white";
        }

        return color == null ? null : ResourceLocation.fromNamespaceAndPath("binniebotany", color);
    }
}
