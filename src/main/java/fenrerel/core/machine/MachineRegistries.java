/*
 * Registers the shared machine menu type, recipe serializer and recipe type under the binniecore
 * namespace, each at the path "machine". register(bus) must be called for the holders to resolve,
 * and MachineRecipe's getSerializer and getType read the last two.
 */
package fenrerel.core.machine;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MachineRegistries {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "binniecore");
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(
            Registries.RECIPE_SERIALIZER, "binniecore");
    private static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "binniecore");

    /**
     * The cast selects the IContainerFactory form, so the client builds the menu from network data
     * through fromNetwork.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MachineMenu>> MACHINE_MENU = MENUS.register(
            "machine", () -> new MenuType<>((IContainerFactory<MachineMenu>) MachineMenu::fromNetwork,
                    FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<RecipeSerializer<?>, MachineRecipe.Serializer> MACHINE_RECIPE_SERIALIZER =
            SERIALIZERS.register("machine", MachineRecipe.Serializer::new);

    public static final DeferredHolder<RecipeType<?>, RecipeType<MachineRecipe>> MACHINE_RECIPE_TYPE = TYPES.register(
            "machine", MachineRegistries::createMachineRecipeType);

    private static RecipeType<MachineRecipe> createMachineRecipeType() {
        // The anonymous subclass only overrides toString, so the type prints as its registered id.
        return new RecipeType<>() {
            @Override
            public String toString() {
                return "binniecore:machine";
            }
        };
    }

    private MachineRegistries() {
    }

    public static void register(IEventBus bus) {
        MENUS.register(bus);
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
