// Stand-in for Catnip's Pointing (not the real library): only what this project calls.
package net.createmod.catnip.math;

public enum Pointing {
    DOWN
}
