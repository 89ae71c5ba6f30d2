/*
 * Connects the mod's items and alveary hatchery to JEI. It registers subtype interpreters so
 * variant stacks appear as separate entries. It adds every hive frame variant as an extra
 * ingredient. It registers the hatchery category, its catalyst block and a single example recipe
 * under the shared `HATCHERY` type. Finally, it reports the ledger areas of the four alveary
 * screens so JEI's overlay keeps clear of them.
 */
package fenrerel.bees.jei;

import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.client.screen.AlvearyComponentScreen;
import fenrerel.bees.client.screen.AlvearyFrameScreen;
import fenrerel.bees.client.screen.AlvearyHatcheryScreen;
import fenrerel.bees.client.screen.AlvearyMutatorScreen;
import fenrerel.bees.client.screen.AlvearyStimulatorScreen;
import fenrerel.bees.item.HiveFrameItem;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.bees.registry.FenrerelBeesWorldContent;
import fenrerel.core.registry.FenrerelDataComponents;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.core.platform.util.SpeciesUtil;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
@SuppressWarnings("PMD.LooseCoupling")
public final class FenrerelBeesJeiPlugin implements IModPlugin {
    /**
     * Passed as the single hatchery recipe's denominator and shown through the category's chance
     * text.
     */
    public static final int HATCHERY_ATTEMPT_DENOMINATOR = 2400;
    /**
     * The category, the catalyst and the recipe list are all keyed on this one type, so they must
     * share it to appear together.
     */
    public static final RecipeType<AlvearyHatcheryJeiRecipe> HATCHERY = RecipeType.create("binniebees", "alveary_hatchery", AlvearyHatcheryJeiRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("binniebees", "jei");
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        // The subtype here is the stack's whole component patch, so stacks differing in any
        // component, not only the variant, become separate entries. The legacy string is simply
        // the patch's text form.
        ISubtypeInterpreter<ItemStack> variants = new ISubtypeInterpreter<>() {
            @Override
            public Object getSubtypeData(ItemStack stack, UidContext context) {
                return stack.getComponentsPatch();
            }

            @Override
            public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                return stack.getComponentsPatch().toString();
            }
        };

        registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, FenrerelBeesContent.HONEY_COMB.get(), variants);
        registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, FenrerelBeesContent.HONEY_DROP.get(), variants);
        registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, FenrerelBeesContent.PROPOLIS.get(), variants);

        // Hive frames are keyed only on their `VARIANT` component. Differences in damage, max
        // damage or model data therefore do not split entries, and a stack without a variant gets
        // an empty legacy string.
        registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, FenrerelBeesContent.HIVE_FRAME.get(), new ISubtypeInterpreter<>() {
            @Override
            public Object getSubtypeData(ItemStack stack, UidContext context) {
                return stack.get(FenrerelDataComponents.VARIANT);
            }

            @Override
            public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                var variant = stack.get(FenrerelDataComponents.VARIANT);
                return variant == null ? "" : (variant.category() + ":" + variant.value());
            }
        });

        registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, FenrerelBeesContent.INDUSTRIAL_FRAME.get(), variants);
        registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, FenrerelBeesContent.ALVEARY_COMPONENT.get(), variants);
    }

    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        // Builds one stack per entry in `HiveFrameItem.VARIANTS` through `createStack`, so each
        // carries its variant's model data and durability.
        registration.addExtraItemStacks(HiveFrameItem.VARIANTS.stream()
                .map(value -> FenrerelBeesContent.HIVE_FRAME.get().createStack(value))
                .toList());
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new AlvearyHatcheryJeiCategory(HATCHERY, registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(FenrerelBeesWorldContent.alveary(AlvearyPartType.HATCHERY).get(), HATCHERY);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The default bee species is used as the example; its queen and larvae stacks come from
        // the same individual.
        var bee = SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual();

        registration.addRecipes(HATCHERY, List.of(
                new AlvearyHatcheryJeiRecipe(ResourceLocation.fromNamespaceAndPath("binniebees", "jei/alveary_hatchery/dynamic_bee"), bee.createStack(BeeLifeStage.QUEEN), bee.createStack(BeeLifeStage.LARVAE), HATCHERY_ATTEMPT_DENOMINATOR)
        ));
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registerLedgerAreas(registration, AlvearyMutatorScreen.class);
        registerLedgerAreas(registration, AlvearyFrameScreen.class);
        registerLedgerAreas(registration, AlvearyStimulatorScreen.class);
        registerLedgerAreas(registration, AlvearyHatcheryScreen.class);
    }

    /**
     * Generic over any `AlvearyComponentScreen` subclass, so each screen's own `ledgerAreas` are
     * reported as extra areas for JEI to keep its overlay out of.
     */
    private static <S extends AlvearyComponentScreen> void registerLedgerAreas(IGuiHandlerRegistration registration, Class<S> screenClass) {
        registration.addGuiContainerHandler(screenClass, new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(S containerScreen) {
                return containerScreen.ledgerAreas();
            }
        });
    }
}
