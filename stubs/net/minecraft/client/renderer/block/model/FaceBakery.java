// Stand-in for Minecraft's FaceBakery (not the real library): bakes one element face into a quad,
// applying the model state's transformation about the block centre; the quad's direction is the transformed face.
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class FaceBakery {
	/**
	 * Ignores the face UVs, the element rotation and shade, which Minecraft's FaceBakery applies.
	 */
	public BakedQuad bakeQuad(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite, Direction facing,
			ModelState modelState, @Nullable BlockElementRotation rotation, boolean shade) {
		float x0 = from.x / 16, y0 = from.y / 16, z0 = from.z / 16, x1 = to.x / 16, y1 = to.y / 16, z1 = to.z / 16;
		// corners in order: top-left, bottom-left, bottom-right, top-right as seen from outside the face
		float[][] corners = switch (facing) {
			case DOWN -> new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
			case UP -> new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
			case NORTH -> new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
			case SOUTH -> new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
			case WEST -> new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
			case EAST -> new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
		};
		Matrix4f matrix = modelState.getRotation().getMatrix();
		for (float[] c : corners) {
			Vector3f p = matrix.transformPosition(new Vector3f(c[0] - 0.5F, c[1] - 0.5F, c[2] - 0.5F)).add(0.5F, 0.5F, 0.5F);
			c[0] = p.x;
			c[1] = p.y;
			c[2] = p.z;
		}
		Vector3f normal = matrix.transformDirection(new Vector3f(facing.getStepX(), facing.getStepY(), facing.getStepZ()));
		Direction direction = Direction.UP;
		float bestDot = -Float.MAX_VALUE;
		for (Direction d : Direction.values()) {
			float dot = normal.x * d.getStepX() + normal.y * d.getStepY() + normal.z * d.getStepZ();
			if (dot > bestDot) {
				bestDot = dot;
				direction = d;
			}
		}
		return new BakedQuad(corners, face.tintIndex(), direction, sprite);
	}
}
