// Stand-in for Ponder's PonderInstruction (not the real library): only what this project calls.
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

/** A custom scene instruction; a scene plays it by ticking until complete. */
public abstract class PonderInstruction {
    public abstract boolean isComplete();

    public abstract void tick(PonderScene scene);
}
