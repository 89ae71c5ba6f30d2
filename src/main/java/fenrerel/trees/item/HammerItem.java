/*
 * Hammer tool that stacks to one and whose durability comes from the durable flag.
 */
package fenrerel.trees.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;

public final class HammerItem extends Item {
	public HammerItem(Item.Properties properties, boolean durable) {
		super(properties.stacksTo(1).durability(durable ? 1562 : 251));
	}

	public boolean isActive(ItemStack stack) {
		// An empty stack, or one damaged to its maximum, counts as inactive, so callers can test
		// before using it.
		return !stack.isEmpty() && stack.getDamageValue() < stack.getMaxDamage();
	}

	public void damageAfterUse(ItemStack stack, LivingEntity user) {
		// Damage is charged to the main hand slot, so the break effects assume the hammer is held
		// there.
		stack.hurtAndBreak(1, user, EquipmentSlot.MAINHAND);
	}

	@Override
	public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
		// A sneaking player's hammer still reaches the designed block, which mirrors the design.
		return true;
	}
}
