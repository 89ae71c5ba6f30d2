// Stand-in for Minecraft's FaceBakery (not the real library): bakes one element face into a quad,
// applying the model state's transformation about the block centre; the quad's direction is the transformed face.
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class FaceBakery {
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
		float[] uvs = face.uv().uvs;
		float[][] cornerUv = {{uvs[0], uvs[1]}, {uvs[0], uvs[3]}, {uvs[2], uvs[3]}, {uvs[2], uvs[1]}};
		int turns = Math.floorMod(face.uv().rotation / 90, 4);
		Matrix4f matrix = modelState.getRotation().getMatrix();
		Vector3f normal = matrix.transformDirection(new Vector3f(facing.getStepX(), facing.getStepY(), facing.getStepZ()));
		Direction direction = nearest(normal);
		int[] data = new int[4 * BakedQuad.VERTEX_STRIDE];
		for (int i = 0; i < 4; i++) {
			Vector4f p = matrix.transform(new Vector4f(corners[i][0] - 0.5F, corners[i][1] - 0.5F, corners[i][2] - 0.5F, 1.0F));
			float[] uv = cornerUv[(i + turns) % 4];
			int o = i * BakedQuad.VERTEX_STRIDE;
			data[o] = Float.floatToRawIntBits(p.x + 0.5F);
			data[o + 1] = Float.floatToRawIntBits(p.y + 0.5F);
			data[o + 2] = Float.floatToRawIntBits(p.z + 0.5F);
			data[o + 3] = -1;
			data[o + 4] = Float.floatToRawIntBits(sprite.getU(uv[0] / 16));
			data[o + 5] = Float.floatToRawIntBits(sprite.getV(uv[1] / 16));
			data[o + 7] = packNormal(normal);
		}
		return new BakedQuad(data, face.tintIndex(), direction, sprite, shade);
	}

	private static Direction nearest(Vector3f n) {
		Direction best = Direction.UP;
		float bestDot = -Float.MAX_VALUE;
		for (Direction d : Direction.values()) {
			float dot = n.x * d.getStepX() + n.y * d.getStepY() + n.z * d.getStepZ();
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	private static int packNormal(Vector3f n) {
		return (Math.round(n.x * 127) & 0xFF) | (Math.round(n.y * 127) & 0xFF) << 8 | (Math.round(n.z * 127) & 0xFF) << 16;
	}
}
