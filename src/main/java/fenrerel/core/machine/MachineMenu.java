/*
 * Container menu for a machine block entity. It places the machine's item slots, any extra slots
 * for the machine, and then the player inventory, using hard-coded positions, a genetics layout or
 * a UI layout. Progress, energy, fluid amounts, mode and redstone state come through a 16-entry
 * ContainerData, whose fixed indices the getters read. The server passes the machine's live data,
 * while the client builds an empty SimpleContainerData filled by sync. Mode, selection and
 * manual-crafting actions are forwarded straight to the block entity.
 */
package fenrerel.core.machine;

import fenrerel.core.network.MachineScreenActionPayload;
import fenrerel.genetics.machine.GeneticsMachineInventoryLayout;
import fenrerel.genetics.machine.GeneticsMachineLayout;
import fenrerel.trees.machine.FenrerelTreesMachineInventoryLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class MachineMenu extends AbstractContainerMenu {
    private final MachineBlockEntity machine;
    private final ContainerData data;
    /**
     * The number of machine inventory slots. quickMoveStack treats menu slots below this index as
     * machine slots, so the machine slots added in the constructor must come first and match this
     * count.
     */
    private final int machineSlots;
    /**
     * The owner name shown in the menu. It is never null.
     */
    private final String ownerName;

    public static MachineMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // The client reads the position first, then an optional owner string. When the buffer has
        // nothing left, the owner is empty.
        BlockPos pos = buffer.readBlockPos();
        if (inventory.player.level().getBlockEntity(pos) instanceof MachineBlockEntity machine) {
            String owner = buffer.isReadable() ? buffer.readUtf() : "";
            // Sixteen entries cover data indices 0 to 15 used by the getters below.
            return new MachineMenu(containerId, inventory, machine, new SimpleContainerData(16), owner);
        }
        throw new IllegalStateException("Missing Fenrerel machine at " + pos);
    }

    public MachineMenu(int containerId, Inventory inventory, MachineBlockEntity machine, ContainerData data) {
        this(containerId, inventory, machine, data, machine.ownerName());
    }

    private MachineMenu(
            int containerId,
            Inventory inventory,
            MachineBlockEntity machine,
            ContainerData data,
            String ownerName) {
        super(MachineRegistries.MACHINE_MENU.get(), containerId);
        this.machine = machine;
        this.data = data;
        this.machineSlots = machine.inventory().getSlots();
        // A missing owner becomes an empty string, so callers never see null.
        this.ownerName = ownerName == null ? "" : ownerName;

        boolean manual = machine.isManualCrafting();
        GeneticsMachineLayout.Layout genetics =
                GeneticsMachineLayout.forMachine(machine.spec().id()).orElse(null);
        MachineUiLayout layout = MachineUiLayout.forMachine(machine.spec().id()).orElse(null);
        // Positions are chosen in priority order: manual crafting, then the genetics layout, then
        // defaults. In manual mode the output slots get x = -1000, which keeps them in the menu
        // but places them off screen.
        int inputX = manual ? 22 : genetics == null ? 26 : genetics.inputX(), inputY = 35;
        int catalystX = genetics == null ? 62 : genetics.catalystX(), catalystY = 35;
        int reagentX = manual ? 42 : genetics == null ? 80 : genetics.reagentX(), reagentY = manual ? 65 : genetics == null ? 58 : genetics.reagentY();
        int outputX = manual ? -1000 : genetics == null ? 116 : genetics.outputX(), outputY = 35;
        int outputTwoX = manual ? -1000 : genetics == null ? 140 : genetics.secondaryX(), outputTwoY = 35;
        int outputThreeX = manual ? -1000 : genetics == null ? 140 : genetics.tertiaryX(), outputThreeY = 58;
        // Outside manual mode, a genetics layout also supplies the Y coordinates. Without one, a
        // UI layout replaces every machine slot position. Reagent coordinates from genetics were
        // already set above.
        if (genetics != null && !manual) {
            inputY = genetics.inputY();
            catalystY = genetics.catalystY();
            outputY = genetics.outputY();
            outputTwoY = genetics.secondaryY();
            outputThreeY = genetics.tertiaryY();
        } else if (layout != null && !manual) {
            MachineUiLayout.Point point = layout.input().itemArea();
            inputX = point.x(); inputY = point.y();
            point = layout.catalyst().itemArea();
            catalystX = point.x(); catalystY = point.y();
            point = layout.reagent().itemArea();
            reagentX = point.x(); reagentY = point.y();
            point = layout.output().itemArea();
            outputX = point.x(); outputY = point.y();
            point = layout.secondaryOutput().itemArea();
            outputTwoX = point.x(); outputTwoY = point.y();
            point = layout.tertiaryOutput().itemArea();
            outputThreeX = point.x(); outputThreeY = point.y();
        }
        addSlot(new SlotItemHandler(machine.inventory(), MachineBlockEntity.INPUT_SLOT, inputX, inputY));
        addSlot(new SlotItemHandler(machine.inventory(), MachineBlockEntity.CATALYST_SLOT, catalystX, catalystY));
        addSlot(new SlotItemHandler(machine.inventory(), MachineBlockEntity.REAGENT_SLOT, reagentX, reagentY));
        // The three output slots reject placement, so players can only take from them.
        addSlot(new SlotItemHandler(machine.inventory(), MachineBlockEntity.OUTPUT_SLOT, outputX, outputY) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addSlot(new SlotItemHandler(machine.inventory(), MachineBlockEntity.SECONDARY_OUTPUT_SLOT, outputTwoX, outputTwoY) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addSlot(new SlotItemHandler(machine.inventory(), MachineBlockEntity.TERTIARY_OUTPUT_SLOT, outputThreeX, outputThreeY) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });

        // In genetics extra slots, players may only place into INPUT slots, and may only take from
        // OUTPUT slots.
        for (var def : GeneticsMachineInventoryLayout.extraSlots(machine.spec().id())) {
            addSlot(new SlotItemHandler(machine.inventory(), def.slot(), def.x(), def.y()) {
                @Override public boolean mayPlace(ItemStack stack) {
                    return def.mode() == GeneticsMachineInventoryLayout.SlotMode.INPUT && super.mayPlace(stack);
                }

                @Override public boolean mayPickup(Player player) {
                    return def.mode() == GeneticsMachineInventoryLayout.SlotMode.OUTPUT;
                }
            });
        }
        // In trees extra slots, players may only place into INPUT slots, and may take from any
        // slot except PROCESS_RESERVE.
        for (var def : FenrerelTreesMachineInventoryLayout.extraSlots(machine.spec().id())) {
            addSlot(new SlotItemHandler(machine.inventory(), def.slot(), def.x(), def.y()) {
                @Override public boolean mayPlace(ItemStack stack) {
                    return def.mode() == FenrerelTreesMachineInventoryLayout.Mode.INPUT && super.mayPlace(stack);
                }

                @Override public boolean mayPickup(Player player) {
                    return def.mode() != FenrerelTreesMachineInventoryLayout.Mode.PROCESS_RESERVE;
                }
            });
        }
        addPlayerInventory(inventory, manual, genetics, layout);
        addDataSlots(data);
    }

    private void addPlayerInventory(
            Inventory inventory, boolean manual, GeneticsMachineLayout.Layout genetics, MachineUiLayout layout) {
        // The player grid defaults to (8, 84), moves for manual crafting or a genetics layout, and
        // uses a UI layout only when neither applies.
        int left = manual ? 14 : genetics == null ? 8 : genetics.playerX();
        int top = manual ? 96 : genetics == null ? 84 : genetics.playerY();
        if (layout != null && !manual && genetics == null) {
            MachineUiLayout.Point point = layout.playerInventory().itemArea();
            left = point.x(); top = point.y();
        }
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(inventory, column + row * 9 + 9, left + column * 18, top + row * 18));
        for (int column = 0; column < 9; column++)
            addSlot(new Slot(inventory, column, left + column * 18, top + 58));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        // Machine slots move to the player inventory, filling from the end. Player slots move into
        // the machine slots in order. If nothing can move, EMPTY ends the shift-click.
        if (index < machineSlots) {
            if (!moveItemStackTo(original, machineSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(original, 0, machineSlots, false)) return ItemStack.EMPTY;
        // Once fully moved, the source slot is cleared. Otherwise it is marked changed so the
        // smaller stack syncs.
        if (original.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // The check uses the machine's own level, position and block, so the menu closes once the
        // player moves away or the block changes.
        return stillValid(ContainerLevelAccess.create(machine.getLevel(), machine.getBlockPos()),
                player, machine.getBlockState().getBlock());
    }

    public ResourceLocation machineId() { return machine.spec().id(); }
    public int machineSlotCount() { return machineSlots; }
    /**
     * Each getter reads a fixed ContainerData index, which must match the order the block entity's
     * data uses.
     */
    public int progress() { return data.get(0); }
    public int maxProgress() { return data.get(1); }
    public int energy() { return data.get(2); }
    public int maxEnergy() { return data.get(3); }
    public int maxEnergyInput() { return data.get(15); }
    public int fluid() { return data.get(4); }
    public int fluidCapacity() { return data.get(5); }
    /**
     * The fluid stacks are read straight from the machine's tanks, not from the synced integers.
     */
    public FluidStack fluidStack() { return machine.tank().getFluid(); }
    public int secondaryFluid() { return data.get(6); }
    public int secondaryFluidCapacity() { return data.get(7); }
    public FluidStack secondaryFluidStack() { return machine.secondaryTank().getFluid(); }
    public int outputFluid() { return data.get(8); }
    public int outputFluidCapacity() { return data.get(9); }
    public FluidStack outputFluidStack() { return machine.outputTank().getFluid(); }
    public int mode() { return data.get(10); }
    public boolean setMode(int mode) { return machine.setMode(mode); }
    public boolean isManualCrafting() { return machine.isManualCrafting(); }
    public int manualSelection() { return data.get(11); }
    public MachineProcessError processError() { return MachineProcessError.byId(data.get(12)); }
    public MachineRedstoneMode redstoneMode() { return MachineRedstoneMode.byId(data.get(13)); }
    public boolean redstonePowered() { return data.get(14) != 0; }
    public boolean setRedstoneMode(int mode) { return machine.setRedstoneMode(mode); }
    public boolean setManualSelection(int selection) { return machine.setManualSelection(selection); }

    public boolean handleScreenAction(MachineScreenActionPayload.Action action) {
        // The action travels to the machine by its enum name.
        return machine.handleScreenAction(action.name());
    }

    public String ownerName() { return ownerName; }

    public ItemStack manualPreview() { return machine.manualPreview(); }

    public ItemStack sourceStack(int slot) {
        // Out-of-range slot numbers yield EMPTY instead of throwing.
        return slot >= 0 && slot < machine.inventory().getSlots()
                ? machine.inventory().getStackInSlot(slot)
                : ItemStack.EMPTY;
    }

    public boolean takeManualPreview() {
        // The machine receives the stack currently carried and returns the product, or EMPTY when
        // nothing can be taken. The product is then set as the carried stack or added to it, and
        // the change is broadcast so the client sees it at once.
        ItemStack product = machine.takeManualPreview(getCarried());
        if (product.isEmpty()) return false;
        ItemStack carried = getCarried();
        if (carried.isEmpty()) setCarried(product);
        else {
            carried.grow(product.getCount());
            setCarried(carried);
        }
        broadcastChanges();
        return true;
    }
}
