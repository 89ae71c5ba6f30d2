/*
 * Describes, for each machine id in the binniegenetics namespace, how many inventory slots the
 * machine has and, for each slot from index six up, its position, group and whether it takes or
 * yields items. Every public lookup goes through forMachine, which rebuilds the layout from a
 * switch on the id path on each call. The lookups then read the size, the slot list or a single
 * slot definition from that layout. Ids from other namespaces get no layout, so the lookups fall
 * back to six slots, no extra slots and no outputs.
 */
package fenrerel.genetics.machine;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class GeneticsMachineInventoryLayout {
	/**
	 * Base slot count: every layout below numbers its extra slots from this index, and it is also
	 * the size used when no layout applies.
	 */
	public static final int COMPATIBILITY_SLOTS = 6;

	public enum Group {
		INPUT_RESERVE,
		SERUM_RESERVE,
		SERUM_EXPENDED,
		FINISHED,
		QUEUE,
		INCUBATOR_OUTPUT,
		ACCLIMATISER
	}

	public enum SlotMode {
		INPUT,
		OUTPUT
	}

	/**
	 * One extra slot: its inventory index, its x and y position, the group it belongs to and
	 * whether it is an input or output.
	 */
	public record SlotDefinition(int slot, int x, int y, Group group, SlotMode mode) {
	}

	/**
	 * In every layout here, size is the highest listed slot index plus one; for example, isolator
	 * lists slots 6 to 14 and has size 15.
	 */
	public record Layout(int size, List<SlotDefinition> slots) {
		/**
		 * Slot indices of one group in declaration order, or an empty list if the group is absent;
		 * for example, isolator FINISHED gives 9 to 14.
		 */
		public List<Integer> slots(Group group) {
			return this.slots.stream()
				.filter(slot -> slot.group() == group)
				.map(SlotDefinition::slot)
				.toList();
		}

		/**
		 * Linear scan returning the first definition with that index; indices 0 to 5 are never
		 * defined, so they give empty.
		 */
		public Optional<SlotDefinition> slot(int index) {
			return this.slots.stream().filter(slot -> slot.slot() == index).findFirst();
		}
	}

	private GeneticsMachineInventoryLayout() {
	}

	/**
	 * Gives six both for other namespaces and for unknown binniegenetics paths, the latter through
	 * the default layout.
	 */
	public static int inventorySize(ResourceLocation id) {
		return forMachine(id).map(Layout::size).orElse(COMPATIBILITY_SLOTS);
	}

	public static List<SlotDefinition> extraSlots(ResourceLocation id) {
		return forMachine(id).map(Layout::slots).orElse(List.of());
	}

	public static List<Integer> slots(ResourceLocation id, Group group) {
		return forMachine(id).map(layout -> layout.slots(group)).orElse(List.of());
	}

	public static Optional<SlotDefinition> slot(ResourceLocation id, int slot) {
		return forMachine(id).flatMap(layout -> layout.slot(slot));
	}

	/**
	 * False when the slot has no definition, so the first six slots and every slot of a machine
	 * without a layout count as not output.
	 */
	public static boolean isOutput(ResourceLocation id, int slot) {
		return slot(id, slot).map(definition -> definition.mode() == SlotMode.OUTPUT).orElse(false);
	}

	/**
	 * Only binniegenetics ids reach the path switch; an unknown path there yields a six-slot
	 * layout with no extra slots, not an empty Optional.
	 */
	private static Optional<Layout> forMachine(ResourceLocation id) {
		if (!"binniegenetics".equals(id.getNamespace())) {
			return Optional.empty();
		}
		return Optional.of(switch (id.getPath()) {
			case "isolator" -> layout(15,
				input(6, 42, 35, Group.INPUT_RESERVE),
				input(7, 42, 53, Group.INPUT_RESERVE),
				input(8, 42, 71, Group.INPUT_RESERVE),
				output(9, 278, 35, Group.FINISHED),
				output(10, 296, 35, Group.FINISHED),
				output(11, 278, 53, Group.FINISHED),
				output(12, 296, 53, Group.FINISHED),
				output(13, 278, 71, Group.FINISHED),
				output(14, 296, 71, Group.FINISHED));
			case "sequencer" -> layout(10,
				input(6, 16, 32, Group.INPUT_RESERVE),
				input(7, 34, 32, Group.INPUT_RESERVE),
				input(8, 16, 50, Group.INPUT_RESERVE),
				input(9, 34, 50, Group.INPUT_RESERVE));
			case "polymeriser" -> layout(14,
				input(6, 16, 38, Group.SERUM_RESERVE),
				input(7, 16, 56, Group.SERUM_RESERVE),
				input(8, 16, 74, Group.SERUM_RESERVE),
				input(9, 16, 92, Group.SERUM_RESERVE),
				output(10, 228, 47, Group.FINISHED),
				output(11, 246, 47, Group.FINISHED),
				output(12, 228, 65, Group.FINISHED),
				output(13, 246, 65, Group.FINISHED));
			// Serum slots 6 and 7 are inputs, while 8 and 9 hand expended serum back as outputs,
			// apart from the item input and finished rows.
			case "inoculator" -> layout(18,
				input(6, 16, 32, Group.SERUM_RESERVE),
				input(7, 34, 32, Group.SERUM_RESERVE),
				output(8, 104, 32, Group.SERUM_EXPENDED),
				output(9, 122, 32, Group.SERUM_EXPENDED),
				input(10, 176, 32, Group.INPUT_RESERVE),
				input(11, 194, 32, Group.INPUT_RESERVE),
				input(12, 212, 32, Group.INPUT_RESERVE),
				input(13, 230, 32, Group.INPUT_RESERVE),
				output(14, 176, 84, Group.FINISHED),
				output(15, 194, 84, Group.FINISHED),
				output(16, 212, 84, Group.FINISHED),
				output(17, 230, 84, Group.FINISHED));
			case "splicer" -> layout(19,
				input(6, 16, 62, Group.SERUM_RESERVE),
				input(7, 34, 62, Group.SERUM_RESERVE),
				output(8, 28, 84, Group.SERUM_EXPENDED),
				output(9, 46, 84, Group.SERUM_EXPENDED),
				input(10, 104, 32, Group.INPUT_RESERVE),
				input(11, 122, 32, Group.INPUT_RESERVE),
				input(12, 140, 32, Group.INPUT_RESERVE),
				input(13, 158, 32, Group.INPUT_RESERVE),
				// Input slot placed off-screen
				input(14, -1000, -1000, Group.INPUT_RESERVE),
				output(15, 104, 116, Group.FINISHED),
				output(16, 122, 116, Group.FINISHED),
				output(17, 140, 116, Group.FINISHED),
				output(18, 158, 116, Group.FINISHED));
			case "analyser" -> layout(18,
				input(6, 16, 32, Group.INPUT_RESERVE),
				input(7, 34, 32, Group.INPUT_RESERVE),
				input(8, 16, 50, Group.INPUT_RESERVE),
				input(9, 34, 50, Group.INPUT_RESERVE),
				input(10, 16, 68, Group.INPUT_RESERVE),
				input(11, 34, 68, Group.INPUT_RESERVE),
				output(12, 168, 32, Group.FINISHED),
				output(13, 186, 32, Group.FINISHED),
				output(14, 168, 50, Group.FINISHED),
				output(15, 186, 50, Group.FINISHED),
				output(16, 168, 68, Group.FINISHED),
				output(17, 186, 68, Group.FINISHED));
			case "genepool" -> layout(12,
				input(6, 42, 35, Group.INPUT_RESERVE),
				input(7, 60, 35, Group.INPUT_RESERVE),
				input(8, 42, 53, Group.INPUT_RESERVE),
				input(9, 60, 53, Group.INPUT_RESERVE),
				input(10, 42, 71, Group.INPUT_RESERVE),
				input(11, 60, 71, Group.INPUT_RESERVE));
			// The incubator uses QUEUE and INCUBATOR_OUTPUT instead of INPUT_RESERVE and FINISHED,
			// so lookups by those two groups find nothing here.
			case "incubator" -> layout(12,
				input(6, 42, 35, Group.QUEUE),
				input(7, 42, 53, Group.QUEUE),
				input(8, 42, 71, Group.QUEUE),
				output(9, 138, 35, Group.INCUBATOR_OUTPUT),
				output(10, 138, 53, Group.INCUBATOR_OUTPUT),
				output(11, 138, 71, Group.INCUBATOR_OUTPUT));
			case "acclimatiser" -> layout(15,
				input(6, 16, 32, Group.INPUT_RESERVE),
				input(7, 34, 32, Group.INPUT_RESERVE),
				input(8, 16, 50, Group.INPUT_RESERVE),
				input(9, 34, 50, Group.INPUT_RESERVE),
				input(10, 106, 68, Group.ACCLIMATISER),
				output(11, 160, 32, Group.FINISHED),
				output(12, 178, 32, Group.FINISHED),
				output(13, 160, 50, Group.FINISHED),
				output(14, 178, 50, Group.FINISHED));
			default -> new Layout(COMPATIBILITY_SLOTS, List.of());
		});
	}

	/**
	 * Copies the varargs array into an unmodifiable list, so a layout's slot list cannot be
	 * changed after it is built.
	 */
	private static Layout layout(int size, SlotDefinition... slots) {
		return new Layout(size, List.copyOf(Arrays.asList(slots)));
	}

	private static SlotDefinition input(int slot, int x, int y, Group group) {
		return new SlotDefinition(slot, x, y, group, SlotMode.INPUT);
	}

	private static SlotDefinition output(int slot, int x, int y, Group group) {
		return new SlotDefinition(slot, x, y, group, SlotMode.OUTPUT);
	}
}
