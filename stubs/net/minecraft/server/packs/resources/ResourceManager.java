// Stand-in for Minecraft's ResourceManager (not the real library): only what this project calls.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
    ResourceManager EMPTY = new ResourceManager() {};
}
