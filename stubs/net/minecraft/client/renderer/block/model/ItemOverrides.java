// Stand-in for Minecraft's ItemOverrides (not the real library): the base resolves to the model it is given.
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemOverrides {
	public static final ItemOverrides EMPTY = new ItemOverrides();

	protected ItemOverrides() {
	}

	@Nullable
	public BakedModel resolve(BakedModel model, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
		return model;
	}
}
