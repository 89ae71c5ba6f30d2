/*
 * Gives the inventory size and any extra slots for a machine id. Every id outside the binnietrees
 * namespace gets six slots and no extras. The binnietrees "press" and "brewery" paths add slots
 * from index 6 up, so the two methods must stay in step.
 */
package fenrerel.trees.machine;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class FenrerelTreesMachineInventoryLayout {
    private FenrerelTreesMachineInventoryLayout() {
    }

    /**
     * The press adds one slot (index 6), giving 7. The brewery adds indices 6 through 16, which is
     * 11 slots, giving 17.
     */
    public static int inventorySize(ResourceLocation id) {
        if (!"binnietrees".equals(id.getNamespace())) {
            return 6;
        }
        return switch (id.getPath()) {
            case "press" -> 7;
            case "brewery" -> 17;
            default -> 6;
        };
    }

    public static List<SlotDefinition> extraSlots(ResourceLocation id) {
        if (!"binnietrees".equals(id.getNamespace())) {
            return List.of();
        }
        if ("press".equals(id.getPath())) {
            // Slot 6 is the press's only extra slot, matching a size of 7. Its coordinates are far
            // negative, unlike the brewery's positive ones.
            return List.of(new SlotDefinition(6, -1000, -1000, Mode.PROCESS_RESERVE));
        }
        if (!"brewery".equals(id.getPath())) {
            return List.of();
        }
        // Two INPUT slots sit 18 apart vertically (y 51 and 69). Nine PROCESS_RESERVE slots follow
        // in one row at y 104, with x running from 33 to 177 in steps of 18.
        return List.of(
                new SlotDefinition(6, 43, 51, Mode.INPUT),
                new SlotDefinition(7, 43, 69, Mode.INPUT),
                new SlotDefinition(8, 33, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(9, 51, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(10, 69, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(11, 87, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(12, 105, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(13, 123, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(14, 141, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(15, 159, 104, Mode.PROCESS_RESERVE),
                new SlotDefinition(16, 177, 104, Mode.PROCESS_RESERVE)
        );
    }

    public enum Mode {
        INPUT,
        PROCESS_RESERVE
    }

    public record SlotDefinition(int slot, int x, int y, Mode mode) {
    }
}
