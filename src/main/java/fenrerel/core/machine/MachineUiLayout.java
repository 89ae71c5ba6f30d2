/*
 * Gives screen positions for a fixed set of machine screens, keyed by the path of an id in one
 * namespace. Any other namespace or an unknown path yields an empty Optional. Elements a machine
 * does not show are set to the shared HIDDEN point far off screen. Every listed machine still
 * places the player inventory.
 */
package fenrerel.core.machine;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record MachineUiLayout(int width, int height,
                                Point input,
                                Point catalyst,
                                Point reagent,
                                Point output,
                                Point secondaryOutput,
                                Point tertiaryOutput,
                                Point playerInventory) {

    /**
     * Off-screen sentinel; itemArea recognises it by identity and also by a negative x.
     */
    public static final Point HIDDEN = new Point(-1000, -1000);

    public record Point(int x, int y) {

        /**
         * Moves a slot's corner one pixel in to where the item is drawn, e.g. (24, 52) becomes
         * (25, 53). HIDDEN, or any point with a negative x, maps back to HIDDEN so that it stays
         * off screen.
         */
        public Point itemArea() {
            return this == HIDDEN || x < 0 ? HIDDEN : new Point(x + 1, y + 1);
        }
    }

    public static Optional<MachineUiLayout> forMachine(ResourceLocation id) {
        if (!id.getNamespace().equals("binnietrees")) {
            return Optional.empty();
        }

        MachineUiLayout layout = switch (id.getPath()) {
            case "press" -> new MachineUiLayout(
                    194, 192,
                    p(24, 52), HIDDEN, HIDDEN,
                    HIDDEN, HIDDEN, HIDDEN,
                    p(16, 104)
            );
            case "brewery" -> new MachineUiLayout(
                    228, 218,
                    p(16, 41), p(42, 32), p(105, 77),
                    HIDDEN, HIDDEN, HIDDEN,
                    p(33, 130)
            );
            // The distillery shows no item slots here, only the player inventory.
            case "distillery" -> new MachineUiLayout(
                    224, 192,
                    HIDDEN, HIDDEN, HIDDEN,
                    HIDDEN, HIDDEN, HIDDEN,
                    p(31, 104)
            );
            case "lumbermill" -> new MachineUiLayout(
                    220, 192,
                    p(42, 43), HIDDEN, HIDDEN,
                    p(148, 43), p(172, 28), p(172, 58),
                    p(29, 104)
            );
            // The null becomes an empty Optional through ofNullable below.
            default -> null;
        };
        return Optional.ofNullable(layout);
    }

    private static Point p(int x, int y) {
        return new Point(x, y);
    }
}
