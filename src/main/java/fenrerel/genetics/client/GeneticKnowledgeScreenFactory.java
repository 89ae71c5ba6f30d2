/*
 * Builds the client screen for a knowledge menu from its interface type. Species database menus
 * are then split by species type into the bee, butterfly, flower or tree screen. Each species
 * screen takes its filter from its own class, not from the menu value passed in.
 */
package fenrerel.genetics.client;

import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;

import forestry.api.core.genetics.ForestrySpeciesTypes;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class GeneticKnowledgeScreenFactory {
    private GeneticKnowledgeScreenFactory() {
    }

    public static AbstractContainerScreen<GeneticKnowledgeMenu> create(GeneticKnowledgeMenu menu, Inventory inventory,
            Component title) {
        // The switch expression has no default branch, so a new interface type will not compile
        // until it has a case here.
        return switch (menu.interfaceType()) {
            case GENE_DATABASE -> new GeneDatabaseScreen(menu, inventory, title);
            // Gets the tree filter whatever species type the menu carries.
            case ARBORIST_DATABASE -> new ArboristDatabaseScreen(menu, inventory, title);
            case SPECIES_DATABASE -> specialist(menu, inventory, title);
            case ANALYST -> new AnalystScreen(menu, inventory, title);
            case REGISTRY -> new RegistryScreen(menu, inventory, title);
        };
    }

    // Picks the database screen for the menu's species type; unknown types fall back to the arborist screen.
    private static AbstractContainerScreen<GeneticKnowledgeMenu> specialist(
            GeneticKnowledgeMenu menu, Inventory inventory, Component title) {
        ResourceLocation family = menu.speciesTypeFilter();
        if (ForestrySpeciesTypes.BEE.equals(family)) {
            return new ApiaristDatabaseScreen(menu, inventory, title);
        }
        if (ForestrySpeciesTypes.BUTTERFLY.equals(family)) {
            return new MothDatabaseScreen(menu, inventory, title);
        }
        if (FlowerSpeciesTypes.FLOWER.equals(family)) {
            return new BotanistDatabaseScreen(menu, inventory, title);
        }
        return new ArboristDatabaseScreen(menu, inventory, title);
    }
}
