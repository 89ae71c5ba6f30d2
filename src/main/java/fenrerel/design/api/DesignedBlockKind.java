/*
 * Designed block kinds, each flagged by whether it is a panel; only PANEL has the flag set.
 */
package fenrerel.design.api;

public enum DesignedBlockKind {
    WOOD(false),
    PANEL(true),
    GLASS(false),
    CERAMIC(false);

    private final boolean panel;

    DesignedBlockKind(boolean panel) {
        this.panel = panel;
    }

    public boolean isPanel() {
        return panel;
    }
}
