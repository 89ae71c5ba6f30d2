/*
 * Chooses the client screen for a machine menu from the machine's resource id. create builds the
 * screen by switching first on the id's namespace and then, in one helper per namespace, on its
 * path. screenClass answers the same question as a Class object, from a single combined
 * "namespace:path" table. Both routes fall back to GenericMachineScreen for any id they do not
 * list, so an unknown machine still opens a working screen. The two tables name the same machines,
 * so adding or renaming one means editing both.
 */
package fenrerel.core.client;

import fenrerel.core.machine.MachineMenu;
import fenrerel.design.client.screen.GlassworkerScreen;
import fenrerel.design.client.screen.PanelworkerScreen;
import fenrerel.design.client.screen.TileworkerScreen;
import fenrerel.design.client.screen.WoodworkerScreen;
import fenrerel.genetics.client.AcclimatiserScreen;
import fenrerel.genetics.client.AnalyserScreen;
import fenrerel.genetics.client.GenePoolScreen;
import fenrerel.genetics.client.IncubatorScreen;
import fenrerel.genetics.client.InoculatorScreen;
import fenrerel.genetics.client.IsolatorScreen;
import fenrerel.genetics.client.LaboratoryMachineScreen;
import fenrerel.genetics.client.PolymeriserScreen;
import fenrerel.genetics.client.SequencerScreen;
import fenrerel.genetics.client.SplicerScreen;
import fenrerel.trees.client.screen.BreweryScreen;
import fenrerel.trees.client.screen.DistilleryScreen;
import fenrerel.trees.client.screen.LumbermillScreen;
import fenrerel.trees.client.screen.PressScreen;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MachineScreenFactory {
    private MachineScreenFactory() {
    }

    /**
     * Entry point for opening a machine GUI: the menu's machineId picks the screen class, and the
     * same menu, player inventory and title are handed to its constructor unchanged.
     */
    public static AbstractContainerScreen<MachineMenu> create(MachineMenu menu, Inventory inventory, Component title) {
        // Only the namespace is checked here and the path is resolved by the matching helper, so
        // binniegenetics:splicer goes to binniegenetics(), which returns a SplicerScreen.
        return switch (menu.machineId().getNamespace()) {
            case "binnietrees" -> fenrerelTrees(menu, inventory, title);
            case "binniegenetics" -> binniegenetics(menu, inventory, title);
            case "binniebotany" -> binniebotany(menu, inventory, title);
            default -> new GenericMachineScreen(menu, inventory, title);
        };
    }

    /**
     * Handles the binnietrees namespace, which covers the press, brewery, distillery and
     * lumbermill screens as well as the woodworker, panelworker and glassworker screens from the
     * design package.
     */
    private static AbstractContainerScreen<MachineMenu> fenrerelTrees(MachineMenu menu, Inventory inventory, Component title) {
        return switch (menu.machineId().getPath()) {
            case "press" -> new PressScreen(menu, inventory, title);
            case "brewery" -> new BreweryScreen(menu, inventory, title);
            case "distillery" -> new DistilleryScreen(menu, inventory, title);
            case "lumbermill" -> new LumbermillScreen(menu, inventory, title);
            case "woodworker" -> new WoodworkerScreen(menu, inventory, title);
            case "panelworker" -> new PanelworkerScreen(menu, inventory, title);
            case "glassworker" -> new GlassworkerScreen(menu, inventory, title);
            // A known namespace with an unlisted path still gets the generic screen rather than
            // failing.
            default -> new GenericMachineScreen(menu, inventory, title);
        };
    }

    private static AbstractContainerScreen<MachineMenu> binniegenetics(MachineMenu menu, Inventory inventory, Component title) {
        return switch (menu.machineId().getPath()) {
            case "isolator" -> new IsolatorScreen(menu, inventory, title);
            case "sequencer" -> new SequencerScreen(menu, inventory, title);
            case "polymeriser" -> new PolymeriserScreen(menu, inventory, title);
            case "inoculator" -> new InoculatorScreen(menu, inventory, title);
            case "splicer" -> new SplicerScreen(menu, inventory, title);
            case "analyser" -> new AnalyserScreen(menu, inventory, title);
            case "genepool" -> new GenePoolScreen(menu, inventory, title);
            case "incubator" -> new IncubatorScreen(menu, inventory, title);
            case "acclimatiser" -> new AcclimatiserScreen(menu, inventory, title);
            case "laboratory_machine" -> new LaboratoryMachineScreen(menu, inventory, title);
            default -> new GenericMachineScreen(menu, inventory, title);
        };
    }

    /**
     * binniebotany has only one dedicated screen, so a ternary stands in for a switch, and any
     * other path falls back to the generic screen.
     */
    private static AbstractContainerScreen<MachineMenu> binniebotany(MachineMenu menu, Inventory inventory, Component title) {
        return "tileworker".equals(menu.machineId().getPath()) ? new TileworkerScreen(menu, inventory, title) : new GenericMachineScreen(menu, inventory, title);
    }

    /**
     * Reports which screen type create would build for an id, without building it; keep each entry
     * in step with create so both give the same class for the same id.
     */
    public static Class<? extends AbstractContainerScreen<MachineMenu>> screenClass(ResourceLocation id) {
        // The key joins namespace and path with a colon, so an id with namespace binniebotany and
        // path tileworker matches the TileworkerScreen case below.
        String key = id.getNamespace() + ":" + id.getPath();
        return switch (key) {
            case "binnietrees:press" -> PressScreen.class;
            case "binnietrees:brewery" -> BreweryScreen.class;
            case "binnietrees:distillery" -> DistilleryScreen.class;
            case "binnietrees:lumbermill" -> LumbermillScreen.class;
            case "binnietrees:woodworker" -> WoodworkerScreen.class;
            case "binnietrees:panelworker" -> PanelworkerScreen.class;
            case "binnietrees:glassworker" -> GlassworkerScreen.class;
            case "binniebotany:tileworker" -> TileworkerScreen.class;
            case "binniegenetics:isolator" -> IsolatorScreen.class;
            case "binniegenetics:sequencer" -> SequencerScreen.class;
            case "binniegenetics:polymeriser" -> PolymeriserScreen.class;
            case "binniegenetics:inoculator" -> InoculatorScreen.class;
            case "binniegenetics:splicer" -> SplicerScreen.class;
            case "binniegenetics:analyser" -> AnalyserScreen.class;
            case "binniegenetics:genepool" -> GenePoolScreen.class;
            case "binniegenetics:incubator" -> IncubatorScreen.class;
            case "binniegenetics:acclimatiser" -> AcclimatiserScreen.class;
            case "binniegenetics:laboratory_machine" -> LaboratoryMachineScreen.class;
            default -> GenericMachineScreen.class;
        };
    }
}
