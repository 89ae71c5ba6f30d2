/*
 * A species database screen that passes Forestry's BUTTERFLY species type to
 * AbstractSpeciesDatabaseScreen and adds no behaviour of its own.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;

import forestry.api.core.genetics.ForestrySpeciesTypes;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class MothDatabaseScreen extends AbstractSpeciesDatabaseScreen {
	public MothDatabaseScreen( final GeneticKnowledgeMenu menu, final Inventory inventory, final Component title ) {
		super( menu, inventory, title, ForestrySpeciesTypes.BUTTERFLY );
	}
}
