/*
 * Draws the item in slot 0 of a laboratory machine lying flat just above the block's top face,
 * scaled to 0.55. Any other machine, or an empty slot, draws nothing.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class LabStandRenderer implements BlockEntityRenderer<MachineBlockEntity> {
    public LabStandRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(MachineBlockEntity machine, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Only the binniegenetics laboratory_machine spec is drawn; every other machine returns
        // before touching the pose.
        if (!machine.spec().id().getNamespace().equals("binniegenetics")
                || !machine.spec().id().getPath().equals("laboratory_machine")) {
            return;
        }
        ItemStack mounted = machine.inventory().getStackInSlot(0);
        if (mounted.isEmpty()) {
            return;
        }
        pose.pushPose();
        // Moves to the centre of the block horizontally, just above its top face at 1.03.
        pose.translate(0.5D, 1.03D, 0.5D);
        // A 90 degree turn about X lays the item flat on the top face.
        pose.mulPose(Axis.XP.rotationDegrees(90.0F));
        pose.scale(0.55F, 0.55F, 0.55F);
        // Uses the FIXED display context with the machine's level and seed 0.
        Minecraft.getInstance().getItemRenderer().renderStatic(mounted, ItemDisplayContext.FIXED, packedLight, packedOverlay, pose, buffers, machine.getLevel(), 0);
        pose.popPose();
    }
}
