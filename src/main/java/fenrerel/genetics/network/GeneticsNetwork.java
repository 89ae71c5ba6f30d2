/*
 * Registers two client-to-server payloads and sends each one to a handler that applies a selection
 * to the menu the sending player has open. Each handler returns false unless that open menu is of
 * the expected class and its container id equals the one in the payload, so a packet aimed at a
 * menu that has since closed or been replaced changes nothing.
 */
package fenrerel.genetics.network;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.PunnettSquareMenu;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class GeneticsNetwork {
	private GeneticsNetwork() {
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("2");
		registrar.playToServer(
			SelectPunnettChromosomePayload.TYPE,
			SelectPunnettChromosomePayload.STREAM_CODEC,
			(payload, context) -> handleSelection(payload, (ServerPlayer) context.player())
		);
		registrar.playToServer(
			SelectDatabaseGenePayload.TYPE,
			SelectDatabaseGenePayload.STREAM_CODEC,
			(payload, context) -> handleDatabaseSelection(payload, (ServerPlayer) context.player())
		);
	}

	/**
	 * The result is the menu's own answer from selectChromosome, or false when the check fails.
	 * The registered lambda above discards it.
	 */
	public static boolean handleSelection(SelectPunnettChromosomePayload payload, ServerPlayer player) {
		if (!(player.containerMenu instanceof PunnettSquareMenu menu) || menu.containerId != payload.containerId()) {
			return false;
		}
		return menu.selectChromosome(payload.chromosomeIndex());
	}

	public static boolean handleDatabaseSelection(SelectDatabaseGenePayload payload, ServerPlayer player) {
		if (!(player.containerMenu instanceof GeneticKnowledgeMenu menu) || menu.containerId != payload.containerId()) {
			return false;
		}
		return menu.selectGene(payload.geneIndex());
	}
}
