/*
 * A container menu opened from a held genetic knowledge item, serving several interfaces chosen by
 * Mode and InterfaceType. In the analyst interface, two menu-owned slots hold an organism stack
 * and DNA dye. Any change to them makes the server run tryAnalyse, which analyses the individual
 * through its adapter, consumes one dye and records the discovery. storeDnaDye then writes the dye
 * back into the held item's container component. In the gene database interface, selectGene
 * applies a known gene to the cursor stack, and the menu stays valid only while the same hand
 * holds a matching item.
 */
package fenrerel.genetics.menu;

import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.api.GeneticOrganismAdapter;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.api.GeneticSerumEngineering;
import fenrerel.genetics.data.GeneticKnowledgeData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.LaboratoryChargeData;
import fenrerel.genetics.item.GeneticKnowledgeItem;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsMenus;
import fenrerel.genetics.tracking.GeneticKnowledgeSavedData;

import forestry.api.core.genetics.IIndividual;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public final class GeneticKnowledgeMenu extends AbstractContainerMenu {

    /**
     * Indices inside analystSlots; because these two slots are added first, they are also menu
     * slots 0 and 1, which quickMoveStack relies on.
     */
    public static final int ANALYST_INDIVIDUAL_SLOT = 0;
    public static final int ANALYST_DYE_SLOT = 1;

    /**
     * Knowledge shown by the screen; on the client it is the copy decoded in fromNetwork.
     */
    private final GeneticKnowledgeData knowledge;
    private final Mode mode;
    private final InterfaceType interfaceType;
    @Nullable
    private final ResourceLocation speciesTypeFilter;
    /**
     * Picks which hand holds the opening item, used by analystItem and stillValid so both look at
     * the same stack.
     */
    private final boolean mainHand;
    private final Player player;
    /**
     * Created for every interface, but it only gets slots and a change listener in the analyst
     * interface.
     */
    private final SimpleContainer analystSlots;
    /**
     * Re-entrancy guard: tryAnalyse edits analystSlots, which fires the listener and would call
     * tryAnalyse again mid-analysis.
     */
    private boolean analysing;
    /**
     * Client-side toggle read by AnalystPlayerSlot.isActive; on the server those slots stay active
     * regardless.
     */
    private boolean analystInventoryVisible;

    public GeneticKnowledgeMenu(
            int containerId,
            final Inventory inventory,
            final GeneticKnowledgeData knowledge,
            final Mode mode,
            final boolean mainHand) {
        // Derives the interface from the mode, for example MASTER_REGISTRY gives REGISTRY and
        // DATABASE gives GENE_DATABASE, with no species filter.
        this(containerId, inventory, knowledge, mode, defaultInterface(mode), null, mainHand);
    }

    public GeneticKnowledgeMenu(
            int containerId,
            final Inventory inventory,
            final GeneticKnowledgeData knowledge,
            final Mode mode,
            final InterfaceType interfaceType,
            final boolean mainHand) {
        this(containerId, inventory, knowledge, mode, interfaceType, null, mainHand);
    }

    public GeneticKnowledgeMenu(
            int containerId,
            final Inventory inventory,
            final GeneticKnowledgeData knowledge,
            final Mode mode,
            final InterfaceType interfaceType,
            @Nullable final ResourceLocation speciesTypeFilter,
            final boolean mainHand) {
        super(GeneticsMenus.KNOWLEDGE.get(), containerId);
        this.knowledge = knowledge;
        this.mode = mode;
        this.interfaceType = interfaceType;
        this.speciesTypeFilter = speciesTypeFilter;
        this.mainHand = mainHand;
        this.player = inventory.player;
        this.analystSlots = new SimpleContainer(2);

        // The stored dye is loaded before the listener is attached, so filling the slot here
        // neither triggers analysis nor writes the dye back. Analyst menus end up with 38 slots:
        // two analyst slots, 27 main inventory slots and 9 hotbar slots. REGISTRY,
        // ARBORIST_DATABASE and SPECIES_DATABASE add no slots at all.
        if (interfaceType == InterfaceType.ANALYST) {
            loadStoredDnaDye();
            this.analystSlots.addListener(this::slotsChanged);
            this.addSlot(new AnalystIndividualSlot(analystSlots, ANALYST_INDIVIDUAL_SLOT, 16, 29));
            this.addSlot(new AnalystDyeSlot(analystSlots, ANALYST_DYE_SLOT, 38, 29));
            this.addAnalystPlayerInventory(inventory);
        } else if (interfaceType == InterfaceType.GENE_DATABASE) {
            addGeneBankPlayerInventory(inventory);
        }
    }

    // Rebuilds the menu from the data written by the opening side.
    public static GeneticKnowledgeMenu fromNetwork(final int containerId, final Inventory inventory, final RegistryFriendlyByteBuf buffer) {
        // Fields are read in the order the opener must write them: mode, interface, a presence
        // flag with the optional filter, hand, then the knowledge data.
        final Mode mode = buffer.readEnum(Mode.class);
        final InterfaceType interfaceType = buffer.readEnum(InterfaceType.class);
        final ResourceLocation speciesTypeFilter = buffer.readBoolean() ? buffer.readResourceLocation() : null;
        final boolean mainHand = buffer.readBoolean();
        final GeneticKnowledgeData data = GeneticKnowledgeData.STREAM_CODEC.decode(buffer);
        return new GeneticKnowledgeMenu(containerId, inventory, data, mode, interfaceType, speciesTypeFilter, mainHand);
    }

    private void addGeneBankPlayerInventory(final Inventory inventory) {
        for (int row = 0; row < KnowledgeUiContract.GENE_DATABASE_INVENTORY_ROWS; row++) {
            for (int column = 0; column < KnowledgeUiContract.GENE_DATABASE_INVENTORY_COLUMNS; column++) {
                // Indices count from 0 across rows, so the first row maps to player inventory
                // slots 0 to columns-1 (the hotbar when there are nine columns).
                final int inventoryIndex = column + row * KnowledgeUiContract.GENE_DATABASE_INVENTORY_COLUMNS;
                this.addSlot(new Slot(inventory, inventoryIndex, KnowledgeUiContract.GENE_DATABASE_INVENTORY_X + column * 18, KnowledgeUiContract.GENE_DATABASE_INVENTORY_Y + row * 18));
            }
        }
    }

    private void addAnalystPlayerInventory(final Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // The +9 offset skips the hotbar indices 0 to 8, so the three rows cover main
                // inventory slots 9 to 35; the hotbar is placed separately below at y 211.
                this.addSlot(new AnalystPlayerSlot(inventory, column + row * 9 + 9, KnowledgeUiContract.ANALYST_INVENTORY_X + column * 18, KnowledgeUiContract.ANALYST_INVENTORY_Y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            this.addSlot(new AnalystPlayerSlot(inventory, column, KnowledgeUiContract.ANALYST_INVENTORY_X + column * 18, 211));
        }
    }

    public void setAnalystInventoryVisible(final boolean visible) {
        this.analystInventoryVisible = visible;
    }

    public boolean isAnalystInventoryVisible() {
        return this.analystInventoryVisible;
    }

    public GeneticKnowledgeData knowledge() {
        return this.knowledge;
    }

    public Mode mode() {
        return this.mode;
    }

    public InterfaceType interfaceType() {
        return this.interfaceType;
    }

    @Nullable
    public ResourceLocation speciesTypeFilter() {
        return this.speciesTypeFilter;
    }

    public Container analystSlots() {
        return this.analystSlots;
    }

    /**
     * Returns false without touching anything outside the gene database, for an out-of-range index
     * (with three genes, index 3 fails) or when applyGene yields an empty stack. On success, the
     * cursor stack is replaced and changes are pushed to the client.
     */
    public boolean selectGene(final int index) {
        if (this.interfaceType != InterfaceType.GENE_DATABASE
                || index < 0
                || index >= this.knowledge.genes().size()) {
            return false;
        }

        final GeneticKnowledgeEntry gene = this.knowledge.genes().get(index);
        final ItemStack result = GeneticSerumEngineering.applyGene(this.getCarried(), gene);
        if (result.isEmpty()) {
            return false;
        }

        this.setCarried(result);
        this.broadcastChanges();
        return true;
    }

    @Override
    public void slotsChanged(final Container container) {
        super.slotsChanged(container);
        // Analysis runs before the dye is stored, so the stored copy already reflects the dye
        // consumed by a successful analysis.
        if (container == this.analystSlots) {
            this.tryAnalyse();
            this.storeDnaDye();
        }
    }

    private ItemStack analystItem() {
        return this.mainHand ? this.player.getMainHandItem() : this.player.getOffhandItem();
    }

    private void loadStoredDnaDye() {
        // A one-element list receives the item's container contents; an item without the component
        // leaves it empty, and anything other than DNA dye is ignored.
        final NonNullList<ItemStack> stored = NonNullList.withSize(1, ItemStack.EMPTY);
        this.analystItem().getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(stored);
        final ItemStack dye = stored.getFirst();
        if (dye.is(GeneticsContent.DNA_DYE.get())) {
            this.analystSlots.setItem(ANALYST_DYE_SLOT, dye.copy());
        }
    }

    private void storeDnaDye() {
        // Only the server writes to the held item, so the client never edits its own copy of the
        // stack.
        if (this.player.level().isClientSide || this.interfaceType != InterfaceType.ANALYST) {
            return;
        }

        final ItemStack holder = this.analystItem();
        // If the hand no longer holds an item of this mode, the dye is not written onto whatever
        // stack is there now.
        if (!this.mode.matches(holder)) {
            return;
        }

        final NonNullList<ItemStack> stored = NonNullList.withSize(1, ItemStack.EMPTY);
        // Copying keeps the item's component separate from the live slot stack; an empty dye slot
        // stores an empty entry, clearing any earlier dye.
        stored.set(0, this.analystSlots.getItem(ANALYST_DYE_SLOT).copy());
        holder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(stored));
        this.player.getInventory().setChanged();
    }

    private void tryAnalyse() {
        // The checks run on the server only, and nested calls caused by this method's own slot
        // edits are ignored.
        if (this.analysing || this.interfaceType != InterfaceType.ANALYST || this.player.level().isClientSide) {
            return;
        }

        final ItemStack input = this.analystSlots.getItem(ANALYST_INDIVIDUAL_SLOT);
        final ItemStack dye = this.analystSlots.getItem(ANALYST_DYE_SLOT);
        if (!this.hasRequiredDnaDye(input, dye)) {
            return;
        }

        final LaboratoryChargeData charge = dye.get(FenrerelDataComponents.LABORATORY_CHARGE);
        // A dye with no charge component still works; one whose component reports zero
        // milli-charge blocks analysis.
        if (charge != null && charge.milliCharge() == 0) {
            return;
        }

        final GeneticOrganismAdapter adapter;
        final IIndividual individual;
        // Stacks the adapter cannot read end the attempt quietly, with the slots left unchanged.
        try {
            adapter = GeneticOrganismAdapters.forStack(input);
            individual = adapter.read(input);
        } catch (final IllegalArgumentException | IllegalStateException exception) {
            return;
        }

        // An already analysed individual is skipped, so placing it again or changing the dye never
        // spends more dye.
        if (individual.isAnalyzed()) {
            return;
        }

        // The guard stays set through setItem and removeItem, whose listener callbacks re-enter
        // slotsChanged; finally clears it even when the adapter throws.
        this.analysing = true;
        try {
            final ItemStack analysed = adapter.analyze(input);
            final IIndividual analysedIndividual = adapter.read(analysed);
            // The analysed stack replaces the input, and then exactly one dye is removed from the
            // dye slot.
            this.analystSlots.setItem(ANALYST_INDIVIDUAL_SLOT, analysed);
            this.analystSlots.removeItem(ANALYST_DYE_SLOT, 1);
            // The discovery is recorded per player UUID in server saved data; the client never
            // reaches this point because of the earlier side check.
            if (this.player.level() instanceof final ServerLevel serverLevel) {
                GeneticKnowledgeSavedData.get(serverLevel).discoverIndividual(this.player.getUUID(), analysedIndividual);
            }
            this.broadcastChanges();
        } catch (final IllegalArgumentException | IllegalStateException exception) {
            // The adapter rejected the stack; leave the slots as they are.
        } finally {
            this.analysing = false;
        }
    }

    private boolean hasRequiredDnaDye(final ItemStack input, final ItemStack dye) {
        // Both the organism stack and the dye must be valid; an empty input fails the adapter
        // check.
        return GeneticOrganismAdapters.supports(input) && dye.is(GeneticsContent.DNA_DYE.get());
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // Out-of-range or empty slots move nothing, and an empty result ends the vanilla
        // shift-click loop.
        if (index < 0 || index >= this.slots.size()) {
            return ItemStack.EMPTY;
        }

        final Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        final ItemStack source = slot.getItem();
        final ItemStack copy = source.copy();
        if (this.interfaceType == InterfaceType.ANALYST) {
            // Items in analyst slots 0 and 1 go to player slots 2 to the end, filled from the end
            // of the range because of the reverse flag.
            if (index < 2) {
                if (!this.moveItemStackTo(source, 2, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (GeneticOrganismAdapters.supports(source)) {
                if (!this.moveItemStackTo(source, ANALYST_INDIVIDUAL_SLOT, ANALYST_INDIVIDUAL_SLOT + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (source.is(GeneticsContent.DNA_DYE.get())) {
                if (!this.moveItemStackTo(source, ANALYST_DYE_SLOT, ANALYST_DYE_SLOT + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                return ItemStack.EMPTY;
            }

            // A fully moved source clears its slot; a partial move just marks the slot changed.
            if (source.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            return copy;
        }

        // Other interfaces have no shift-click behaviour.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(final Player player) {
        // The menu closes when the hand becomes empty or holds an item of another mode or
        // interface type, even another knowledge item.
        final ItemStack held = this.mainHand ? player.getMainHandItem() : player.getOffhandItem();
        return !held.isEmpty()
                && this.mode.matches(held)
                && held.getItem() instanceof GeneticKnowledgeItem item
                && item.interfaceType() == this.interfaceType;
    }

    @Override
    public void removed(final Player player) {
        super.removed(player);
        // The dye is saved into the item first and then taken out with removeItemNoUpdate. This
        // stops clearContainer from also handing it to the player, and the silent removal stops
        // the listener from writing an empty dye back over the saved one.
        if (!player.level().isClientSide && this.interfaceType == InterfaceType.ANALYST) {
            // Preserve the player's chosen stored dye; only the transient slot item is returned.
            this.storeDnaDye();
            this.analystSlots.removeItemNoUpdate(ANALYST_DYE_SLOT);
            // Whatever remains, in practice the individual, goes back to the player.
            this.clearContainer(player, this.analystSlots);
        }
    }

    /**
     * Analyst mode maps to the analyst interface, both registry modes map to REGISTRY, and both
     * database modes map to GENE_DATABASE.
     */
    private static InterfaceType defaultInterface(final Mode mode) {
        if (mode == Mode.ANALYST) {
            return InterfaceType.ANALYST;
        }
        if (mode.isRegistry()) {
            return InterfaceType.REGISTRY;
        }
        return InterfaceType.GENE_DATABASE;
    }

    /**
     * Only ANALYST and GENE_DATABASE get slots or actions in this menu; the other values only
     * change what stillValid accepts.
     */
    public enum InterfaceType {
        ANALYST,
        REGISTRY,
        GENE_DATABASE,
        ARBORIST_DATABASE,
        SPECIES_DATABASE
    }

    /**
     * Each mode carries whether it is a master variant and its item id string.
     */
    public enum Mode {
        DATABASE(false, "database"),
        MASTER_DATABASE(true, "master_database"),
        REGISTRY(false, "registry"),
        MASTER_REGISTRY(true, "master_registry"),
        ANALYST(false, "analyst");

        private final boolean master;
        private final String itemId;

        Mode(final boolean master, final String itemId) {
            this.master = master;
            this.itemId = itemId;
        }

        public boolean master() {
            return this.master;
        }

        public String itemId() {
            return this.itemId;
        }

        public boolean isDatabase() {
            return this == DATABASE || this == MASTER_DATABASE;
        }

        public boolean isRegistry() {
            return this == REGISTRY || this == MASTER_REGISTRY;
        }

        /**
         * The Master Registry exposes the complete species catalog in the registry interface.
         */
        public boolean exposesCompleteSpeciesCatalog(final InterfaceType interfaceType) {
            return this == MASTER_REGISTRY && interfaceType == InterfaceType.REGISTRY;
        }

        /**
         * Uses the same condition as the species catalog: only MASTER_REGISTRY viewed through the
         * REGISTRY interface.
         */
        public boolean exposesCompleteMutationCatalog(final InterfaceType interfaceType) {
            return this == MASTER_REGISTRY && interfaceType == InterfaceType.REGISTRY;
        }

        /**
         * Only MASTER_DATABASE viewed through the GENE_DATABASE interface exposes every gene.
         */
        public boolean exposesCompleteGeneCatalog(final InterfaceType interfaceType) {
            return this == MASTER_DATABASE && interfaceType == InterfaceType.GENE_DATABASE;
        }

        /**
         * True only for a knowledge item whose own mode is exactly this constant, so DATABASE and
         * MASTER_DATABASE items do not match each other.
         */
        public boolean matches(final ItemStack stack) {
            return stack.getItem() instanceof GeneticKnowledgeItem item && item.mode() == this;
        }
    }

    /**
     * Accepts one adapter-supported organism. Its setChanged also calls tryAnalyse, and a repeated
     * call after a successful analysis finds the individual analysed and returns.
     */
    private class AnalystIndividualSlot extends Slot {
        private AnalystIndividualSlot(final Container container, final int slot, final int x, final int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            return GeneticOrganismAdapters.supports(stack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            GeneticKnowledgeMenu.this.tryAnalyse();
        }
    }

    /**
     * Accepts only DNA dye, up to 64, and retries analysis whenever the dye changes, such as when
     * dye is added under an unanalysed individual.
     */
    private class AnalystDyeSlot extends Slot {
        private AnalystDyeSlot(final Container container, final int slot, final int x, final int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            return stack.is(GeneticsContent.DNA_DYE.get());
        }

        @Override
        public int getMaxStackSize() {
            return 64;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            GeneticKnowledgeMenu.this.tryAnalyse();
        }
    }

    private class AnalystPlayerSlot extends Slot {
        private AnalystPlayerSlot(final Container container, final int slot, final int x, final int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean isActive() {
            // The server keeps these slots active so server-side moves keep working while the
            // client hides them.
            return !GeneticKnowledgeMenu.this.player.level().isClientSide
                    || GeneticKnowledgeMenu.this.analystInventoryVisible;
        }
    }

}
