// Stand-in for Minecraft's BlockSetType (not the real library): only what this project calls.
package net.minecraft.world.level.block.state.properties;

/** The wood set of a door, trapdoor, button or plate; the only one used, oak, opens by hand. */
public final class BlockSetType {
    public static final BlockSetType OAK = new BlockSetType();

    private BlockSetType() {}
}
