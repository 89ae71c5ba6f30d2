/*
 * Builds a container menu with two parent slots that accept only genetic individuals, followed by
 * the player's inventory and hotbar. It also keeps a selected chromosome index, which a DataSlot
 * sends to the client. The chromosome list comes from the first parent's adapter once both parents
 * are compatible. The selected index is pulled back into range whenever the slots change, and the
 * Punnett outcomes are computed for that chromosome. The menu stays open while the hand chosen at
 * opening still holds a PunnettSquareItem, and the server returns the parents to the player on
 * close.
 */
package fenrerel.genetics.menu;

import fenrerel.genetics.api.GeneticOperations;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.item.PunnettSquareItem;
import fenrerel.genetics.registry.GeneticsMenus;

import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.capability.IIndividualHandlerItem;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Server container for a pair of parent items and one selected chromosome row. */
public final class PunnettSquareMenu extends AbstractContainerMenu {
    /**
     * These indices serve both as container indices and as menu slot indices. Menu slots 0 and 1
     * are the parents, so player slots begin at 2.
     */
    public static final int FIRST_PARENT_SLOT = 0;
    public static final int SECOND_PARENT_SLOT = 1;

    private final SimpleContainer parents;
    private final boolean mainHand;
    /**
     * The stored index may exceed the current chromosome list, so readers clamp it or check its
     * range.
     */
    private int selectedChromosome;

    public PunnettSquareMenu(int containerId, Inventory playerInventory, boolean mainHand) {
        // The server opens the menu through this constructor, and the client through fromNetwork,
        // which reads the same hand flag. Each side starts with an empty two-slot parent
        // container.
        this(containerId, playerInventory, new SimpleContainer(2), mainHand);
    }

    private PunnettSquareMenu(
            int containerId,
            Inventory playerInventory,
            SimpleContainer parents,
            boolean mainHand) {
        super(GeneticsMenus.PUNNETT.get(), containerId);
        this.parents = parents;
        this.mainHand = mainHand;
        addSlot(new GeneticParentSlot(parents, FIRST_PARENT_SLOT, 31, 35));
        addSlot(new GeneticParentSlot(parents, SECOND_PARENT_SLOT, 31, 83));
        // The player slots must follow the parent slots. quickMoveStack treats every menu index
        // from 2 upward as player inventory: 2..28 is the main grid and 29..37 the hotbar.
        addPlayerInventory(playerInventory);
        // This lets broadcastChanges carry the server's selected index to the client's copy of the
        // menu.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return selectedChromosome;
            }

            @Override
            public void set(int value) {
                selectedChromosome = value;
            }
        });
    }

    public static PunnettSquareMenu fromNetwork(
            int containerId,
            Inventory inventory,
            RegistryFriendlyByteBuf buffer) {
        // The buffer must begin with the hand flag that the opener wrote.
        return new PunnettSquareMenu(containerId, inventory, buffer.readBoolean());
    }

    private void addPlayerInventory(Inventory inventory) {
        // Inventory indices 9..35 are the main grid. For example, row 1, column 2 maps to index 2
        // + 9 + 9 = 20, drawn at x 146 and y 156.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(
                        inventory,
                        column + row * 9 + 9,
                        110 + column * 18,
                        138 + row * 18));
            }
        }
        // Hotbar indices 0..8 sit at y 196, four pixels below the last grid row, which ends at
        // 192.
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 110 + column * 18, 196));
        }
    }

    public Container parents() {
        return parents;
    }

    /**
     * False when either slot is empty or the adapter lookup throws IllegalArgumentException.
     * Compatibility is judged only by the first parent's adapter.
     */
    public boolean hasCompatibleParents() {
        ItemStack first = parents.getItem(FIRST_PARENT_SLOT);
        ItemStack second = parents.getItem(SECOND_PARENT_SLOT);
        if (first.isEmpty() || second.isEmpty()) {
            return false;
        }
        try {
            return GeneticOrganismAdapters.forStack(first).supports(second);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    /**
     * Ids follow the first parent adapter's chromosome order, which the index-based selection
     * relies on. The list is empty whenever the parents are incompatible.
     */
    public List<ResourceLocation> chromosomeIds() {
        if (!hasCompatibleParents()) {
            return List.of();
        }
        var adapter = GeneticOrganismAdapters.forStack(parents.getItem(FIRST_PARENT_SLOT));
        return adapter.chromosomes().stream()
                .map(chromosome -> chromosome.id())
                .toList();
    }

    public int selectedChromosomeIndex() {
        return selectedChromosome;
    }

    public ResourceLocation selectedChromosomeId() {
        List<ResourceLocation> chromosomes = chromosomeIds();
        if (chromosomes.isEmpty()) {
            return null;
        }
        // Example: a synced index of 7 with five chromosomes resolves to index 4, and a negative
        // index resolves to 0.
        int index = Math.clamp(selectedChromosome, 0, chromosomes.size() - 1);
        return chromosomes.get(index);
    }

    public List<GeneticOperations.PunnettOutcome> outcomes() {
        ResourceLocation chromosome = selectedChromosomeId();
        if (chromosome == null) {
            return List.of();
        }
        return GeneticOperations.punnett(
                parents.getItem(FIRST_PARENT_SLOT),
                parents.getItem(SECOND_PARENT_SLOT),
                chromosome);
    }

    /**
     * parent is a slot index, 0 or 1. The result is null when the index is out of range or nothing
     * is selected. It is also null when that parent's adapter lacks the selected chromosome or any
     * RuntimeException arises while reading the genome.
     */
    public AllelePair<?> parentPair(int parent) {
        ResourceLocation chromosome = selectedChromosomeId();
        if (chromosome == null || parent < FIRST_PARENT_SLOT || parent > SECOND_PARENT_SLOT) {
            return null;
        }
        ItemStack stack = parents.getItem(parent);
        try {
            var adapter = GeneticOrganismAdapters.forStack(stack);
            IChromosome<?> type = adapter.chromosomes().stream()
                    .filter(value -> value.id().equals(chromosome))
                    .findFirst()
                    .orElse(null);
            return type == null
                    ? null : adapter.read(stack).getGenome().getAllelePair(type);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    /**
     * Rejects an out-of-range index and leaves the selection unchanged. This includes every index
     * while the parents are incompatible, since the list is then empty.
     */
    public boolean selectChromosome(int index) {
        List<ResourceLocation> chromosomes = chromosomeIds();
        if (index < 0 || index >= chromosomes.size()) {
            return false;
        }
        selectedChromosome = index;
        broadcastChanges();
        return true;
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        List<ResourceLocation> chromosomes = chromosomeIds();
        if (chromosomes.isEmpty()) {
            selectedChromosome = 0;
        } else if (selectedChromosome >= chromosomes.size()) {
            selectedChromosome = chromosomes.size() - 1;
        }
        broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack source = slot.getItem();
        ItemStack copy = source.copy();
        // Items leave the parent slots toward the player slots. With the reverse flag, filling
        // starts from the last slot, which is the end of the hotbar.
        if (index < 2) {
            if (!moveItemStackTo(source, 2, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!IIndividualHandlerItem.isIndividual(source)
                || !moveItemStackTo(source, 0, 2, false)) {
            return ItemStack.EMPTY;
        }
        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the hand recorded when the menu was opened. If that hand no longer holds a
        // PunnettSquareItem, the menu becomes invalid.
        ItemStack held = mainHand ? player.getMainHandItem() : player.getOffhandItem();
        return held.getItem() instanceof PunnettSquareItem;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server hands the parent items back, through vanilla's return-or-drop
        // clearContainer.
        if (!player.level().isClientSide) {
            clearContainer(player, parents);
        }
    }

    private static final class GeneticParentSlot extends Slot {
        GeneticParentSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return IIndividualHandlerItem.isIndividual(stack);
        }

        @Override
        public int getMaxStackSize() {
            // Each parent slot holds a single individual.
            return 1;
        }
    }
}
