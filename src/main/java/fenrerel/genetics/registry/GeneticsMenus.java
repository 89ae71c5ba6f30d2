/*
 * Registers two menu types under the binniegenetics namespace through a deferred register, each
 * built from a network factory so the client can rebuild the menu from data the server sends when
 * it opens. The KNOWLEDGE and PUNNETT holders only resolve after register has attached the
 * register to the event bus passed in.
 */
package fenrerel.genetics.registry;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.PunnettSquareMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class GeneticsMenus {
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "binniegenetics");
    /**
     * The cast to IContainerFactory picks the NeoForge factory form whose create method also
     * receives the network buffer, so fromNetwork can read the extra opening data.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<GeneticKnowledgeMenu>> KNOWLEDGE =
            MENUS.register(
                    "knowledge",
                    () -> new MenuType<>(
                            (IContainerFactory<GeneticKnowledgeMenu>) GeneticKnowledgeMenu::fromNetwork,
                            FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<PunnettSquareMenu>> PUNNETT =
            MENUS.register(
                    "punnett_square",
                    () -> new MenuType<>(
                            (IContainerFactory<PunnettSquareMenu>) PunnettSquareMenu::fromNetwork,
                            FeatureFlags.DEFAULT_FLAGS));

    private GeneticsMenus() {}

    /**
     * Must be called during setup, before either holder is read.
     */
    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
