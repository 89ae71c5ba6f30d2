// Stand-in for Minecraft's FenceBlock (not the real library): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Only checked with instanceof by this project; nothing here places one. */
public class FenceBlock extends Block {
    public FenceBlock(BlockBehaviour.Properties properties) { super(properties); }
}
