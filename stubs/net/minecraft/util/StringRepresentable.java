// Stand-in for Minecraft's StringRepresentable (not the real library): only what this project calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
