/*
 * Bootstraps the mod on NeoForge. The constructor receives the mod event bus. It first adds the
 * wood and design items to the shared creative content list. It then registers world, wood,
 * design, fluid and machine content, machine processes, and finally the shared content, and it
 * subscribes two listeners. Common setup enqueues an empty task. The game-test listener loads
 * three test classes by name and stops startup if any one is absent.
 */
package fenrerel.trees;

import fenrerel.trees.machine.FenrerelTreesMachineProcesses;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesDesignContent;
import fenrerel.trees.registry.FenrerelTreesFluids;
import fenrerel.trees.registry.FenrerelTreesMachines;
import fenrerel.trees.registry.FenrerelTreesWorldContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

@Mod("binnietrees")
public final class FenrerelTrees {
    public static final String MOD_ID = "binnietrees";

    public FenrerelTrees(IEventBus modBus, ModContainer container) {
        // Runs before any register call so the creative tab content list already holds the wood
        // items when FenrerelTreesContent registers below.
        FenrerelTreeWoodContent.includeCreativeItems(FenrerelTreesContent.CONTENT);
        FenrerelTreesDesignContent.includeCreativeItems(FenrerelTreesContent.CONTENT);
        FenrerelTreesWorldContent.register(modBus);
        FenrerelTreeWoodContent.register(modBus);
        FenrerelTreesDesignContent.register(modBus);
        FenrerelTreesFluids.register(modBus);
        FenrerelTreesMachines.register(modBus);
        FenrerelTreesMachineProcesses.register();
        FenrerelTreesContent.register(modBus);
        // These listeners only run when the mod bus later posts the matching events, after the
        // registration calls above have been set up.
        modBus.addListener(FenrerelTrees::commonSetup);
        modBus.addListener(FenrerelTrees::registerGameTests);
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(
            () -> {

            }
        );
    }

    private static void registerGameTests(RegisterGameTestsEvent event) {
        try {
            // Classes are looked up by name rather than by class literal, so this file has no
            // compile-time reference to them. Registration runs in order, so if the third class is
            // absent, the first two are already registered when the exception is thrown.
            event.register(Class.forName("fenrerel.trees.gametest.FenrerelTreesMachineGameTests"));
            event.register(Class.forName("fenrerel.trees.gametest.FenrerelTreesWorldGameTests"));
            event.register(Class.forName("fenrerel.design.gametest.DesignWorldGameTests"));
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(
                "Fenrerel's Trees/Design GameTests are enabled but a development class is absent",
                exception
            );
        }
    }
}
