/*
 * Connects the genetics machines to JEI. A fixed map from machine id to recipe type is built once
 * from GeneticsJeiRecipes.CATEGORIES, and every JEI hook finds its type in it by the same id
 * string: categories, recipes, catalysts and the clickable areas on machine screens. Item subtypes
 * are registered so that genetic material, flowers, seeds and pollen are told apart by their
 * component data, except serums, which are grouped by kind. Machine screens also report their
 * ledger rectangles so that JEI keeps its overlay clear of them.
 */
package fenrerel.genetics.jei;

import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.genetics.client.AcclimatiserScreen;
import fenrerel.genetics.client.AnalyserScreen;
import fenrerel.genetics.client.GenePoolScreen;
import fenrerel.genetics.client.GeneticsJeiAreas;
import fenrerel.genetics.client.GeneticsMachineScreen;
import fenrerel.genetics.client.IncubatorScreen;
import fenrerel.genetics.client.InoculatorScreen;
import fenrerel.genetics.client.IsolatorScreen;
import fenrerel.genetics.client.PolymeriserScreen;
import fenrerel.genetics.client.SequencerScreen;
import fenrerel.genetics.client.SplicerScreen;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsMachines;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class GeneticsJeiPlugin implements IModPlugin {
	private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("binniegenetics", "jei");
	/**
	 * Built in the static initializer, so it exists before any JEI hook runs. It is immutable,
	 * including for callers of recipeTypes().
	 */
	private static final Map<String, RecipeType<GeneticsJeiRecipe>> TYPES = createTypes();

	private static Map<String, RecipeType<GeneticsJeiRecipe>> createTypes() {
		var result = new LinkedHashMap<String, RecipeType<GeneticsJeiRecipe>>();
		for (String machine : GeneticsJeiRecipes.CATEGORIES) {
			result.put(machine, RecipeType.create("binniegenetics", machine, GeneticsJeiRecipe.class));
		}
		// Map.copyOf gives an immutable map whose iteration order is not the insertion order, so
		// loops that need the category order walk CATEGORIES instead.
		return Map.copyOf(result);
	}

	@Override
	public ResourceLocation getPluginUid() {
		return UID;
	}

	@Override
	public void registerItemSubtypes(ISubtypeRegistration registration) {
		// One interpreter is shared by all four items. JEI compares the returned objects for
		// equality, so two stacks show as separate entries only when their subtype data differ.
		ISubtypeInterpreter<ItemStack> componentInterpreter = new ISubtypeInterpreter<>() {
			@Override
			public Object getSubtypeData(ItemStack stack, UidContext context) {
				if (stack.getItem() == GeneticsContent.GENETIC_MATERIAL.get()) {
					GeneticMaterialItem.Kind kind = GeneticsContent.GENETIC_MATERIAL.get().kind(stack);
					// Serums are told apart by kind only, not by their component data
					if (kind == GeneticMaterialItem.Kind.SERUM || kind == GeneticMaterialItem.Kind.SERUM_ARRAY) {
						// A record's equals covers only kind, so every serum of one kind maps to
						// the same entry, whatever components it carries.
						return new SerumSubtype(kind);
					}
				}
				// Any other stack, including non-serum genetic material, is keyed by its whole
				// component patch.
				return stack.getComponentsPatch();
			}

			@Override
			public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
				// Goes through getSubtypeData so the string form keeps the same serum rule: a
				// serum gives its kind id, and anything else gives the patch's text.
				Object subtype = getSubtypeData(stack, context);
				return subtype instanceof SerumSubtype serum ? serum.kind().id() : stack.getComponentsPatch().toString();
			}
		};
		registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, GeneticsContent.GENETIC_MATERIAL.get(), componentInterpreter);
		registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyContent.FLOWER.get(), componentInterpreter);
		registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyContent.SEED.get(), componentInterpreter);
		registration.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyContent.POLLEN.get(), componentInterpreter);
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
		for (String machine : GeneticsJeiRecipes.CATEGORIES) {
			// Each category is given the type that TYPES holds for the same machine id.
			registration.addRecipeCategories(new GeneticsJeiCategory(machine, TYPES.get(machine), gui));
		}
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// build() returns recipes grouped by machine id, and each group is added under the type
		// with that id.
		GeneticsJeiRecipes.build().forEach((machine, recipes) -> registration.addRecipes(TYPES.get(machine), recipes));
	}

	@Override
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		for (String machine : GeneticsJeiRecipes.CATEGORIES) {
			// The gene_bank category uses the bee database item as its catalyst. Every other id
			// must name a block in GeneticsMachines.REGISTRY.
			ItemStack catalyst = machine.equals("gene_bank")
					? new ItemStack(FenrerelBeesContent.BEE_DATABASE.get())
					: new ItemStack(GeneticsMachines.REGISTRY.block(machine).get());
			registration.addRecipeCatalyst(catalyst, TYPES.get(machine));
		}
	}

	@Override
	public void registerGuiHandlers(IGuiHandlerRegistration registration) {
		registerHandler(registration, IsolatorScreen.class);
		registerHandler(registration, SequencerScreen.class);
		registerHandler(registration, PolymeriserScreen.class);
		registerHandler(registration, InoculatorScreen.class);
		registerHandler(registration, SplicerScreen.class);
		registerHandler(registration, AnalyserScreen.class);
		registerHandler(registration, GenePoolScreen.class);
		registerHandler(registration, IncubatorScreen.class);
		registerHandler(registration, AcclimatiserScreen.class);
	}

	/**
	 * Adds one handler per screen class. The generic bound lets it call ledgerAreas and
	 * getMenu().machineId() on any GeneticsMachineScreen.
	 */
	private static <S extends GeneticsMachineScreen> void registerHandler(IGuiHandlerRegistration registration, Class<S> screenClass) {
		registration.addGuiContainerHandler(screenClass, new IGuiContainerHandler<>() {
			@Override
			public java.util.List<Rect2i> getGuiExtraAreas(S screen) {
				// Ledger rectangles are reported as extra areas so that JEI keeps its item list
				// out of them.
				return screen.ledgerAreas();
			}

			@Override
			public Collection<IGuiClickableArea> getGuiClickableAreas(S screen, double mouseX, double mouseY) {
				// The path of the menu's machine id links the screen to both TYPES and
				// GeneticsJeiAreas.AREAS. If either has no entry, the screen gets no clickable
				// area.
				String path = screen.getMenu().machineId().getPath();
				RecipeType<GeneticsJeiRecipe> type = TYPES.get(path);
				if (type == null) {
					return java.util.List.of();
				}
				GeneticsJeiAreas.Area descriptor = GeneticsJeiAreas.AREAS.get(path);
				if (descriptor == null) {
					return java.util.List.of();
				}
				// The descriptor is given the title's pixel width in the current font, so the area
				// can be placed relative to the drawn title.
				GeneticsJeiAreas.Resolved area = descriptor.resolve(Minecraft.getInstance().font.width(screen.getTitle()));
				return java.util.List.of(IGuiClickableArea.createBasic(area.x(), area.y(), area.width(), area.height(), type));
			}
		});
	}

	/**
	 * Hands other code the same immutable map the plugin uses, so lookups elsewhere get identical
	 * types.
	 */
	public static Map<String, RecipeType<GeneticsJeiRecipe>> recipeTypes() {
		return TYPES;
	}

	/**
	 * Used only as subtype data. Being a record, two instances are equal when their kinds are
	 * equal.
	 */
	private record SerumSubtype(GeneticMaterialItem.Kind kind) {
	}
}
