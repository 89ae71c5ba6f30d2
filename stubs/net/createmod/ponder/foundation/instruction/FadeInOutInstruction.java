// Stand-in for Ponder's FadeInOutInstruction (not the real library): only what this project calls.
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

/** Shows something for {@code duration} ticks, fading in and out over up to 5 ticks each. */
public abstract class FadeInOutInstruction extends PonderInstruction {
    private static final int FADE_TICKS = 5;
    private final int duration;
    private int elapsed;

    protected FadeInOutInstruction(int duration) {
        this.duration = duration;
    }

    protected abstract void show(PonderScene scene);

    protected abstract void hide(PonderScene scene);

    protected abstract void applyFade(PonderScene scene, float fade);

    @Override
    public boolean isComplete() {
        return elapsed >= duration;
    }

    @Override
    public void tick(PonderScene scene) {
        if (isComplete()) {
            return;
        }
        if (elapsed == 0) {
            show(scene);
        }
        elapsed++;
        int fade = Math.max(1, Math.min(FADE_TICKS, duration / 2));
        applyFade(scene, Math.min(1f, Math.min(elapsed, duration - elapsed) / (float) fade));
        if (isComplete()) {
            hide(scene);
        }
    }
}
