/*
 * Defines the timed and manual machine processes for the lumbermill, fruit press, brewery,
 * distillery and three designer stations, and registers one handler per machine in
 * MachineProcessRegistry. Each timed machine builds a MachineProcessPlan from its current slots
 * and tanks through a planner method, and diagnoseTimed walks the same checks to report why no
 * plan exists. The brewery and distillery lock a run when it starts: inputs move into reserve
 * slots or the secondary tank, and later plans are rebuilt from that reserve and the process data
 * until completion clears it. Recipe tables are built once at class initialisation and are read by
 * both the planners and the public accessors.
 */
package fenrerel.trees.machine;

import fenrerel.core.data.BeverageData;
import fenrerel.core.data.DesignData;
import fenrerel.core.data.VariantData;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineProcessHandler;
import fenrerel.core.machine.MachineProcessPlan;
import fenrerel.core.machine.MachineProcessRegistry;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.design.data.DesignCatalog;
import fenrerel.design.data.DesignMaterialCatalog;
import fenrerel.design.data.DesignerMaterialTags;
import fenrerel.trees.beverage.LegacyBeverageCatalog;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesDesignContent;
import fenrerel.trees.registry.FenrerelTreesFluids;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FenrerelTreesMachineProcesses {

    /**
     * Built once at class initialisation in declaration order; every table here is an immutable
     * List.of or copyOf result, so callers of the accessors cannot alter them.
     */
    private static final List<FruitPressOperation> FRUIT_PRESS_OPERATIONS = createFruitPressOperations();
    private static final List<TaggedFruitPressOperation> TAGGED_FRUIT_PRESS_OPERATIONS = createTaggedFruitPressOperations();
    private static final List<BreweryFermentationOperation> BREWERY_FERMENTATIONS = createBreweryFermentations();
    private static final List<BreweryGrainOperation> BREWERY_GRAINS = createBreweryGrains();
    /**
     * Keyed by full beverage id such as "binnietrees:alcohol/apple"; each Distillation holds up to
     * three outputs indexed by distillery mode 0 to 2.
     */
    private static final Map<String, Distillation> DISTILLATION = distillationMappings();
    /**
     * A flat record form of the same families and amounts as DISTILLATION, exposed through
     * distillationRoutes(); the planners in this class read the map, not this list.
     */
    private static final List<DistillationRoute> DISTILLATION_ROUTES = createDistillationRoutes();
    /**
     * Read and written only inside the synchronized register(), so the handlers are registered at
     * most once.
     */
    private static boolean registered;

    private FenrerelTreesMachineProcesses() {
    }

    /**
     * Returns the shared table itself; it is immutable, so no copy is made.
     */
    public static List<FruitPressOperation> fruitPressOperations() {
        return FRUIT_PRESS_OPERATIONS;
    }

    public static List<TaggedFruitPressOperation> taggedFruitPressOperations() {
        return TAGGED_FRUIT_PRESS_OPERATIONS;
    }

    /**
     * Takes a full juice id, e.g. "binnietrees:juice/lime", and returns the alcohol value
     * "citrus", or null when no fermentation lists that juice.
     */
    public static String fermentationRoute(String beverage) {
        return fermentationResult(beverage);
    }

    public static List<BreweryFermentationOperation> breweryFermentations() {
        return BREWERY_FERMENTATIONS;
    }

    public static List<BreweryGrainOperation> breweryGrainOperations() {
        return BREWERY_GRAINS;
    }

    public static List<DistillationRoute> distillationRoutes() {
        return DISTILLATION_ROUTES;
    }

    /**
     * Resolves the beverage through LegacyBeverageCatalog, then wraps it as a fluid of the given
     * amount.
     */
    public static FluidStack beverageStack(String category, String value, int amount) {
        return beverage(category, value, amount);
    }

    /**
     * These four values mirror literals in lumbermill(), canProgress and onProgress: 30 ticks at
     * 30 energy per tick gives 900, water drains 10 per step and a step needs at least 5. The
     * handler reads its own literals, not these methods, so a change to one does not reach the
     * other.
     */
    public static int lumbermillDuration() {
        return 30;
    }

    public static int lumbermillEnergy() {
        return 900;
    }

    public static int lumbermillWaterDrain() {
        return 10;
    }

    public static int lumbermillWaterThreshold() {
        return 5;
    }

    /**
     * Idempotent: a second call returns at once. Handlers are keyed as "binnietrees:<id>"; only
     * the distillery gets a max mode of 2, giving modes 0, 1 and 2, while the other timed machines
     * have a single mode 0.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        register("lumbermill", FenrerelTreesMachineProcesses::lumbermill, FenrerelTreesMachineProcesses::lumbermillSlot, 0);
        register("press", FenrerelTreesMachineProcesses::press, FenrerelTreesMachineProcesses::pressSlot, 0);
        register("brewery", FenrerelTreesMachineProcesses::brewery, FenrerelTreesMachineProcesses::brewerySlot, 0);
        register("distillery", FenrerelTreesMachineProcesses::distillery, FenrerelTreesMachineProcesses::distillerySlot, 2);
        registerDesigner("woodworker");
        registerDesigner("panelworker");
        registerDesigner("glassworker");
    }

    /**
     * Builds one anonymous handler per timed machine; every override branches on the id string, so
     * adding a machine means adding its branches here as well as its planner and validator.
     */
    private static void register(String id, Planner planner, SlotValidator validator, int maxMode) {
        MachineProcessRegistry.register(ResourceLocation.fromNamespaceAndPath("binnietrees", id), new MachineProcessHandler() {
            @Override
            public Optional<MachineProcessPlan> createPlan(Level level, MachineBlockEntity machine) {
                try {
                    // A locked run has already moved its inputs into reserve, so the plan comes
                    // from the stored process data and reserved fluid, not from the live slots;
                    // refilling or emptying input slots mid-run does not change the result.
                    if (id.equals("brewery") && machine.processData().getBoolean("BreweryLocked")) {
                        return lockedBreweryPlan(machine);
                    }
                    if (id.equals("distillery") && machine.processData().getBoolean("DistilleryLocked")) {
                        return lockedDistilleryPlan(machine);
                    }
                    return planner.create(level, machine);
                } catch (IllegalArgumentException | IllegalStateException ignored) {
                    return Optional.empty();
                }
            }

            @Override
            public void beforeTick(Level level, MachineBlockEntity machine) {
                if (!id.equals("press")) {
                    return;
                }
                // The press works on a staged fruit in slot 6; when that slot is empty one item is
                // moved over from the input slot, and press() and diagnoseTimed read slot 6 only.
                // The plan then lists slot 6 as consumed.
                if (machine.inventory().getStackInSlot(6).isEmpty()) {
                    ItemStack moved = machine.inventory().extractItem(MachineBlockEntity.INPUT_SLOT, 1, false);
                    if (!moved.isEmpty()) {
                        machine.inventory().setStackInSlot(6, moved);
                    }
                }
            }

            @Override
            public boolean isItemValid(MachineBlockEntity machine, int slot, ItemStack stack) {
                return validator.valid(machine, slot, stack);
            }

            @Override
            public int maxMode(MachineBlockEntity machine) {
                return maxMode;
            }

            @Override
            public MachineProcessError diagnose(Level level, MachineBlockEntity machine) {
                return diagnoseTimed(id, level, machine);
            }

            @Override
            public boolean controlsFluidProgress() {
                // The press and lumbermill gate and move their fluids themselves through
                // canProgress and onProgress, and only the press also fills its output tank step
                // by step.
                return id.equals("press") || id.equals("lumbermill");
            }

            @Override
            public boolean controlsFluidOutputProgress() {
                return id.equals("press");
            }

            @Override
            public boolean handleScreenAction(Level level, MachineBlockEntity machine, String action) {
                if (!id.equals("press")) {
                    return false;
                }
                // Progress is cancelled first, then the staged fruit in slot 6 is discarded
                // outright rather than returned to the input slot.
                if ("CLEAR_FRUIT".equals(action)) {
                    machine.cancelProcessProgress();
                    machine.inventory().setStackInSlot(6, ItemStack.EMPTY);
                    return true;
                }
                if (!"FRUIT_PRESS".equals(action)) {
                    return false;
                }
                // A fresh plan is built and held to the same canProgress check as a powered run,
                // so a manual press cannot overfill the tank or mix juices.
                Optional<MachineProcessPlan> plan = press(level, machine);
                if (plan.isEmpty() || !canProgress(level, machine, plan.get())) {
                    return false;
                }
                // If the machine refuses the manual step, no juice is added and the action reports
                // failure.
                if (!machine.addManualProgress(1)) {
                    return false;
                }
                // A manual step presses its share of juice, as a powered tick does.
                onProgress(level, machine, plan.get(), machine.progress(), machine.maxProgress());
                return true;
            }

            @Override
            public void onStarted(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
                // Locking runs at start so the reserved inputs cannot be swapped or removed during
                // the run.
                if (id.equals("brewery")) {
                    lockBrewery(machine, plan);
                }
                if (id.equals("distillery")) {
                    lockDistillery(machine, plan);
                }
            }

            @Override
            public void onCompleted(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
                if (id.equals("brewery")) {
                    // Slots 8 to 16 are cleared: lockBrewery parks its reserve in 8 to 12, so the
                    // reserved grains, hops and yeast are used up here. Emptying the secondary
                    // tank and clearing process data removes the lock, so the next plan reads the
                    // live slots again.
                    for (int slot = 8; slot <= 16; slot++) {
                        machine.inventory().setStackInSlot(slot, ItemStack.EMPTY);
                    }
                    machine.secondaryTank().setFluid(FluidStack.EMPTY);
                    machine.clearProcessData();
                }
                // The distillery's reserved 1000 mB lives in the secondary tank; emptying it and
                // clearing the process data ends the lock.
                if (id.equals("distillery")) {
                    machine.secondaryTank().setFluid(FluidStack.EMPTY);
                    machine.clearProcessData();
                }
            }

            @Override
            public boolean canProgress(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
                // Each step needs at least 5 mB of water although a step drains 10. With 12 mB the
                // check passes, the drain leaves 2, and the next step stops with TANK_EMPTY.
                if (id.equals("lumbermill")) {
                    return machine.tank().getFluid().is(Fluids.WATER) && machine.tank().getFluidAmount() >= 5;
                }
                if (!id.equals("press")) {
                    return true;
                }
                FluidStack output = plan.fluidOutput();
                FluidStack present = machine.outputTank().getFluid();
                // The press advances only when its output tank is empty or holds the same fluid
                // with the same components, and has at least 5 mB of free space.
                return (present.isEmpty() || FluidStack.isSameFluidSameComponents(present, output))
                        && machine.outputTank().getCapacity() - machine.outputTank().getFluidAmount() >= 5;
            }

            // The lumbermill reports TANK_EMPTY whether its water is short or it holds another
            // fluid; machines other than the press and lumbermill report INVALID_RECIPE.
            @Override
            public MachineProcessError cannotProgressError(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
                // The press tells a different juice in its tank from a full tank, as diagnose does.
                return id.equals("lumbermill") ? MachineProcessError.TANK_EMPTY
                        : id.equals("press") ? diagnose(level, machine) : MachineProcessError.INVALID_RECIPE;
            }

            @Override
            public void onProgress(Level level, MachineBlockEntity machine, MachineProcessPlan plan, int progress, int maxProgress) {
                // Water is drained per progress step, not per plan, so a 30-step run uses up to
                // 300 mB.
                if (id.equals("lumbermill")) {
                    machine.tank().drain(new FluidStack(Fluids.WATER, 10), IFluidHandler.FluidAction.EXECUTE);
                    return;
                }
                if (!id.equals("press")) {
                    return;
                }
                // Capped at maxProgress: a tick after manual steps reached the end adds no juice.
                int now = plan.fluidOutput().getAmount() * Math.min(progress, maxProgress) / maxProgress;
                // Each step adds the difference between the floored totals at this step and the
                // previous one, so the increments always sum to the full output. If maxProgress is
                // 50 and the output is 150 mB, step 1 gives 3 - 0 = 3 mB and step 50 gives 150 -
                // 147 = 3 mB; at progress 0 both totals are 0 and nothing is filled.
                int before = plan.fluidOutput().getAmount() * Math.min(Math.max(0, progress - 1), maxProgress) / maxProgress;
                if (now > before) {
                    machine.outputTank().fill(plan.fluidOutput().copyWithAmount(now - before), IFluidHandler.FluidAction.EXECUTE);
                }
            }
        });
    }

    /**
     * Designer stations never run a timed plan; the product is shown as a preview and taken by
     * hand, with the design chosen through the manual selection index.
     */
    private static void registerDesigner(String kind) {
        MachineProcessRegistry.register(ResourceLocation.fromNamespaceAndPath("binnietrees", kind), new MachineProcessHandler() {
            @Override
            public Optional<MachineProcessPlan> createPlan(Level level, MachineBlockEntity machine) {
                return Optional.empty();
            }

            @Override
            public boolean isItemValid(MachineBlockEntity machine, int slot, ItemStack stack) {
                return designerSlot(machine, slot, stack);
            }

            @Override
            public boolean isManualCrafting(MachineBlockEntity machine) {
                return true;
            }

            @Override
            public MachineProcessError diagnose(Level level, MachineBlockEntity machine) {
                // Slots 0 and 1 hold the two materials and slot 2 the adhesive; all three must be
                // present before anything else is checked.
                ItemStack first = machine.inventory().getStackInSlot(0);
                ItemStack second = machine.inventory().getStackInSlot(1);
                ItemStack adhesive = machine.inventory().getStackInSlot(2);
                if (first.isEmpty() || second.isEmpty() || adhesive.isEmpty()) {
                    return MachineProcessError.NO_ITEM;
                }
                if (!validDesignerMaterial(kind, first) || !validDesignerMaterial(kind, second) || !validDesignerAdhesive(kind, adhesive)) {
                    return MachineProcessError.INVALID_ITEM;
                }
                // The selection is an index into DesignCatalog.DESIGNS; an index outside the list
                // or one naming an unselectable design gives INVALID_RECIPE.
                int selection = machine.manualSelection();
                return selection >= 0 && selection < DesignCatalog.DESIGNS.size() && DesignCatalog.isSelectableDesign(DesignCatalog.DESIGNS.get(selection))
                        ? MachineProcessError.NONE
                        : MachineProcessError.INVALID_RECIPE;
            }

            @Override
            public boolean setManualSelection(MachineBlockEntity machine, int selection) {
                // Accepts the same index range and selectability test that diagnose and
                // designerProduct apply.
                return selection >= 0 && selection < DesignCatalog.DESIGNS.size() && DesignCatalog.isSelectableDesign(DesignCatalog.DESIGNS.get(selection));
            }

            @Override
            public ItemStack getManualPreview(MachineBlockEntity machine) {
                return designerProduct(machine, kind);
            }

            @Override
            public ItemStack takeManualPreview(MachineBlockEntity machine, ItemStack carried) {
                // The product is recomputed here rather than cached, so it always matches the
                // slots at the moment of taking.
                ItemStack product = designerProduct(machine, kind);
                // Nothing is consumed unless the whole product fits onto what the cursor already
                // carries.
                if (product.isEmpty() || !canCarry(carried, product)) {
                    return ItemStack.EMPTY;
                }
                // A blank design uses the first material for both sides and yields one item, so
                // only slot 0 loses a material; any other design takes one from each of slots 0
                // and 1 and yields two. One adhesive is always taken.
                boolean blank = "blank".equals(DesignCatalog.DESIGNS.get(machine.manualSelection()));
                machine.inventory().extractItem(0, 1, false);
                if (!blank) {
                    machine.inventory().extractItem(1, 1, false);
                }
                machine.inventory().extractItem(2, 1, false);
                return product;
            }
        });
    }

    /**
     * Walks the planners' checks in the same order so the first failing reason is the one
     * reported; locked runs are judged only by whether their stored plan can still be rebuilt.
     */
    private static MachineProcessError diagnoseTimed(String id, Level level, MachineBlockEntity machine) {
        if (id.equals("brewery") && machine.processData().getBoolean("BreweryLocked")) {
            return lockedBreweryPlan(machine).isPresent() ? MachineProcessError.NONE : MachineProcessError.INVALID_RECIPE;
        }
        if (id.equals("distillery") && machine.processData().getBoolean("DistilleryLocked")) {
            return lockedDistilleryPlan(machine).isPresent() ? MachineProcessError.NONE : MachineProcessError.INVALID_RECIPE;
        }
        return switch (id) {
            case "lumbermill" -> {
                // Reads the input slot directly; the lumbermill has no staged slot.
                ItemStack log = machine.inventory().getStackInSlot(MachineBlockEntity.INPUT_SLOT);
                if (log.isEmpty()) {
                    yield MachineProcessError.NO_ITEM;
                }
                if (lumbermillOutput(level, log).isEmpty()) {
                    yield MachineProcessError.NO_RECIPE;
                }
                FluidStack water = machine.tank().getFluid();
                // Same 5 mB floor as canProgress, checked before the fluid type, so a short tank
                // of any fluid reports TANK_EMPTY.
                if (water.isEmpty() || water.getAmount() < 5) {
                    yield MachineProcessError.TANK_EMPTY;
                }
                // At least 5 mB of a fluid other than water gives TANK_DIFFERENT_FLUID.
                yield water.is(Fluids.WATER) ? MachineProcessError.NONE : MachineProcessError.TANK_DIFFERENT_FLUID;
            }
            case "press" -> {
                // The press diagnoses the staged fruit in slot 6, not the input slot.
                ItemStack fruit = machine.inventory().getStackInSlot(6);
                if (fruit.isEmpty()) {
                    yield MachineProcessError.NO_ITEM;
                }
                BeverageOutput output = juiceFor(fruit);
                if (output == null) {
                    yield MachineProcessError.NO_RECIPE;
                }
                // The expected juice is built the same way press() builds it, so its components
                // compare equal to what the plan would fill.
                FluidStack expected = beverage(output.category(), output.value(), output.amount());
                FluidStack present = machine.outputTank().getFluid();
                if (!present.isEmpty() && !FluidStack.isSameFluidSameComponents(present, expected)) {
                    yield MachineProcessError.TANK_DIFFERENT_FLUID;
                }
                // The 5 mB free-space floor matches canProgress.
                yield machine.outputTank().getCapacity() - machine.outputTank().getFluidAmount() < 5
                        ? MachineProcessError.OUTPUT_TANK_FULL
                        : MachineProcessError.NONE;
            }
            case "brewery" -> diagnoseBrewery(machine);
            case "distillery" -> {
                FluidStack fluid = machine.tank().getFluid();
                if (fluid.isEmpty()) {
                    yield MachineProcessError.TANK_EMPTY;
                }
                BeverageData beverage = fluid.get(FenrerelDataComponents.BEVERAGE);
                if (beverage == null) {
                    yield MachineProcessError.INVALID_RECIPE;
                }
                // A distillery batch is exactly 1000 mB, so less than that is reported before the
                // route lookup.
                if (fluid.getAmount() < 1000) {
                    yield MachineProcessError.INSUFFICIENT_LIQUID;
                }
                Distillation route = DISTILLATION.get(beverage.beverage());
                // The mode is clamped to 0 to 2 as the planners do; a known beverage with no
                // output at that mode, such as a second-stage spirit at mode 1, gives NO_RECIPE.
                yield route != null && route.output(Math.clamp(machine.mode(), 0, 2)) != null
                        ? MachineProcessError.NONE
                        : MachineProcessError.NO_RECIPE;
            }
            // Designer kinds have their own diagnose and never come here; any other id reports no
            // error.
            default -> MachineProcessError.NONE;
        };
    }

    /**
     * Checks yeast first, then the tank, then splits on whether the tank holds a beverage (juice
     * fermentation) or water (grain brewing), matching the two routes in brewery().
     */
    private static MachineProcessError diagnoseBrewery(MachineBlockEntity machine) {
        ItemStack ingredient = machine.inventory().getStackInSlot(0);
        ItemStack yeast = machine.inventory().getStackInSlot(2);
        if (yeast.isEmpty()) {
            return MachineProcessError.NO_ITEM;
        }
        if (!isYeast(yeast)) {
            return MachineProcessError.INVALID_ITEM;
        }
        FluidStack fluid = machine.tank().getFluid();
        if (fluid.isEmpty()) {
            return MachineProcessError.TANK_EMPTY;
        }
        if (fluid.getAmount() < 1000) {
            return MachineProcessError.INSUFFICIENT_LIQUID;
        }
        BeverageData beverage = fluid.get(FenrerelDataComponents.BEVERAGE);
        if (beverage != null) {
            if (fermentationResult(beverage.beverage()) == null) {
                return MachineProcessError.NO_RECIPE;
            }
            // Fermenting juice needs the hops slot and all three grain slots empty; anything there
            // gives INVALID_RECIPE.
            return ingredient.isEmpty() && breweryGrains(machine).isEmpty()
                    ? MachineProcessError.NONE
                    : MachineProcessError.INVALID_RECIPE;
        }
        if (!fluid.is(Fluids.WATER)) {
            return MachineProcessError.TANK_DIFFERENT_FLUID;
        }
        // Grain slots are 1, 6 and 7; any item there that is not a grain gives INVALID_ITEM, and
        // fewer than two grains gives NO_ITEM.
        int validGrains = 0;
        for (int slot : new int[]{1, 6, 7}) {
            ItemStack grain = machine.inventory().getStackInSlot(slot);
            if (grain.isEmpty()) {
                continue;
            }
            if (grainValue(grain) == null) {
                return MachineProcessError.INVALID_ITEM;
            }
            validGrains++;
        }
        if (validGrains < 2) {
            return MachineProcessError.NO_ITEM;
        }
        // The final recipe match is left to brewery(); passing a null level is harmless because
        // brewery() never reads it.
        return brewery(null, machine).isPresent() ? MachineProcessError.NONE : MachineProcessError.NO_RECIPE;
    }

    /**
     * One log yields the planks plus 2 bark and 2 sawdust over 30 ticks at 30 energy per tick,
     * consuming one input item.
     */
    private static Optional<MachineProcessPlan> lumbermill(Level level, MachineBlockEntity machine) {
        ItemStack log = machine.inventory().getStackInSlot(MachineBlockEntity.INPUT_SLOT);
        ItemStack planks = lumbermillOutput(level, log);
        if (planks.isEmpty()) {
            return Optional.empty();
        }
        FluidStack water = new FluidStack(Fluids.WATER, 5);
        // The water check applies only before a run starts; once a process is active, canProgress
        // alone gates each step on water.
        if (machine.activeProcess() == null && !hasFluid(machine.tank().getFluid(), water)) {
            return Optional.empty();
        }
        return Optional.of(plan("lumbermill", planks, new ItemStack(FenrerelTreesContent.BARK.get(), 2),
                new ItemStack(FenrerelTreesContent.SAWDUST.get(), 2), 30, 30, 1, 0, 0, FluidStack.EMPTY, FluidStack.EMPTY, FluidStack.EMPTY));
    }

    /**
     * The press plan has no fluid input and consumes the staged fruit in slot 6; it takes 50 ticks
     * at 20 energy per tick and yields the full juice amount, which onProgress hands out step by
     * step.
     */
    private static Optional<MachineProcessPlan> press(Level level, MachineBlockEntity machine) {
        ItemStack fruit = machine.inventory().getStackInSlot(6);
        BeverageOutput output = juiceFor(fruit);
        if (output == null) {
            return Optional.empty();
        }
        return Optional.of(planWithConsumedSlots("press", 50, 20, FluidStack.EMPTY,
                beverage(output.category(), output.value(), output.amount()), 6));
    }

    /**
     * There are two routes: a juice beverage in the tank ferments into its alcohol, and water with
     * grains brews one of the grain alcohols. Both use 1000 mB and 800 ticks at 20 energy per
     * tick.
     */
    private static Optional<MachineProcessPlan> brewery(Level level, MachineBlockEntity machine) {
        ItemStack ingredient = machine.inventory().getStackInSlot(0);
        ItemStack yeast = machine.inventory().getStackInSlot(2);
        if (!isYeast(yeast)) {
            return Optional.empty();
        }
        FluidStack inputFluid = machine.tank().getFluid();
        BeverageData input = inputFluid.get(FenrerelDataComponents.BEVERAGE);
        // The juice route takes 1000 mB of the tank fluid, keeping its components through
        // copyWithAmount, and consumes only the yeast in slot 2; hops or grains present block it.
        if (input != null) {
            String alcohol = fermentationResult(input.beverage());
            if (alcohol == null || inputFluid.getAmount() < 1000) {
                return Optional.empty();
            }
            if (!ingredient.isEmpty() || !breweryGrains(machine).isEmpty()) {
                return Optional.empty();
            }
            return Optional.of(planWithConsumedSlots("brewery", 800, 20, inputFluid.copyWithAmount(1000),
                    beverage("alcohol", alcohol, 1000), 2));
        }
        // Without beverage data the tank must hold at least 1000 mB of plain water.
        if (!inputFluid.is(Fluids.WATER) || inputFluid.getAmount() < 1000) {
            return Optional.empty();
        }
        int[] grainSlots = {1, 6, 7};
        List<String> grains = new ArrayList<>();
        List<Integer> occupiedGrainSlots = new ArrayList<>();
        for (int slot : grainSlots) {
            ItemStack stack = machine.inventory().getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // A single unrecognised item in any grain slot blocks the whole plan rather than being
            // ignored.
            String value = grainValue(stack);
            if (value == null) {
                return Optional.empty();
            }
            grains.add(value);
            occupiedGrainSlots.add(slot);
        }
        // The first table entry wins whose grain fills at least two slots, whose hops rule matches
        // slot 0 (an empty ingredient needs slot 0 empty, any other needs hops there) and whose
        // yeast kind matches. Barley, barley and wheat with hops and lager yeast skip the ale
        // entry on yeast and match lager.
        BreweryGrainOperation operation = BREWERY_GRAINS.stream()
                .filter(candidate -> grains.stream().filter(candidate.grain()::equals).count() >= 2)
                .filter(candidate -> candidate.ingredient().isEmpty() ? ingredient.isEmpty() : ingredient.is(FenrerelTreesContent.HOPS.get()))
                .filter(candidate -> candidate.yeast().equals(yeast.is(FenrerelTreesContent.LAGER_YEAST.get()) ? "lager_yeast" : "yeast"))
                .findFirst()
                .orElse(null);
        if (operation == null) {
            return Optional.empty();
        }
        // Every occupied grain slot is consumed, including an odd third grain that did not decide
        // the recipe, together with the yeast in slot 2 and hops in slot 0 when the recipe uses
        // them.
        List<Integer> consumed = new ArrayList<>(occupiedGrainSlots);
        consumed.add(2);
        if (!operation.ingredient().isEmpty()) {
            consumed.add(0);
        }
        return Optional.of(planWithConsumedSlots("brewery", 800, 20, new FluidStack(Fluids.WATER, 1000),
                beverage("alcohol", operation.outputAlcohol(), 1000), consumed.stream().mapToInt(Integer::intValue).toArray()));
    }

    /**
     * Moves one item from each of slots 1, 6, 7, 0 and 2 into reserve slots 8 to 12 in that order;
     * an empty slot extracts an empty stack. The input fluid goes into the secondary tank, and the
     * output beverage is stored so the plan can be rebuilt later from process data.
     */
    private static void lockBrewery(MachineBlockEntity machine, MachineProcessPlan plan) {
        if (machine.processData().getBoolean("BreweryLocked")) {
            return;
        }
        int[] active = {1, 6, 7, 0, 2};
        for (int index = 0; index < active.length; index++) {
            ItemStack stack = machine.inventory().extractItem(active[index], 1, false);
            machine.inventory().setStackInSlot(8 + index, stack);
        }
        // The drained stack, for example 1000 mB of water, becomes the reserve that
        // lockedBreweryPlan requires to be non-empty.
        FluidStack reserved = machine.tank().drain(plan.primaryFluidInput(), IFluidHandler.FluidAction.EXECUTE);
        machine.secondaryTank().setFluid(reserved);
        BeverageData output = plan.fluidOutput().get(FenrerelDataComponents.BEVERAGE);
        CompoundTag data = new CompoundTag();
        data.putBoolean("BreweryLocked", true);
        data.putInt("Duration", plan.duration());
        data.putInt("Energy", plan.energyPerTick());
        data.putInt("OutputAmount", plan.fluidOutput().getAmount());
        // If the planned output carries no beverage data, no OutputBeverage key is written, and
        // lockedBreweryPlan then returns no plan.
        if (output != null) {
            data.putString("OutputBeverage", output.beverage());
            data.putInt("OutputColor", output.color());
            data.putInt("OutputAlcohol", output.alcohol());
            data.putInt("OutputVolume", output.volume());
        }
        machine.setProcessData(data);
    }

    /**
     * Rebuilds the output from the stored beverage fields and amount. The rebuilt plan consumes no
     * items and no fluid, because the inputs were already taken at lock time.
     */
    private static Optional<MachineProcessPlan> lockedBreweryPlan(MachineBlockEntity machine) {
        CompoundTag data = machine.processData();
        FluidStack reserved = machine.secondaryTank().getFluid();
        if (reserved.isEmpty() || !data.contains("OutputBeverage")) {
            return Optional.empty();
        }
        BeverageData outputData = new BeverageData(data.getString("OutputBeverage"), data.getInt("OutputColor"),
                data.getInt("OutputAlcohol"), data.getInt("OutputVolume"));
        FluidStack output = FenrerelTreesFluids.beverage(outputData, data.getInt("OutputAmount"));
        return Optional.of(new MachineProcessPlan(
                ResourceLocation.fromNamespaceAndPath("binnietrees", "dynamic/brewery"),
                ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, data.getInt("Duration"), data.getInt("Energy"),
                0, 0, 0, ItemStack.EMPTY, ItemStack.EMPTY, FluidStack.EMPTY, FluidStack.EMPTY, output));
    }

    /**
     * The mode is clamped to 0 to 2 and picks the output; duration is 2000 + 800 × mode (2000,
     * 2800 or 3600 ticks) at 2 energy per tick. Apple alcohol at mode 1 gives 400 mB of
     * apple_liquor over 2800 ticks from 1000 mB.
     */
    private static Optional<MachineProcessPlan> distillery(Level level, MachineBlockEntity machine) {
        FluidStack inputFluid = machine.tank().getFluid();
        BeverageData input = inputFluid.get(FenrerelDataComponents.BEVERAGE);
        if (input == null || inputFluid.getAmount() < 1000) {
            return Optional.empty();
        }
        Distillation distillation = DISTILLATION.get(input.beverage());
        if (distillation == null) {
            return Optional.empty();
        }
        int mode = Math.max(0, Math.min(2, machine.mode()));
        DistilledOutput output = distillation.output(mode);
        if (output == null) {
            return Optional.empty();
        }
        return Optional.of(plan("distillery_" + mode, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                2000 + 800 * mode, 2, 0, 0, 0, inputFluid.copyWithAmount(1000), FluidStack.EMPTY,
                beverage("spirit", output.value(), output.amount())));
    }

    private static void lockDistillery(MachineBlockEntity machine, MachineProcessPlan plan) {
        if (machine.processData().getBoolean("DistilleryLocked")) {
            return;
        }
        // The lock is set only when the drain returns exactly 1000 mB; otherwise no process data
        // is written and the machine stays unlocked.
        FluidStack current = machine.tank().drain(plan.primaryFluidInput(), IFluidHandler.FluidAction.EXECUTE);
        if (current.getAmount() != 1000) {
            return;
        }
        machine.secondaryTank().setFluid(current);
        CompoundTag data = new CompoundTag();
        data.putBoolean("DistilleryLocked", true);
        machine.setProcessData(data);
    }

    /**
     * Reads the reserved batch from the secondary tank, but takes the mode live from the machine,
     * so changing the mode mid-run changes the output and duration of the rebuilt plan.
     */
    private static Optional<MachineProcessPlan> lockedDistilleryPlan(MachineBlockEntity machine) {
        FluidStack current = machine.secondaryTank().getFluid();
        BeverageData input = current.get(FenrerelDataComponents.BEVERAGE);
        if (input == null || current.getAmount() < 1000) {
            return Optional.empty();
        }
        Distillation distillation = DISTILLATION.get(input.beverage());
        if (distillation == null) {
            return Optional.empty();
        }
        int level = Math.clamp(machine.mode(), 0, 2);
        DistilledOutput output = distillation.output(level);
        if (output == null) {
            return Optional.empty();
        }
        return Optional.of(plan("distillery_" + level, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                2000 + 800 * level, 2, 0, 0, 0, FluidStack.EMPTY, FluidStack.EMPTY,
                beverage("spirit", output.value(), output.amount())));
    }

    /**
     * Repeats diagnose's slot, tag and selection checks and returns an empty stack on the first
     * failure instead of an error code.
     */
    private static ItemStack designerProduct(MachineBlockEntity machine, String kind) {
        ItemStack first = machine.inventory().getStackInSlot(0);
        ItemStack second = machine.inventory().getStackInSlot(1);
        ItemStack adhesive = machine.inventory().getStackInSlot(2);
        if (first.isEmpty() || second.isEmpty() || adhesive.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (!validDesignerMaterial(kind, first) || !validDesignerMaterial(kind, second) || !validDesignerAdhesive(kind, adhesive)) {
            return ItemStack.EMPTY;
        }
        int selection = machine.manualSelection();
        if (selection < 0 || selection >= DesignCatalog.DESIGNS.size() || !DesignCatalog.isSelectableDesign(DesignCatalog.DESIGNS.get(selection))) {
            return ItemStack.EMPTY;
        }
        return designerOutput(kind, first, second, DesignCatalog.DESIGNS.get(selection));
    }

    /**
     * Checks only the catalog for the materials, not the designer tags, so callers outside the
     * machine can compute outputs. A blank design copies the first material's id and variant to
     * the second side and yields 1 item; other designs yield 2. An unknown kind throws.
     */
    public static ItemStack designerOutput(String kind, ItemStack first, ItemStack second, String design) {
        if (!DesignCatalog.isDesign(design) || !catalogDesignerMaterial(kind, first) || !catalogDesignerMaterial(kind, second)) {
            return ItemStack.EMPTY;
        }
        ResourceLocation primary = BuiltInRegistries.ITEM.getKey(first.getItem());
        ResourceLocation secondary = BuiltInRegistries.ITEM.getKey(second.getItem());
        boolean blank = "blank".equals(design);
        if (blank) {
            secondary = primary;
        }
        DesignData data = new DesignData(design, design, primary, secondary, 0, false,
                DesignMaterialCatalog.variant(first), blank ? DesignMaterialCatalog.variant(first) : DesignMaterialCatalog.variant(second));
        return switch (kind) {
            case "woodworker" -> FenrerelTreesDesignContent.PATTERNED_WOOD.get().create(data, blank ? 1 : 2);
            case "panelworker" -> FenrerelTreesDesignContent.PATTERNED_PANEL.get().create(data, blank ? 1 : 2);
            case "glassworker" -> FenrerelTreesDesignContent.PATTERNED_GLASS.get().create(data, blank ? 1 : 2);
            default -> throw new IllegalArgumentException(kind);
        };
    }

    public static ItemStack lumbermillOutput(ItemStack log) {
        if (!log.isEmpty() && log.is(ItemTags.LOGS)) {
            // Wood sets of this mod are matched first: a log gives 4 planks and a fireproof log
            // gives 4 fireproof planks.
            for (FenrerelTreeWoodType type : FenrerelTreeWoodType.values()) {
                FenrerelTreeWoodContent.WoodSet set = FenrerelTreeWoodContent.get(type);
                if (log.is(set.logItem().get()) || log.is(set.fireproofLogItem().get())) {
                    return new ItemStack(log.is(set.fireproofLogItem().get()) ? set.fireproofPlanksItem().get() : set.planksItem().get(), 4);
                }
            }
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(log.getItem());
            String path = id.getPath();
            // Falls back to naming: "<ns>:<stem>_log" or "<ns>:<stem>_wood" maps to
            // "<ns>:<stem>_planks", so "minecraft:oak_log" gives 4 "minecraft:oak_planks". Any
            // other path gives an empty stack.
            String stem = path.endsWith("_log")
                    ? path.substring(0, path.length() - 4)
                    : path.endsWith("_wood")
                            ? path.substring(0, path.length() - 5)
                            : null;
            if (stem == null) {
                return ItemStack.EMPTY;
            }
            ResourceLocation planksId = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), stem + "_planks");
            Item item = BuiltInRegistries.ITEM.get(planksId);
            // The item registry returns air for an unknown id, so a name with no matching planks
            // item, such as "minecraft:stripped_oak_log", yields an empty stack here.
            return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, 4);
        }
        return ItemStack.EMPTY;
    }

    /**
     * When neither the wood sets nor the name rule give planks, one log is placed in the top-left
     * of a 3×3 crafting grid and the matching recipe's result is used, but only if it is tagged as
     * planks.
     */
    public static ItemStack lumbermillOutput(Level level, ItemStack log) {
        ItemStack registered = lumbermillOutput(log);
        if (!registered.isEmpty()) {
            return registered;
        }
        if (log.isEmpty() || !log.is(ItemTags.LOGS)) {
            return ItemStack.EMPTY;
        }
        List<ItemStack> slots = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        slots.set(0, log.copyWithCount(1));
        CraftingInput input = CraftingInput.of(3, 3, slots);
        return level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(holder -> holder.value().assemble(input, level.registryAccess()))
                .filter(stack -> stack.is(ItemTags.PLANKS))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Fruit with a "binnietrees.food" variant is matched against the variant table first, then any
     * item is tried against the tags; the first match in list order wins. A crabapple variant
     * gives 150 mB of apple juice, while an untagged-variant item in c:fruits/apple gives 200 mB.
     */
    private static BeverageOutput juiceFor(ItemStack fruit) {
        VariantData data = fruit.get(FenrerelDataComponents.VARIANT);
        if (data != null && "binnietrees.food".equals(data.category())) {
            for (FruitPressOperation operation : FRUIT_PRESS_OPERATIONS) {
                if (operation.inputVariant().equals(data.value())) {
                    return new BeverageOutput("juice", operation.juice(), operation.outputAmount());
                }
            }
        }
        for (TaggedFruitPressOperation operation : TAGGED_FRUIT_PRESS_OPERATIONS) {
            if (fruit.is(operation.tag())) {
                return new BeverageOutput("juice", operation.juice(), operation.outputAmount());
            }
        }
        return null;
    }

    /**
     * Returns the alcohol of the first fermentation whose input equals the given full beverage id,
     * or null when none matches.
     */
    private static String fermentationResult(String beverage) {
        return BREWERY_FERMENTATIONS.stream()
                .filter(route -> route.inputBeverage().equals(beverage))
                .map(BreweryFermentationOperation::outputAlcohol)
                .findFirst()
                .orElse(null);
    }

    private static FluidStack beverage(String category, String value, int amount) {
        return FenrerelTreesFluids.beverage(LegacyBeverageCatalog.get(category, value).data(amount), amount);
    }

    private static boolean lumbermillSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
        // Any log is accepted into the input slot, even one with no planks output; diagnose then
        // reports NO_RECIPE for it.
        return slot == MachineBlockEntity.INPUT_SLOT && stack.is(ItemTags.LOGS);
    }

    private static boolean pressSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
        // Only fruit that has a juice is accepted into the input slot; slot 6 is filled by
        // beforeTick through setStackInSlot rather than through this check.
        return slot == MachineBlockEntity.INPUT_SLOT && juiceFor(stack) != null;
    }

    private static boolean brewerySlot(MachineBlockEntity machine, int slot, ItemStack stack) {
        // Slot 0 takes hops, slots 1, 6 and 7 take grains and slot 2 takes yeast; the reserve
        // slots 8 to 12 and any other slot accept nothing.
        return switch (slot) {
            case 0 -> stack.is(FenrerelTreesContent.HOPS.get());
            case 1, 6, 7 -> grainValue(stack) != null;
            case 2 -> isYeast(stack);
            default -> false;
        };
    }

    /**
     * Collects only the non-empty grain slots, so an empty result means no grain is present at
     * all.
     */
    private static List<ItemStack> breweryGrains(MachineBlockEntity machine) {
        return List.of(machine.inventory().getStackInSlot(1), machine.inventory().getStackInSlot(6), machine.inventory().getStackInSlot(7))
                .stream()
                .filter(stack -> !stack.isEmpty())
                .toList();
    }

    private static boolean distillerySlot(MachineBlockEntity machine, int slot, ItemStack stack) {
        // The distillery works only on its tanks, so no item is accepted into any slot.
        return false;
    }

    private static boolean designerSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
        // The kind comes from the machine spec's path, e.g. "glassworker", and must match the
        // names given to registerDesigner for the right material rules to apply.
        String kind = machine.spec().id().getPath();
        if (slot == 2) {
            return validDesignerAdhesive(kind, stack);
        }
        return (slot == 0 || slot == 1) && validDesignerMaterial(kind, stack);
    }

    /**
     * The glassworker takes glass fittings; every other kind takes wood wax.
     */
    private static boolean validDesignerAdhesive(String kind, ItemStack stack) {
        return "glassworker".equals(kind)
                ? stack.is(FenrerelTreesContent.GLASS_FITTING.get())
                : stack.is(FenrerelTreesContent.WOOD_WAX.get());
    }

    /**
     * An empty cursor always fits. Otherwise it must hold the same item with the same components
     * and have room, so 63 carried plus 2 produced against a stack size of 64 fails.
     */
    private static boolean canCarry(ItemStack carried, ItemStack product) {
        return carried.isEmpty()
                || ItemStack.isSameItemSameComponents(carried, product)
                        && carried.getCount() + product.getCount() <= carried.getMaxStackSize();
    }

    /**
     * Slot checks require both the designer tag and the catalog's own test; designerOutput applies
     * only the catalog test.
     */
    private static boolean validDesignerMaterial(String kind, ItemStack stack) {
        return "glassworker".equals(kind)
                ? stack.is(DesignerMaterialTags.GLASS) && DesignMaterialCatalog.isGlass(stack)
                : stack.is(DesignerMaterialTags.WOOD) && DesignMaterialCatalog.isWood(stack);
    }

    private static boolean catalogDesignerMaterial(String kind, ItemStack stack) {
        return "glassworker".equals(kind)
                ? DesignMaterialCatalog.isGlass(stack)
                : DesignMaterialCatalog.isWood(stack);
    }

    private static boolean isYeast(ItemStack stack) {
        return stack.is(FenrerelTreesContent.YEAST.get()) || stack.is(FenrerelTreesContent.LAGER_YEAST.get());
    }

    /**
     * The five fixed grain items are checked first, then a "binnietrees.grain" variant supplies
     * its value; a value that no table entry names is still accepted here but never matches a
     * recipe.
     */
    private static String grainValue(ItemStack stack) {
        if (stack.is(FenrerelTreesContent.GRAIN_BARLEY.get())) {
            return "barley";
        }
        if (stack.is(FenrerelTreesContent.GRAIN_ROASTED.get())) {
            return "roasted";
        }
        if (stack.is(FenrerelTreesContent.GRAIN_WHEAT.get())) {
            return "wheat";
        }
        if (stack.is(FenrerelTreesContent.GRAIN_RYE.get())) {
            return "rye";
        }
        if (stack.is(FenrerelTreesContent.GRAIN_CORN.get())) {
            return "corn";
        }
        VariantData data = stack.get(FenrerelDataComponents.VARIANT);
        return data != null && "binnietrees.grain".equals(data.category()) ? data.value() : null;
    }

    /**
     * Requires the same fluid and components and at least the required amount; an empty tank
     * compares unequal to water, so it fails.
     */
    private static boolean hasFluid(FluidStack present, FluidStack required) {
        return FluidStack.isSameFluidSameComponents(present, required) && present.getAmount() >= required.getAmount();
    }

    /**
     * Wraps the id as "binnietrees:dynamic/<id>"; the two ItemStack.EMPTY arguments fill
     * constructor positions this helper does not expose.
     */
    private static MachineProcessPlan plan(String id, ItemStack output, ItemStack secondary, ItemStack tertiary,
            int duration, int energy, int inputCount, int catalystCount, int reagentCount,
            FluidStack primary, FluidStack secondaryFluid, FluidStack fluidOutput) {
        return new MachineProcessPlan(ResourceLocation.fromNamespaceAndPath("binnietrees", "dynamic/" + id), output,
                secondary, tertiary, duration, energy, inputCount, catalystCount, reagentCount,
                ItemStack.EMPTY, ItemStack.EMPTY, primary, secondaryFluid, fluidOutput);
    }

    /**
     * Item outputs and input counts are left empty and zero; the machine consumes exactly the
     * listed slots instead.
     */
    private static MachineProcessPlan planWithConsumedSlots(String id, int duration, int energy, FluidStack primary,
            FluidStack output, int... slots) {
        return new MachineProcessPlan(
                ResourceLocation.fromNamespaceAndPath("binnietrees", "dynamic/" + id),
                ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                duration, energy, 0, 0, 0, ItemStack.EMPTY, ItemStack.EMPTY, primary, FluidStack.EMPTY, output, slots);
    }

    /**
     * Only the input variant, juice and amount are read when pressing; the squeezer time, mulch
     * chance and seed-oil flag are carried in the record without being read in this class.
     */
    private static List<FruitPressOperation> createFruitPressOperations() {
        return List.of(
                fruit("crabapple", "apple", 150, 10, 10, false),
                fruit("orange", "orange", 400, 10, 15, false),
                fruit("lime", "lime", 300, 10, 10, false),
                fruit("wild_cherry", "cherry", 100, 20, 5, true),
                fruit("sour_cherry", "cherry", 100, 20, 3, true),
                fruit("black_cherry", "cherry", 100, 20, 5, true),
                fruit("cherry_plum", "plum", 100, 10, 60, false),
                fruit("apricot", "apricot", 150, 10, 40, false),
                fruit("grapefruit", "grapefruit", 500, 10, 15, false),
                fruit("peach", "peach", 150, 10, 40, false),
                fruit("satsuma", "orange", 300, 10, 10, false),
                fruit("finger_lime", "lime", 300, 10, 10, false),
                fruit("key_lime", "lime", 300, 10, 10, false),
                fruit("manderin", "orange", 400, 10, 10, false),
                fruit("nectarine", "peach", 150, 10, 40, false),
                fruit("tangerine", "orange", 300, 10, 10, false),
                fruit("pear", "pear", 300, 10, 20, false),
                fruit("banana", "banana", 100, 10, 30, false),
                fruit("red_banana", "banana", 100, 10, 30, false),
                fruit("elderberry", "elderberry", 100, 10, 5, false),
                fruit("olive", "olive", 100, 20, 3, true),
                fruit("cranberry", "cranberry", 50, 10, 5, false));
    }

    private static FruitPressOperation fruit(String input, String juice, int amount, int squeezerTime, int mulchChance,
            boolean seedOil) {
        return new FruitPressOperation(input, juice, amount, squeezerTime, mulchChance, seedOil);
    }

    /**
     * Tags are parsed from "namespace:path" strings; these are consulted only after the variant
     * table finds no match.
     */
    private static List<TaggedFruitPressOperation> createTaggedFruitPressOperations() {
        return List.of(
                tagged("c:fruits/apple", "apple", 200),
                tagged("c:crops/carrot", "carrot", 200),
                tagged("c:fruits/lemon", "lemon", 400),
                tagged("c:fruits/plum", "plum", 100),
                tagged("c:fruits/cherry", "cherry", 100),
                tagged("c:fruits/pineapple", "pineapple", 200),
                tagged("c:crops/tomato", "tomato", 200));
    }

    private static TaggedFruitPressOperation tagged(String tag, String juice, int amount) {
        return new TaggedFruitPressOperation(ResourceLocation.parse(tag), juice, amount);
    }

    /**
     * Inputs are full juice ids; several citrus juices share the "citrus" alcohol, which is also
     * one of the distillation sources.
     */
    private static List<BreweryFermentationOperation> createBreweryFermentations() {
        return List.of(
                ferment("apple", "apple"),
                ferment("apricot", "apricot"),
                ferment("banana", "banana"),
                ferment("cherry", "cherry"),
                ferment("elderberry", "elderberry"),
                ferment("peach", "peach"),
                ferment("pear", "pear"),
                ferment("plum", "plum"),
                ferment("carrot", "carrot"),
                ferment("white_grape", "white_wine"),
                ferment("red_grape", "red_wine"),
                ferment("lemon", "citrus"),
                ferment("lime", "citrus"),
                ferment("orange", "citrus"),
                ferment("grapefruit", "citrus"),
                ferment("cranberry", "cranberry"),
                ferment("pineapple", "pineapple"),
                ferment("tomato", "tomato"));
    }

    private static BreweryFermentationOperation ferment(String input, String output) {
        // Adds the juice prefix so the input compares equal to the beverage id stored on the
        // fluid.
        return new BreweryFermentationOperation("binnietrees:juice/" + input, output);
    }

    /**
     * An empty ingredient means the recipe needs slot 0 empty. Order matters because brewery()
     * takes the first match, and barley appears in three entries that differ by hops and yeast.
     */
    private static List<BreweryGrainOperation> createBreweryGrains() {
        return List.of(
                grain("barley", "hops", "yeast", "ale"),
                grain("barley", "hops", "lager_yeast", "lager"),
                grain("roasted", "hops", "yeast", "stout"),
                grain("corn", "hops", "yeast", "corn_beer"),
                grain("rye", "hops", "yeast", "rye_beer"),
                grain("wheat", "hops", "yeast", "wheat_beer"),
                grain("barley", "", "yeast", "barley"),
                grain("corn", "", "yeast", "corn"),
                grain("rye", "", "yeast", "rye"),
                grain("wheat", "", "yeast", "wheat"));
    }

    private static BreweryGrainOperation grain(String grain, String ingredient, String yeast, String output) {
        return new BreweryGrainOperation(grain, ingredient, yeast, output);
    }

    /**
     * Each source contributes entries for its alcohol and both of its spirits. Spirits shared by
     * several families reuse one Distillation and later calls overwrite earlier ones, so
     * "spirit/fruit_brandy" at mode 0 ends at fruit_liquor, written last by the fruit family, and
     * for the wines, whose first and second spirits are both brandy, "spirit/brandy" at mode 0
     * ends at neutral_spirit.
     */
    private static Map<String, Distillation> distillationMappings() {
        Map<String, Distillation> map = new LinkedHashMap<>();
        distill(map, "apple", "apple_brandy", "apple_liquor");
        distill(map, "pear", "pear_brandy", "pear_liquor");
        distill(map, "apricot", "apricot_brandy", "apricot_liquor");
        distill(map, "banana", "fruit_brandy", "fruit_liquor");
        distill(map, "cherry", "cherry_brandy", "cherry_liquor");
        distill(map, "elderberry", "elderberry_brandy", "elderberry_liquor");
        distill(map, "peach", "fruit_brandy", "fruit_liquor");
        distill(map, "plum", "plum_brandy", "fruit_liquor");
        distill(map, "carrot", "fruit_brandy", "vodka");
        distill(map, "white_wine", "brandy", "brandy");
        distill(map, "red_wine", "brandy", "brandy");
        distill(map, "sparkling_wine", "brandy", "brandy");
        distill(map, "agave", "tequila", "tequila");
        distill(map, "potato", "fruit_brandy", "vodka");
        distill(map, "citrus", "citrus_brandy", "fruit_liquor");
        distill(map, "cranberry", "fruit_brandy", "fruit_liquor");
        distill(map, "pineapple", "fruit_brandy", "fruit_liquor");
        distill(map, "tomato", "fruit_brandy", "fruit_liquor");
        distill(map, "fruit", "fruit_brandy", "fruit_liquor");
        distill(map, "barley", "whiskey", "vodka");
        distill(map, "wheat", "wheat_whiskey", "vodka");
        distill(map, "rye", "rye_whiskey", "vodka");
        distill(map, "corn", "corn_whiskey", "vodka");
        // Map.copyOf freezes the keys, but the Distillation values stay the same objects and are
        // not copied.
        return Map.copyOf(map);
    }

    /**
     * Emits six routes per family without merging, so 23 families give 138 entries. Shared spirits
     * appear several times, and for wine "spirit/brandy" at mode 0 is listed with both brandy and
     * neutral_spirit, unlike the map where the last write wins.
     */
    private static List<DistillationRoute> createDistillationRoutes() {
        List<DistillationRoute> routes = new ArrayList<>();
        // each family: source alcohol, first-stage spirit, second-stage spirit
        String[][] families = {
                {"apple", "apple_brandy", "apple_liquor"},
                {"pear", "pear_brandy", "pear_liquor"},
                {"apricot", "apricot_brandy", "apricot_liquor"},
                {"banana", "fruit_brandy", "fruit_liquor"},
                {"cherry", "cherry_brandy", "cherry_liquor"},
                {"elderberry", "elderberry_brandy", "elderberry_liquor"},
                {"peach", "fruit_brandy", "fruit_liquor"},
                {"plum", "plum_brandy", "fruit_liquor"},
                {"carrot", "fruit_brandy", "vodka"},
                {"white_wine", "brandy", "brandy"},
                {"red_wine", "brandy", "brandy"},
                {"sparkling_wine", "brandy", "brandy"},
                {"agave", "tequila", "tequila"},
                {"potato", "fruit_brandy", "vodka"},
                {"citrus", "citrus_brandy", "fruit_liquor"},
                {"cranberry", "fruit_brandy", "fruit_liquor"},
                {"pineapple", "fruit_brandy", "fruit_liquor"},
                {"tomato", "fruit_brandy", "fruit_liquor"},
                {"fruit", "fruit_brandy", "fruit_liquor"},
                {"barley", "whiskey", "vodka"},
                {"wheat", "wheat_whiskey", "vodka"},
                {"rye", "rye_whiskey", "vodka"},
                {"corn", "corn_whiskey", "vodka"}};
        for (String[] family : families) {
            String alcohol = "binnietrees:alcohol/" + family[0];
            String first = "binnietrees:spirit/" + family[1];
            String second = "binnietrees:spirit/" + family[2];
            // The amounts match distill(): from alcohol 800, 400 and 200 mB for modes 0, 1 and 2,
            // from the first spirit 400 and 200, from the second 400.
            routes.add(new DistillationRoute(alcohol, 0, family[1], 800));
            routes.add(new DistillationRoute(alcohol, 1, family[2], 400));
            routes.add(new DistillationRoute(alcohol, 2, "neutral_spirit", 200));
            routes.add(new DistillationRoute(first, 0, family[2], 400));
            routes.add(new DistillationRoute(first, 1, "neutral_spirit", 200));
            routes.add(new DistillationRoute(second, 0, "neutral_spirit", 400));
        }
        return List.copyOf(routes);
    }

    /**
     * Spirit entries are never set at mode 2, and second spirits only at mode 0, so those modes
     * return null and the distillery reports NO_RECIPE for them.
     */
    private static void distill(Map<String, Distillation> map, String source, String first, String second) {
        String neutral = "neutral_spirit";
        putDistillation(map, "binnietrees:alcohol/" + source, 0, first, 800);
        putDistillation(map, "binnietrees:alcohol/" + source, 1, second, 400);
        putDistillation(map, "binnietrees:alcohol/" + source, 2, neutral, 200);
        putDistillation(map, "binnietrees:spirit/" + first, 0, second, 400);
        putDistillation(map, "binnietrees:spirit/" + first, 1, neutral, 200);
        putDistillation(map, "binnietrees:spirit/" + second, 0, neutral, 400);
    }

    private static void putDistillation(Map<String, Distillation> map, String input, int mode, String output,
            int amount) {
        // Creates the holder on the first write for an input, then replaces just the one mode
        // slot, leaving the other modes untouched.
        Distillation route = map.computeIfAbsent(input, key -> new Distillation());
        route.set(mode, new DistilledOutput(output, amount));
    }

    /**
     * Lets register() take a plan-building method reference per machine.
     */
    @FunctionalInterface
    private interface Planner {
        Optional<MachineProcessPlan> create(Level level, MachineBlockEntity machine);
    }

    /**
     * Lets register() take a per-machine slot check through a method reference.
     */
    @FunctionalInterface
    private interface SlotValidator {
        boolean valid(MachineBlockEntity machine, int slot, ItemStack stack);
    }

    public record TaggedFruitPressOperation(ResourceLocation inputTag, String juice, int outputAmount) {
        /**
         * Builds a new item TagKey from the stored location on each call.
         */
        public TagKey<Item> tag() {
            return TagKey.create(Registries.ITEM, inputTag);
        }
    }

    public record FruitPressOperation(String inputVariant, String juice, int outputAmount,
            int sourceSqueezerTime, int sourceMulchChance, boolean sourceWasSeedOil) {
    }

    public record BreweryGrainOperation(String grain, String ingredient, String yeast, String outputAlcohol) {
    }

    public record BreweryFermentationOperation(String inputBeverage, String outputAlcohol) {
    }

    public record BeverageIdentity(String category, String value) {
    }

    public record DistillationRoute(String inputBeverage, int mode, String outputSpirit, int outputAmount) {
    }

    /**
     * Splits "ns:category/value" into category and value and drops the namespace, so
     * "binnietrees:juice/apple" gives ("juice", "apple"). A missing or leading colon, a missing or
     * empty category, or a trailing slash throws; further slashes stay in the value, as "a:b/c/d"
     * gives ("b", "c/d").
     */
    public static BeverageIdentity beverageIdentity(String id) {
        int namespaceEnd = id.indexOf(':');
        int separator = id.indexOf('/', namespaceEnd + 1);
        if (namespaceEnd < 1 || separator <= namespaceEnd + 1 || separator == id.length() - 1) {
            throw new IllegalArgumentException("Invalid beverage identity " + id);
        }
        return new BeverageIdentity(id.substring(namespaceEnd + 1, separator), id.substring(separator + 1));
    }

    private record BeverageOutput(String category, String value, int amount) {
    }

    /**
     * A fixed array of three slots, one per distillery mode; unset modes read as null, and a mode
     * outside 0 to 2 would index out of bounds, which is why the callers clamp first.
     */
    private static final class Distillation {

        private final DistilledOutput[] outputs = new DistilledOutput[3];

        private DistilledOutput output(int mode) {
            return outputs[mode];
        }

        private void set(int mode, DistilledOutput output) {
            outputs[mode] = output;
        }
    }

    /**
     * Holds the spirit value and its amount in mB, resolved to a fluid through beverage("spirit",
     * ...).
     */
    private record DistilledOutput(String value, int amount) {
    }
}
