// Stand-in for Ponder's FadeInOutInstruction (not the real library): only what this project calls.
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

/** Shows something for {@code duration} ticks, fading in and out (never played here). */
public abstract class FadeInOutInstruction extends PonderInstruction {
    /**
     * Duration ignored here, unlike Ponder.
     */
    protected FadeInOutInstruction(int duration) {
    }

    protected abstract void show(PonderScene scene);

    protected abstract void hide(PonderScene scene);

    protected abstract void applyFade(PonderScene scene, float fade);
}
