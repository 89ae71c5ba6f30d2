/*
 * Fixes each compartment tier's tab count, slots per tab and serialized name. Menus size and lay
 * out their slots from these values.
 */
package fenrerel.core.storage;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum CompartmentTier implements StringRepresentable {
    PLAIN("plain", 4, 25),
    COPPER("copper", 6, 25),
    BRONZE("bronze", 8, 25),
    IRON("iron", 4, 50),
    GOLD("gold", 6, 50),
    DIAMOND("diamond", 8, 50);

    private final String serializedName;
    private final int tabs;
    private final int slotsPerTab;

    CompartmentTier(String serializedName, int tabs, int slotsPerTab) {
        this.serializedName = serializedName;
        this.tabs = tabs;
        this.slotsPerTab = slotsPerTab;
    }

    public int tabs() {
        return tabs;
    }

    public int slotsPerTab() {
        return slotsPerTab;
    }

    /**
     * Total storage slots: 4 by 25 gives 100 for PLAIN, 8 by 50 gives 400 for DIAMOND, and BRONZE
     * and IRON both give 200.
     */
    public int capacity() {
        return tabs * slotsPerTab;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }

    /**
     * The match ignores case, so IRON or Iron gives IRON. Null or any unknown name falls back to
     * PLAIN rather than failing.
     */
    public static CompartmentTier byName(String name) {
        if (name == null) {
            return PLAIN;
        }
        for (var tier : values()) {
            if (tier.serializedName.equals(name.toLowerCase(Locale.ROOT))) {
                return tier;
            }
        }
        return PLAIN;
    }
}
