/*
 * Describes each alveary part kind by id, inventory slot count, GUI height and whether it has a
 * GUI. It also supplies the base Forestry bee modifier each part contributes. Only the rain shield
 * and lighting parts change anything here: one seals the hive and the other simulates sunlight.
 * All other parts return a modifier with only IBeeModifier defaults.
 */
package fenrerel.bees.block;

import forestry.api.apiculture.IBeeModifier;

public enum AlvearyPartType {
    MUTATOR("mutator", 1, 176, true),
    FRAME("frame", 1, 144, true),
    RAIN_SHIELD("rain_shield", 0, 0, false),
    LIGHTING("lighting", 0, 0, false),
    STIMULATOR("stimulator", 1, 144, true),
    HATCHERY("hatchery", 5, 144, true),
    /**
     * Parts without a GUI carry zero slots and zero GUI height; the hatchery is the only part with
     * more than one slot.
     */
    TRANSMISSION("transmission", 0, 0, false);

    /**
     * These are shared instances, so baseModifier() returns the same object on every call for a
     * given kind.
     */
    private static final IBeeModifier NONE = new IBeeModifier() {
    };
    private static final IBeeModifier RAIN = new IBeeModifier() {
        @Override
        public boolean isSealed() {
            return true;
        }
    };
    private static final IBeeModifier LIGHT = new IBeeModifier() {
        @Override
        public boolean isSunlightSimulated() {
            return true;
        }
    };

    private final String id;
    private final int inventorySlots;
    private final int guiHeight;
    private final boolean gui;

    AlvearyPartType(String id, int inventorySlots, int guiHeight, boolean gui) {
        this.id = id;
        this.inventorySlots = inventorySlots;
        this.guiHeight = guiHeight;
        this.gui = gui;
    }

    public String id() {
        return id;
    }

    public int inventorySlots() {
        return inventorySlots;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public boolean hasGui() {
        return gui;
    }

    public IBeeModifier baseModifier() {
        return switch (this) {
            case RAIN_SHIELD -> RAIN;
            case LIGHTING -> LIGHT;
            // Mutator, frame, stimulator, hatchery and transmission all fall back to the no-op
            // modifier.
            default -> NONE;
        };
    }
}
