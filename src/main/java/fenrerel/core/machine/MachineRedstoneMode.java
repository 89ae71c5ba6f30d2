/*
 * Defines three redstone behaviours; allows says whether a machine may run given whether it is
 * powered. byId and next both follow declaration order.
 */
package fenrerel.core.machine;

import net.minecraft.network.chat.Component;

public enum MachineRedstoneMode {
    IGNORED("ignored"),
    REQUIRE_SIGNAL("require_signal"),
    REQUIRE_NO_SIGNAL("require_no_signal");

    private static final MachineRedstoneMode[] VALUES = values();

    private final String serializedName;

    MachineRedstoneMode(String serializedName) {
        this.serializedName = serializedName;
    }

    public boolean allows(boolean powered) {
        return switch (this) {
            case IGNORED -> true;
            case REQUIRE_SIGNAL -> powered;
            case REQUIRE_NO_SIGNAL -> !powered;
        };
    }

    public Component displayName() {
        return Component.translatable("screen.binniecore.redstone." + serializedName);
    }

    public static MachineRedstoneMode byId(int id) {
        // Ids outside 0 to 2 fall back to IGNORED.
        return id >= 0 && id < VALUES.length ? VALUES[id] : IGNORED;
    }

    public MachineRedstoneMode next() {
        // Cycles IGNORED, then REQUIRE_SIGNAL, then REQUIRE_NO_SIGNAL, then wraps back to IGNORED
        // through the modulo.
        return VALUES[(ordinal() + 1) % VALUES.length];
    }
}
