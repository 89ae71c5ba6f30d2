// Stand-in for Forestry's AbstractAlvearyBlockEntity (not the real library): only what this project calls.
package forestry.apiculture.alveary.multiblock;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeeHousingInventory;
import forestry.api.apiculture.IBeeListener;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.core.IErrorLogic;
import forestry.api.core.IInventoryAdapter;
import forestry.api.core.multiblock.IAlvearyComponent;
import forestry.core.platform.inventory.InventoryAdapter;
import forestry.core.platform.inventory.InventoryItemHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A block of an alveary. The housing methods answer for the whole alveary through its controller;
 * tick it with {@link #serverTick} / {@link #clientTick} (the controller runs once per game tick).
 */
public abstract class AbstractAlvearyBlockEntity extends BlockEntity implements IAlvearyComponent<AlvearyMultiblockLogic>, IBeeHousing, MenuProvider {
	private static final IInventoryAdapter NO_INVENTORY = new InventoryAdapter(0, "Items");

	private final String translationKey;
	private final AlvearyMultiblockLogic logic = new AlvearyMultiblockLogic(this);

	protected AbstractAlvearyBlockEntity(BlockEntityType<? extends AbstractAlvearyBlockEntity> type, String translationKey, BlockPos pos, BlockState state) {
		super(type, pos, state);
		this.translationKey = translationKey;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractAlvearyBlockEntity alveary) {
		alveary.getMultiblockLogic().getController().tick();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, AbstractAlvearyBlockEntity alveary) {
		alveary.getMultiblockLogic().getController().tick();
	}

	@Override
	public AlvearyMultiblockLogic getMultiblockLogic() {
		return logic;
	}

	@Override
	public IBeeHousingInventory getBeeInventory() {
		return logic.getController().getBeeInventory();
	}

	@Override
	public IErrorLogic getErrorLogic() {
		return logic.getController().getErrorLogic();
	}

	@Override
	public Iterable<IBeeModifier> getBeeModifiers() {
		return logic.getController().getBeeModifiers();
	}

	@Override
	public Iterable<IBeeListener> getBeeListeners() {
		return logic.getController().getBeeListeners();
	}

	public IInventoryAdapter getInternalInventory() {
		return NO_INVENTORY;
	}

	public boolean allowsAutomation() {
		return false;
	}

	/** The part's own inventory for automation (any side), or null when automation is not allowed. */
	@Nullable
	public IItemHandler getItemHandler(@Nullable Direction side) {
		return allowsAutomation() ? new InventoryItemHandler(getInternalInventory()) : null;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(translationKey);
	}

	/** Alveary blocks without their own screen open none here. */
	@Override
	@Nullable
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return null;
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		logic.invalidate();
	}
}
