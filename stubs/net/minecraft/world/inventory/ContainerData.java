// Stand-in for Minecraft's ContainerData (not the real library): only what this project calls.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
