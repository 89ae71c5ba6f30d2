// Stand-in for Minecraft's CollisionContext (not the real library): only what this project calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
