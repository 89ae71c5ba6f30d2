// Stand-in for Forestry's alveary controller (not the real library): only what this project calls.
package forestry.apiculture.alveary.multiblock;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeeHousingInventory;
import forestry.api.apiculture.IBeeListener;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.core.ForestryError;
import forestry.api.core.IErrorLogic;
import forestry.api.core.climate.IClimateControlled;
import forestry.api.core.multiblock.IAlvearyComponent;
import forestry.api.core.multiblock.IMultiblockComponent;
import forestry.api.core.multiblock.IMultiblockController;
import forestry.apiculture.BeeHousingInventory;
import forestry.apiculture.BeekeepingLogic;
import forestry.core.errors.ErrorLogic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * One alveary: the connected alveary block entities (found by flood fill, at most 64). It is assembled
 * when they fill a 3×3×3 box except at most the centre. While assembled, each game tick it calls
 * Active.updateServer/updateClient(tickCount) and Climatiser.changeClimate on components and runs the
 * beekeeping logic with the components' modifiers and listeners.
 */
public class AlvearyController implements IMultiblockController, IBeeHousing, IClimateControlled {
	private static final int MAX_COMPONENTS = 64;

	private final Level level;
	private final List<AbstractAlvearyBlockEntity> parts;
	private final boolean assembled;
	private final BlockPos origin;
	private final BeeHousingInventory inventory = new BeeHousingInventory(7, "Alveary");
	private final ErrorLogic errorLogic = new ErrorLogic();
	private final BeekeepingLogic beekeepingLogic = new BeekeepingLogic(this);
	private boolean invalid;
	private long lastTick = Long.MIN_VALUE;
	private int tickCount;

	private AlvearyController(Level level, List<AbstractAlvearyBlockEntity> parts) {
		this.level = level;
		this.parts = parts;
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
		for (AbstractAlvearyBlockEntity part : parts) {
			BlockPos pos = part.getBlockPos();
			minX = Math.min(minX, pos.getX());
			minY = Math.min(minY, pos.getY());
			minZ = Math.min(minZ, pos.getZ());
			maxX = Math.max(maxX, pos.getX());
			maxY = Math.max(maxY, pos.getY());
			maxZ = Math.max(maxZ, pos.getZ());
		}
		this.origin = new BlockPos(minX, minY, minZ);
		this.assembled = maxX - minX == 2 && maxY - minY == 2 && maxZ - minZ == 2
			&& parts.stream().filter(part -> !part.getBlockPos().equals(origin.offset(1, 1, 1))).count() == 26;
		errorLogic.setCondition(!assembled, ForestryError.NOT_ASSEMBLED);
	}

	static AlvearyController discover(AbstractAlvearyBlockEntity start) {
		Level level = start.getLevel();
		List<AbstractAlvearyBlockEntity> found = new ArrayList<>();
		Set<BlockPos> seen = new LinkedHashSet<>();
		ArrayDeque<AbstractAlvearyBlockEntity> queue = new ArrayDeque<>();
		queue.add(start);
		seen.add(start.getBlockPos());
		while (!queue.isEmpty() && found.size() < MAX_COMPONENTS) {
			AbstractAlvearyBlockEntity part = queue.poll();
			found.add(part);
			if (level == null) {
				break;
			}
			for (Direction direction : Direction.values()) {
				BlockPos next = part.getBlockPos().relative(direction);
				if (seen.add(next) && level.getBlockEntity(next) instanceof AbstractAlvearyBlockEntity neighbour && !neighbour.isRemoved()) {
					queue.add(neighbour);
				}
			}
		}
		AlvearyController controller = new AlvearyController(level, List.copyOf(found));
		for (AbstractAlvearyBlockEntity part : found) {
			AlvearyMultiblockLogic logic = part.getMultiblockLogic();
			if (logic.isConnected() && logic.controller != controller) {
				logic.controller.invalid = true;
			}
			logic.setController(controller);
		}
		return controller;
	}

	boolean isInvalid() {
		return invalid;
	}

	void invalidate() {
		invalid = true;
		for (AbstractAlvearyBlockEntity part : parts) {
			part.getMultiblockLogic().setController(null);
		}
	}

	/** Runs once per game tick however many components call it. */
	public void tick() {
		if (invalid || level == null || level.getGameTime() == lastTick) {
			return;
		}
		lastTick = level.getGameTime();
		if (!assembled) {
			return;
		}
		tickCount++;
		for (IMultiblockComponent component : parts) {
			if (component instanceof IAlvearyComponent.Climatiser<?> climatiser) {
				climatiser.changeClimate(tickCount, this);
			}
			if (component instanceof IAlvearyComponent.Active<?> active) {
				if (level.isClientSide) {
					active.updateClient(tickCount);
				} else {
					active.updateServer(tickCount);
				}
			}
		}
		if (!level.isClientSide) {
			beekeepingLogic.tick();
		}
	}

	@Override
	public Collection<IMultiblockComponent> getComponents() {
		return Collections.unmodifiableList(parts);
	}

	@Override
	public boolean isAssembled() {
		return assembled;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	/** The centre of the 3×3×3 body. */
	@Override
	public BlockPos getBlockPos() {
		return origin.offset(1, 1, 1);
	}

	@Override
	public IBeeHousingInventory getBeeInventory() {
		return inventory;
	}

	@Override
	public IErrorLogic getErrorLogic() {
		return errorLogic;
	}

	@Override
	public Iterable<IBeeModifier> getBeeModifiers() {
		List<IBeeModifier> modifiers = new ArrayList<>();
		for (IMultiblockComponent component : parts) {
			if (component instanceof IAlvearyComponent.BeeModifier<?> modifier) {
				modifiers.add(modifier.getBeeModifier());
			}
		}
		return modifiers;
	}

	@Override
	public Iterable<IBeeListener> getBeeListeners() {
		List<IBeeListener> listeners = new ArrayList<>();
		for (IMultiblockComponent component : parts) {
			if (component instanceof IAlvearyComponent.BeeListener<?> listener) {
				listeners.add(listener.getBeeListener());
			}
		}
		return listeners;
	}

	/** Climatisers' changes are not read by this project. */
	@Override
	public void addTemperatureChange(float change, float boundaryDown, float boundaryUp) {
	}

	/**
	 * Both climate-change methods ignore every argument in this stub, so climatisers never change
	 * the alveary's climate here, unlike Forestry's controller, which adds the change to its
	 * running humidity or temperature change and keeps the result within the given bounds.
	 */
	@Override
	public void addHumidityChange(float change, float boundaryDown, float boundaryUp) {
	}
}
