// Stand-in for Ponder's Selection (not the real library): only what this project calls.
package net.createmod.ponder.api.scene;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;

/** A set of scene positions, kept as a membership test plus a readable description. */
public final class Selection implements Predicate<BlockPos> {
    private final Predicate<BlockPos> members;
    private final String description;

    public Selection(Predicate<BlockPos> members, String description) {
        this.members = members;
        this.description = description;
    }

    @Override
    public boolean test(BlockPos pos) {
        return members.test(pos);
    }

    public Selection substract(Selection other) {
        return new Selection(pos -> test(pos) && !other.test(pos), description + " - " + other.description);
    }

    @Override
    public String toString() {
        return description;
    }
}
