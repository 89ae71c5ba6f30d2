// Stand-in for Minecraft's FenceGateBlock (not the real library): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Only checked with instanceof by this project; nothing here places one. */
public class FenceGateBlock extends Block {
    public FenceGateBlock(BlockBehaviour.Properties properties) { super(properties); }
}
