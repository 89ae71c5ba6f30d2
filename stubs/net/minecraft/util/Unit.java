// Stand-in for Minecraft's Unit (not the real library): only what this project calls.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
