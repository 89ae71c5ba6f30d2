/*
 * Species database screen filtered to the tree species type; all its behaviour comes from the
 * shared species database base.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;

import forestry.api.core.genetics.ForestrySpeciesTypes;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class ArboristDatabaseScreen extends AbstractSpeciesDatabaseScreen {
    public ArboristDatabaseScreen(GeneticKnowledgeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ForestrySpeciesTypes.TREE);
    }
}
