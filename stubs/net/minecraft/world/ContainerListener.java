// Stand-in for Minecraft's ContainerListener (not the real library): only what this project calls.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
