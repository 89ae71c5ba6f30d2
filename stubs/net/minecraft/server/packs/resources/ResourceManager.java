// Stand-in for Minecraft's ResourceManager (not the real library): only what this project calls.
package net.minecraft.server.packs.resources;

import java.util.Set;

public interface ResourceManager {
    ResourceManager EMPTY = Set::of;

    Set<String> getNamespaces();
}
