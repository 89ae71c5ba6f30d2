// Stand-in for Forestry's circuit manager (not the real library): only what this project calls.
package forestry.core.circuits;

import forestry.api.core.circuits.ICircuit;
import forestry.api.core.circuits.ICircuitBoard;
import forestry.api.core.circuits.ICircuitLayout;
import forestry.api.core.circuits.ICircuitManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps layouts and circuits (each soldered from a tube stack on a layout). A circuit board is an item
 * stack whose custom data names its layout and circuit uids; getCircuitBoard reads them back.
 */
public final class CircuitManager implements ICircuitManager {
	public static final CircuitManager INSTANCE = new CircuitManager();
	private static final String BOARD_KEY = "forestry:circuit_board";

	private final Map<String, Layout> layouts = new LinkedHashMap<>();
	private final Map<String, ICircuit> circuits = new LinkedHashMap<>();
	private final List<Recipe> recipes = new ArrayList<>();
	@Nullable
	private Item boardItem;

	public record Layout(String getId, ResourceLocation getSocketType) implements ICircuitLayout {
	}

	/** Soldering a tube matching `tube` onto a board of `layout` adds `circuit`. */
	public record Recipe(ICircuitLayout layout, ItemStack tube, ICircuit circuit) {
	}

	private record Board(ICircuitLayout getLayout, List<ICircuit> getCircuits) implements ICircuitBoard {
	}

	private CircuitManager() {
	}

	public ICircuitLayout registerLayout(String id, ResourceLocation socketType) {
		return layouts.computeIfAbsent(id, key -> new Layout(key, socketType));
	}

	public void registerCircuit(String layoutId, ItemStack tube, ICircuit circuit) {
		ICircuitLayout layout = getLayout(layoutId);
		if (layout == null) {
			throw new IllegalArgumentException("Unknown circuit layout " + layoutId);
		}
		circuits.put(circuit.getUID(), circuit);
		recipes.add(new Recipe(layout, tube.copy(), circuit));
	}

	@Nullable
	public ICircuitLayout getLayout(String id) {
		return layouts.get(id);
	}

	public List<ICircuitLayout> getLayouts() {
		return List.copyOf(layouts.values());
	}

	@Nullable
	public ICircuit getCircuit(String uid) {
		return circuits.get(uid);
	}

	public List<Recipe> getRecipes() {
		return List.copyOf(recipes);
	}

	/** The circuit a tube makes on the layout, or null. */
	@Nullable
	public ICircuit getCircuit(ICircuitLayout layout, ItemStack tube) {
		for (Recipe recipe : recipes) {
			if (recipe.layout().getId().equals(layout.getId()) && ItemStack.isSameItemSameComponents(recipe.tube(), tube)) {
				return recipe.circuit();
			}
		}
		return null;
	}

	/** The item used for circuit boards; set by whoever registers Forestry's board item. */
	public void setBoardItem(Item item) {
		this.boardItem = item;
	}

	public ItemStack createCircuitBoard(ICircuitLayout layout, List<ICircuit> boardCircuits) {
		// If setBoardItem was never called, this stub makes one plain, unregistered Item on the
		// first call and uses it for every later board. Forestry instead builds boards on its own
		// registered circuit board items.
		if (boardItem == null) {
			boardItem = new Item(new Item.Properties());
		}
		ItemStack stack = new ItemStack(boardItem);
		CompoundTag tag = new CompoundTag();
		tag.putString("Layout", layout.getId());
		ListTag list = new ListTag();
		for (ICircuit circuit : boardCircuits) {
			list.add(StringTag.valueOf(circuit.getUID()));
		}
		tag.put("Circuits", list);
		CompoundTag root = new CompoundTag();
		root.put(BOARD_KEY, tag);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
		return stack;
	}

	@Override
	@Nullable
	public ICircuitBoard getCircuitBoard(ItemStack stack) {
		if (stack.isEmpty()) {
			return null;
		}
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null) {
			return null;
		}
		CompoundTag root = data.copyTag();
		if (!root.contains(BOARD_KEY)) {
			return null;
		}
		CompoundTag tag = root.getCompound(BOARD_KEY);
		ICircuitLayout layout = getLayout(tag.getString("Layout"));
		if (layout == null) {
			return null;
		}
		List<ICircuit> found = new ArrayList<>();
		ListTag list = tag.getList("Circuits", Tag.TAG_STRING);
		for (int i = 0; i < list.size(); i++) {
			ICircuit circuit = circuits.get(list.getString(i));
			if (circuit != null) {
				found.add(circuit);
			}
		}
		return new Board(layout, List.copyOf(found));
	}
}
