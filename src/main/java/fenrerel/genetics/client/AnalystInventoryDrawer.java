/*
 * Holds client-side animation state for the analyst's inventory drawer: whether opening is
 * requested, a progress from 0 to 1 that tick moves a quarter step toward that request, and an
 * edge detector that closes the drawer when a specimen becomes analysed.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.menu.KnowledgeUiContract;

final class AnalystInventoryDrawer {
    private static final float STEP = 0.25F;

    private boolean requestedOpen = true;
    private float progress = 1.0F;
    private boolean analyzedLastTick;

    void tick() {
        float target = requestedOpen ? 1.0F : 0.0F;
        if (progress < target) {
            progress = Math.min(target, progress + STEP);
        } else if (progress > target) {
            progress = Math.max(target, progress - STEP);
        }
    }

    void toggle() {
        requestedOpen = !requestedOpen;
    }

    void updateAnalyzedSpecimen(boolean analyzed) {
        // Closes only on the change from not analysed to analysed, so the player can reopen the
        // drawer while the same specimen stays in place.
        if (analyzed && !analyzedLastTick) {
            requestedOpen = false;
        }
        analyzedLastTick = analyzed;
    }

    float progress() {
        return progress;
    }

    boolean isOpenRequested() {
        return requestedOpen;
    }

    boolean slotsVisible() {
        return requestedOpen && progress >= 1.0F;
    }

    int top() {
        int travel = 74;
        // Progress 1 puts the drawer at ANALYST_DRAWER_Y, 0.5 puts it 37 pixels lower, and 0 puts
        // it 74 pixels lower.
        return KnowledgeUiContract.ANALYST_DRAWER_Y + Math.round((1.0F - progress) * travel);
    }
}
