// Stand-in for Ponder's PonderPalette (not the real library): only what this project calls.
package net.createmod.ponder.api;

public enum PonderPalette {
    GREEN
}
