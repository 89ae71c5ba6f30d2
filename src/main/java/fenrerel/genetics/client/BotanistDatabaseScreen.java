/*
 * Species database screen filtered to the flower species type; all its behaviour comes from the
 * shared species database base.
 */
package fenrerel.genetics.client;

import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class BotanistDatabaseScreen extends AbstractSpeciesDatabaseScreen {
    public BotanistDatabaseScreen(GeneticKnowledgeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, FlowerSpeciesTypes.FLOWER);
    }
}
