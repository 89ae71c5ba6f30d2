package fenrerel.genetics;

import fenrerel.Game;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.genetics.api.GeneticOperations;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsMachines;

import forestry.api.IForestryApi;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.alleles.IChromosome;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Shared set-up for the genetics tests: organisms, serums, machines placed and run as in the game. */
final class Lab {
	private Lab() {
	}

	/** Places the machine as a player does (the block item used on the ground), so the player owns it. */
	static MachineBlockEntity place(String id, ServerPlayer owner) {
		BlockPos pos = Game.plot();
		Game.useOn(owner, new ItemStack(GeneticsMachines.REGISTRY.block(id).get()), pos);
		return (MachineBlockEntity) Game.level().getBlockEntity(pos);
	}

	static MachineBlockEntity place(String id) {
		return place(id, Game.player("genetics-" + id));
	}

	/** Ticks the world, topping up the machine's energy through its energy capability each tick. */
	static void run(MachineBlockEntity machine, int ticks) {
		for (int i = 0; i < ticks; i++) {
			// Integer.MAX_VALUE fills the buffer to capacity before every tick. A run never stalls
			// on power, and the stored energy afterwards shows a single tick's draw.
			machine.energy().receiveEnergy(Integer.MAX_VALUE, false);
			Game.level().tick();
		}
	}

	static ISpecies<?> species(ResourceLocation type, int index) {
		// The game must be started before Forestry's species lists can be read.
		Game.start();
		return IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(type).getAllSpecies().get(index);
	}

	static ItemStack organism(ResourceLocation type, int index, ILifeStage stage) {
		return species(type, index).createStack(stage);
	}

	static GeneticAlleleData allele(ItemStack organism, IChromosome<?> chromosome) {
		return GeneticOperations.sample(organism, chromosome.id(), GeneticAlleleData.Origin.ACTIVE);
	}

	static ItemStack serum(boolean array, int charges, GeneticAlleleData... alleles) {
		// Every test serum has quality 100. The array flag chooses between an array and a single
		// serum.
		return GeneticsContent.GENETIC_MATERIAL.get().serum(new GeneticSerumData(Arrays.asList(alleles), 100, charges), array);
	}
}
