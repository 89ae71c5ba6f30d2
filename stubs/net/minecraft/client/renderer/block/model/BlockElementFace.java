// Stand-in for Minecraft's BlockElementFace (not the real library).
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;
import net.minecraft.core.Direction;

public record BlockElementFace(@Nullable Direction cullForDirection, int tintIndex, String texture, BlockFaceUV uv) {
}
