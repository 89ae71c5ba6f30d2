// Stand-in for Ponder's PonderUI (not the real library): only what this project calls.
package net.createmod.ponder.foundation.ui;

/** The scene screen; never opened here (no rendering). */
public final class PonderUI {
    private PonderUI() {
    }
}
