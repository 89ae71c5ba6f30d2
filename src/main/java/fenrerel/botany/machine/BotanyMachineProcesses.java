/*
 * Registers the tileworker's machine behavior, a manual craft that turns two ceramic items and a
 * mortar into patterned ceramic tiles. Slots 0 and 1 take ceramics and slot 2 takes mortar. The
 * player picks a design by index into the design catalog. product rebuilds the would-be tile from
 * the live inventory each time it is needed. It serves the preview, the take action and, by the
 * same checks, diagnose. Taking the preview is the only place inputs are consumed.
 */
package fenrerel.botany.machine;

import fenrerel.botany.item.CeramicItem;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.data.DesignData;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineProcessHandler;
import fenrerel.core.machine.MachineProcessPlan;
import fenrerel.core.machine.MachineProcessRegistry;
import fenrerel.design.data.DesignCatalog;
import fenrerel.design.data.DesignerMaterialTags;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BotanyMachineProcesses {
    /**
     * Guards register so the handler is added to the process registry at most once; synchronized
     * keeps concurrent calls from both passing the check.
     */
    private static boolean registered;

    private BotanyMachineProcesses() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        MachineProcessRegistry.register(ResourceLocation.fromNamespaceAndPath("binniebotany", "tileworker"), new MachineProcessHandler() {
            @Override
            public Optional<MachineProcessPlan> createPlan(Level level, MachineBlockEntity machine) {
                // No automatic plan is ever produced; tiles come out only through the manual
                // preview below.
                return Optional.empty();
            }

            @Override
            public boolean isItemValid(MachineBlockEntity machine, int slot, ItemStack stack) {
                return switch (slot) {
                    // A ceramic slot needs both the ceramic material tag and the specific ceramic
                    // item.
                    case 0, 1 -> stack.is(DesignerMaterialTags.CERAMIC) && stack.is(BotanyWorldContent.CERAMIC_ITEM.get());
                    case 2 -> stack.is(BotanyContent.MORTAR.get());
                    default -> false;
                };
            }

            @Override
            public boolean isManualCrafting(MachineBlockEntity machine) {
                return true;
            }

            @Override
            public MachineProcessError diagnose(Level level, MachineBlockEntity machine) {
                ItemStack first = machine.inventory().getStackInSlot(0);
                ItemStack second = machine.inventory().getStackInSlot(1);
                ItemStack mortar = machine.inventory().getStackInSlot(2);
                // Errors are checked in order: any empty slot first, then wrong items, then a bad
                // design choice. Even the blank design, which uses one ceramic, needs slot 1
                // filled here.
                if (first.isEmpty() || second.isEmpty() || mortar.isEmpty()) {
                    return MachineProcessError.NO_ITEM;
                }
                if (!first.is(DesignerMaterialTags.CERAMIC) || !second.is(DesignerMaterialTags.CERAMIC)
                    || !first.is(BotanyWorldContent.CERAMIC_ITEM.get()) || !second.is(BotanyWorldContent.CERAMIC_ITEM.get())
                    || !mortar.is(BotanyContent.MORTAR.get())) {
                    return MachineProcessError.INVALID_ITEM;
                }
                int selection = machine.manualSelection();
                if (selection < 0 || selection >= DesignCatalog.DESIGNS.size()
                    || !DesignCatalog.isSelectableDesign(DesignCatalog.DESIGNS.get(selection))) {
                    return MachineProcessError.INVALID_RECIPE;
                }
                return MachineProcessError.NONE;
            }

            @Override
            public boolean setManualSelection(MachineBlockEntity machine, int selection) {
                // Accepts exactly the indices that diagnose and product treat as valid: in range
                // and selectable.
                return selection >= 0 && selection < DesignCatalog.DESIGNS.size()
                    && DesignCatalog.isSelectableDesign(DesignCatalog.DESIGNS.get(selection));
            }

            @Override
            public ItemStack getManualPreview(MachineBlockEntity machine) {
                return product(machine);
            }

            @Override
            public ItemStack takeManualPreview(MachineBlockEntity machine, ItemStack carried) {
                ItemStack product = product(machine);
                // Refuses when the inputs make no tile or the tile cannot join what the player
                // already holds, and in that case nothing is extracted.
                if (product.isEmpty() || !canCarry(carried, product)) {
                    return ItemStack.EMPTY;
                }
                // The blank design consumes one ceramic from slot 0 only. Every other design
                // consumes one from each ceramic slot, and each take uses one mortar.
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
     * Repeats diagnose's checks but returns an empty stack instead of an error. Empty slots also
     * fail the item checks, because an empty stack matches no real item.
     */
    private static ItemStack product(MachineBlockEntity machine) {
        ItemStack first = machine.inventory().getStackInSlot(0);
        ItemStack second = machine.inventory().getStackInSlot(1);
        ItemStack mortar = machine.inventory().getStackInSlot(2);
        if (!first.is(DesignerMaterialTags.CERAMIC) || !second.is(DesignerMaterialTags.CERAMIC)
            || !first.is(BotanyWorldContent.CERAMIC_ITEM.get()) || !second.is(BotanyWorldContent.CERAMIC_ITEM.get())
            || !mortar.is(BotanyContent.MORTAR.get())) {
            return ItemStack.EMPTY;
        }
        int selection = machine.manualSelection();
        if (selection < 0 || selection >= DesignCatalog.DESIGNS.size()
            || !DesignCatalog.isSelectableDesign(DesignCatalog.DESIGNS.get(selection))) {
            return ItemStack.EMPTY;
        }
        return tileworkerOutput(first, second, DesignCatalog.DESIGNS.get(selection));
    }

    /**
     * Only checks the item types and that the design exists at all, not whether it is selectable.
     * A blank design copies the first ceramic's color into both color fields and yields 1 tile.
     * Any other design keeps both colors and yields 2 tiles.
     */
    public static ItemStack tileworkerOutput(ItemStack first, ItemStack second, String design) {
        if (!first.is(BotanyWorldContent.CERAMIC_ITEM.get()) || !second.is(BotanyWorldContent.CERAMIC_ITEM.get())
            || !DesignCatalog.isDesign(design)) {
            return ItemStack.EMPTY;
        }
        boolean blank = "blank".equals(design);
        String firstColor = CeramicItem.color(first);
        String secondColor = blank ? firstColor : CeramicItem.color(second);
        ResourceLocation ceramic = BuiltInRegistries.ITEM.getKey(BotanyWorldContent.CERAMIC_ITEM.get());
        DesignData data = new DesignData(design, design, ceramic, ceramic, 0, false, firstColor, secondColor);
        return BotanyWorldContent.CERAMIC_TILE_ITEM.get().create(data, blank ? 1 : 2);
    }

    private static boolean canCarry(ItemStack carried, ItemStack product) {
        // With && binding tighter than ||, an empty hand always accepts the product. Otherwise the
        // stacks must match and the combined count must fit, so 63 held tiles take a 1-tile
        // product (64) but refuse a 2-tile one (65) when the limit is 64.
        return carried.isEmpty()
            || ItemStack.isSameItemSameComponents(carried, product)
            && carried.getCount() + product.getCount() <= carried.getMaxStackSize();
    }
}
