// Stand-in for Minecraft's ItemRenderer (not the real library): draws nothing, records the stacks asked for.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
	/** Every stack passed to renderStatic, in order. */
	public final List<ItemStack> renderedStacks = new ArrayList<>();

	public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, @Nullable Level level, int seed) {
		Objects.requireNonNull(context, "context");
		Objects.requireNonNull(pose, "pose");
		if (!stack.isEmpty()) renderedStacks.add(stack);
	}
}
