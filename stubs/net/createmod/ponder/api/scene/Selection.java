// Stand-in for Ponder's Selection (not the real library): only what this project calls.
package net.createmod.ponder.api.scene;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;

/** A set of scene positions, kept as a membership test. */
@FunctionalInterface
public interface Selection extends Predicate<BlockPos> {
    default Selection substract(Selection other) {
        return pos -> test(pos) && !other.test(pos);
    }
}
