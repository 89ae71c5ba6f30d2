/*
 * Runs a menu opened from a field kit in one hand, with a specimen slot and a paper slot whose
 * paper starts at the kit's remaining count. On the server, each broadcastChanges advances
 * analysis by one step. After ANALYSIS_TICKS steps on the same unanalysed specimen with paper
 * present, the specimen is replaced by its analysed form, one sheet is used and the discovery is
 * saved for the player. The paper count is written back into the kit's damage after every slot
 * change and on close. The updating flag stops the slot callbacks from re-entering while the menu
 * itself moves items.
 */
package fenrerel.core.menu;

import fenrerel.core.item.FieldKitItem;
import fenrerel.core.registry.CoreRegistries;
import fenrerel.genetics.api.GeneticOrganismAdapter;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.tracking.GeneticKnowledgeSavedData;

import forestry.api.core.genetics.IIndividual;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FieldKitMenu extends AbstractContainerMenu {

    public static final int INDIVIDUAL_SLOT = 0;
    public static final int PAPER_SLOT = 1;
    /**
     * Counted in broadcastChanges calls, not in real time.
     */
    public static final int ANALYSIS_TICKS = 100;

    public static final int INDIVIDUAL_X = 70;
    public static final int INDIVIDUAL_Y = 58;
    public static final int PAPER_X = 208;
    public static final int PAPER_Y = 8;
    public static final int PLAYER_X = 59;
    public static final int PLAYER_Y = 142;
    public static final int HOTBAR_Y = 200;

    private final Player player;
    private final boolean mainHand;
    /**
     * Kept by reference; stillValid closes the menu once the hand holds a different stack object.
     */
    private final ItemStack openedKit;
    private final SimpleContainer kitInventory = new SimpleContainer(2);
    /**
     * Re-entry guard, because setItem calls made during syncing fire the slots' setChanged
     * callbacks again.
     */
    private boolean updating;
    private int analysisProgress;
    /**
     * A one-count copy of the specimen being analysed; any difference in item or components
     * restarts progress.
     */
    private ItemStack analysisIdentity = ItemStack.EMPTY;

    private final DataSlot analysisProgressData = new DataSlot() {
        @Override public int get() { return analysisProgress; }
        // Clamped so that a synced value always stays within 0 to ANALYSIS_TICKS.
        @Override public void set(int value) { analysisProgress = Math.clamp(value, 0, ANALYSIS_TICKS); }
    };

    public static FieldKitMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // The only extra data sent from the server is which hand holds the kit.
        return new FieldKitMenu(containerId, inventory, buffer.readBoolean());
    }

    public FieldKitMenu(int containerId, Inventory inventory, boolean mainHand) {
        super(CoreRegistries.FIELD_KIT_MENU.get(), containerId);
        this.player = inventory.player;
        this.mainHand = mainHand;
        this.openedKit = heldKit();

        // An empty hand gives zero sheets, so the paper slot then stays empty.
        int sheets = openedKit.isEmpty() ? 0 : FieldKitItem.remainingPaper(openedKit);
        if (sheets > 0) {
            kitInventory.setItem(PAPER_SLOT, new ItemStack(Items.PAPER, sheets));
        }

        addSlot(new Slot(kitInventory, INDIVIDUAL_SLOT, INDIVIDUAL_X, INDIVIDUAL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return GeneticOrganismAdapters.supports(stack); }
            @Override public int getMaxStackSize() { return 1; }
            // Placing or removing a specimen goes through individualChanged, which restarts
            // analysis.
            @Override public void setChanged() { super.setChanged(); individualChanged(); }
        });
        addSlot(new Slot(kitInventory, PAPER_SLOT, PAPER_X, PAPER_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return stack.is(Items.PAPER); }
            @Override public int getMaxStackSize() { return 64; }
            @Override public void setChanged() { super.setChanged(); inventoryChanged(); }
        });
        addPlayerInventory(inventory);
        addDataSlot(analysisProgressData);
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the three main rows; they become menu slots 2 to
                // 28.
                addSlot(new Slot(inventory, col + row * 9 + 9, PLAYER_X + col * 18, PLAYER_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Only the selected hotbar slot, and only for a main-hand kit, is flagged locked,
            // since an offhand kit does not sit in the hotbar.
            boolean locked = mainHand && col == inventory.selected;
            addSlot(new LockedHandSlot(inventory, col, PLAYER_X + col * 18, HOTBAR_Y, locked));
        }
    }

    private ItemStack heldKit() {
        return mainHand ? player.getMainHandItem() : player.getOffhandItem();
    }

    private void inventoryChanged() {
        // The client never writes paper or analysis state; the server is the source of truth.
        if (updating || player.level().isClientSide) {
            return;
        }
        updating = true;
        try {
            syncPaperToKit();
            updateAnalysisCandidate(false);
        } finally {
            updating = false;
        }
    }

    private void individualChanged() {
        if (!player.level().isClientSide) {
            // Any specimen change wipes progress before the normal paper sync and candidate check.
            analysisProgress = 0;
            analysisIdentity = ItemStack.EMPTY;
        }
        inventoryChanged();
    }

    // The kit's damage value stores the used paper: 64 sheets means no damage.
    private void syncPaperToKit() {
        // If the hand no longer holds a kit, the held item's damage is left alone.
        if (!(openedKit.getItem() instanceof FieldKitItem)) {
            return;
        }
        int count = kitInventory.getItem(PAPER_SLOT).getCount();
        // Example: 40 sheets gives damage CAPACITY minus 40; the clamp keeps the damage between 0
        // and CAPACITY.
        openedKit.setDamageValue(FieldKitItem.CAPACITY - Math.clamp(count, 0, FieldKitItem.CAPACITY));
    }

    /**
     * With advance false the candidate is only re-checked; with advance true one step is added and
     * the analysis may finish.
     */
    private void updateAnalysisCandidate(boolean advance) {
        ItemStack input = kitInventory.getItem(INDIVIDUAL_SLOT);
        ItemStack paper = kitInventory.getItem(PAPER_SLOT);
        // A missing specimen or missing paper clears progress, so analysis restarts from zero when
        // both are back.
        if (input.isEmpty() || paper.isEmpty() || !GeneticOrganismAdapters.supports(input)) {
            resetAnalysis();
            return;
        }

        try {
            GeneticOrganismAdapter adapter = GeneticOrganismAdapters.forStack(input);
            IIndividual individual = adapter.read(input);
            // Already analysed specimens need nothing more, so progress stays at zero.
            if (individual.isAnalyzed()) {
                resetAnalysis();
                return;
            }

            if (analysisIdentity.isEmpty() || !ItemStack.isSameItemSameComponents(analysisIdentity, input)) {
                analysisIdentity = input.copyWithCount(1);
                analysisProgress = 0;
            }

            if (!advance) {
                return;
            }

            // Starting from zero, the hundredth advancing call makes progress reach ANALYSIS_TICKS
            // and finishes.
            analysisProgress++;
            if (analysisProgress < ANALYSIS_TICKS) {
                return;
            }

            ItemStack analysed = adapter.analyze(input);
            IIndividual result = adapter.read(analysed);
            kitInventory.setItem(INDIVIDUAL_SLOT, analysed);
            // Shrinks the stack held by the container directly; the last sheet is then replaced
            // with the empty stack.
            paper.shrink(1);
            if (paper.isEmpty()) {
                kitInventory.setItem(PAPER_SLOT, ItemStack.EMPTY);
            }
            // Knowledge is saved per player UUID and only when a server level is present.
            if (player.level() instanceof ServerLevel serverLevel) {
                GeneticKnowledgeSavedData.get(serverLevel).discoverIndividual(player.getUUID(), result);
            }
            resetAnalysis();
            // Records the sheet just used in the kit's damage.
            syncPaperToKit();
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            // Adapter errors are treated like an unsupported specimen: progress is dropped rather
            // than the menu failing.
            resetAnalysis();
        }
    }

    private void resetAnalysis() {
        analysisProgress = 0;
        analysisIdentity = ItemStack.EMPTY;
    }

    @Override
    public void broadcastChanges() {
        if (!player.level().isClientSide && !updating) {
            updating = true;
            try {
                // One analysis step per broadcast, under the same guard that blocks the slot
                // callbacks.
                updateAnalysisCandidate(true);
            } finally {
                updating = false;
            }
        }
        super.broadcastChanges();
    }

    public Container kitInventory() { return kitInventory; }
    public int paperRemaining() { return kitInventory.getItem(PAPER_SLOT).getCount(); }
    public int analysisProgress() { return analysisProgress; }
    /**
     * True from the first step until completion or reset.
     */
    public boolean isAnalysing() { return analysisProgress > 0; }
    public boolean mainHand() { return mainHand; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click: kit slots go to the player slots, searched from the end; player items go to
        // the specimen slot if supported, otherwise to the paper slot if they are paper, and
        // anything else stays put.
        if (index < 0 || index >= slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(player)) {
            return ItemStack.EMPTY;
        }

        ItemStack source = slot.getItem();
        ItemStack copy = source.copy();
        if (index < 2) {
            if (!moveItemStackTo(source, 2, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (GeneticOrganismAdapters.supports(source)) {
            // The end index is exclusive, so this targets only the specimen slot.
            if (!moveItemStackTo(source, INDIVIDUAL_SLOT, PAPER_SLOT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (source.is(Items.PAPER)) {
            if (!moveItemStackTo(source, PAPER_SLOT, PAPER_SLOT + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }

        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Called directly so that the kit damage and the candidate are updated even when no slot
        // callback ran.
        inventoryChanged();
        // Returns the stack as it was before the move, as quick-move callers expect.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Compares by identity, so an equal but different stack in the hand still invalidates the
        // menu.
        return heldKit() == openedKit && openedKit.getItem() instanceof FieldKitItem;
    }

    @Override
    public void removed(Player player) {
        // Saves the final paper count into the kit before the menu closes.
        syncPaperToKit();
        super.removed(player);
        if (player.level().isClientSide) {
            return;
        }
        // Returns the specimen to the player, or drops it if the inventory is full, so it is not
        // lost with the menu.
        ItemStack individual = kitInventory.removeItemNoUpdate(INDIVIDUAL_SLOT);
        if (!individual.isEmpty() && !player.getInventory().add(individual)) {
            player.drop(individual, false);
        }
        // The paper is not returned, since its count already lives in the kit's damage.
        kitInventory.setItem(PAPER_SLOT, ItemStack.EMPTY);
    }
}
