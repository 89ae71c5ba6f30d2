/*
 * Renders the fluid held by a ponder pipe or fluid source block as a tinted, translucent box
 * textured with the fluid's still sprite. render reads the displayed fluid and its tint, turns a
 * pipe toward its FACING direction, and picks one of two fixed boxes: a thin, full-length tube for
 * pipes or a large inset block for source blocks. renderBox emits the two end faces and tiles the
 * four side faces along Z. quad and vertex write the raw vertices into the translucent entity
 * buffer.
 */
package fenrerel.core.client;

import fenrerel.core.ponder.PonderFluidPipeBlock;
import fenrerel.core.ponder.PonderFluidPipeBlockEntity;
import fenrerel.core.ponder.PonderFluidSourceBlock;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

public final class PonderFluidPipeRenderer implements BlockEntityRenderer<PonderFluidPipeBlockEntity> {
    public PonderFluidPipeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(PonderFluidPipeBlockEntity pipe, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        FluidStack fluid = pipe.displayedFluid();
        // An empty pipe draws nothing, so no buffer is requested.
        if (fluid.isEmpty()) {
            return;
        }
        IClientFluidTypeExtensions extensions = IClientFluidTypeExtensions.of(fluid.getFluid());
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(extensions.getStillTexture(fluid));
        int tint = extensions.getTintColor(fluid);
        // The top byte holds alpha, and a tint whose alpha byte is 0 is drawn fully opaque instead
        // of invisible.
        int alpha = tint >>> 24;
        if (alpha == 0) {
            alpha = 0xFF;
        }
        int red = tint >> 16 & 0xFF;
        int green = tint >> 8 & 0xFF;
        int blue = tint & 0xFF;
        // The push and the matching pop keep this pipe's rotation from carrying into later
        // renders.
        poseStack.pushPose();
        // Source blocks skip the FACING rotation and are drawn as they stand.
        boolean machineNozzle = pipe.getBlockState().getBlock() instanceof PonderFluidSourceBlock;
        if (!machineNozzle) {
            // Rotation happens about the block centre: the tube is modelled along Z, so NORTH (the
            // default case) needs no turn and the other directions swing it toward their side.
            poseStack.translate(0.5F, 0.5F, 0.5F);
            switch (pipe.getBlockState().getValue(PonderFluidPipeBlock.FACING)) {
                case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
                case EAST -> poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
                case WEST -> poseStack.mulPose(Axis.YP.rotationDegrees(270.0F));
                case UP -> poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
                case DOWN -> poseStack.mulPose(Axis.XP.rotationDegrees(270.0F));
                default -> {
                }
            }
            poseStack.translate(-0.5F, -0.5F, -0.5F);
        }
        PoseStack.Pose pose = poseStack.last();
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityTranslucent(InventoryMenu.BLOCK_ATLAS));
        if (machineNozzle) {
            // Source box spans 0.063125 to 0.936875 across X and Z, with its top at 0.874375
            // rather than full height.
            renderBox(consumer, pose, sprite, red, green, blue, alpha, light, overlay,
                    0.0631250F, 0.9368750F, 0.0631250F, 0.8743750F, 0.0631250F, 0.9368750F);
        } else {
            // Pipe box is a square tube 0.31125 wide, centred on X and Y, that runs from 0.000625
            // to 0.999375 along Z, just inside the block faces.
            renderBox(consumer, pose, sprite, red, green, blue, alpha, light, overlay,
                    0.3443750F, 0.6556250F, 0.3443750F, 0.6556250F, 0.0006250F, 0.9993750F);
        }
        poseStack.popPose();
    }

    private static void renderBox(
            VertexConsumer consumer,
            PoseStack.Pose pose,
            TextureAtlasSprite sprite,
            int red,
            int green,
            int blue,
            int alpha,
            int light,
            int overlay,
            float minX,
            float maxX,
            float minY,
            float maxY,
            float minZ,
            float maxZ
    ) {
        // These are the sprite's UV bounds inside the block atlas, and every face maps into this
        // range.
        final float u0 = sprite.getU0();
        final float u1 = sprite.getU1();
        final float v0 = sprite.getV0();
        final float v1 = sprite.getV1();
        // End caps at minZ and maxZ take the whole sprite and face -Z and +Z.
        quad(consumer, pose, minX, minY, minZ, maxX, minY, minZ, maxX, maxY, minZ, minX, maxY, minZ, u0, u1, v0, v1, 0, 0, -1, red, green, blue, alpha, light, overlay);
        quad(consumer, pose, maxX, minY, maxZ, minX, minY, maxZ, minX, maxY, maxZ, maxX, maxY, maxZ, u0, u1, v0, v1, 0, 0, 1, red, green, blue, alpha, light, overlay);
        // Side faces are tiled along Z in square segments so the texture is not stretched
        float tileHeight = Math.min(maxX - minX, maxY - minY);
        // The tile length is the smaller cross-section side: for the pipe it is 0.31125, so z
        // takes 0.000625, 0.311875, 0.623125 and 0.934375, and the last segment is only 0.065
        // long.
        for (float z = minZ; z < maxZ; z += tileHeight) {
            float minUvZ = z;
            float maxUvZ = Math.min(minUvZ + tileHeight, maxZ);
            // span is the fraction of a full tile this segment covers, and sideU1 cuts the U range
            // by the same fraction, so the last pipe segment (span about 0.21) shows part of the
            // texture instead of a squeezed copy.
            float span = (maxUvZ - minUvZ) / tileHeight;
            float sideU1 = u0 + (u1 - u0) * span;
            // These are the -X, +X, +Y and -Y faces for this Z segment, each with its outward
            // normal.
            quad(consumer, pose, minX, minY, maxUvZ, minX, minY, minUvZ, minX, maxY, minUvZ, minX, maxY, maxUvZ, u0, sideU1, v0, v1, -1, 0, 0, red, green, blue, alpha, light, overlay);
            quad(consumer, pose, maxX, minY, minUvZ, maxX, minY, maxUvZ, maxX, maxY, maxUvZ, maxX, maxY, minUvZ, u0, sideU1, v0, v1, 1, 0, 0, red, green, blue, alpha, light, overlay);
            quad(consumer, pose, minX, maxY, minUvZ, maxX, maxY, minUvZ, maxX, maxY, maxUvZ, minX, maxY, maxUvZ, u0, sideU1, v0, v1, 0, 1, 0, red, green, blue, alpha, light, overlay);
            quad(consumer, pose, minX, minY, maxUvZ, maxX, minY, maxUvZ, maxX, minY, minUvZ, minX, minY, minUvZ, u0, sideU1, v0, v1, 0, -1, 0, red, green, blue, alpha, light, overlay);
        }
    }

    private static void quad(
            VertexConsumer consumer,
            PoseStack.Pose pose,
            float x0,
            float y0,
            float z0,
            float x1,
            float y1,
            float z1,
            float x2,
            float y2,
            float z2,
            float x3,
            float y3,
            float z3,
            float u0,
            float u1,
            float v0,
            float v1,
            float normalX,
            float normalY,
            float normalZ,
            int red,
            int green,
            int blue,
            int alpha,
            int light,
            int overlay
    ) {
        // Corners go in the order given, with UVs (u0,v1), (u1,v1), (u1,v0) and (u0,v0), so
        // corners 0 and 1 take the sprite's v1 edge; all four share one normal.
        vertex(consumer, pose, x0, y0, z0, u0, v1, normalX, normalY, normalZ, red, green, blue, alpha, light, overlay);
        vertex(consumer, pose, x1, y1, z1, u1, v1, normalX, normalY, normalZ, red, green, blue, alpha, light, overlay);
        vertex(consumer, pose, x2, y2, z2, u1, v0, normalX, normalY, normalZ, red, green, blue, alpha, light, overlay);
        vertex(consumer, pose, x3, y3, z3, u0, v0, normalX, normalY, normalZ, red, green, blue, alpha, light, overlay);
    }

    private static void vertex(
            VertexConsumer consumer,
            PoseStack.Pose pose,
            float x,
            float y,
            float z,
            float u,
            float v,
            float normalX,
            float normalY,
            float normalZ,
            int red,
            int green,
            int blue,
            int alpha,
            int light,
            int overlay
    ) {
        // The position goes through the pose matrix and the normal through the pose's normal
        // transform, so the FACING rotation moves both; colour, UV, overlay and light pass through
        // unchanged.
        consumer.addVertex(pose.pose(), x, y, z)
                .setColor(red, green, blue, alpha)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, normalX, normalY, normalZ);
    }
}
