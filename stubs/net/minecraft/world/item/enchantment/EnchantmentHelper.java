// Stand-in for Minecraft's EnchantmentHelper (not the real library): only what this project calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }
    /**
     * Writes ENCHANTMENTS even on enchanted books, unlike the game.
     */
    public static void setItemEnchantmentLevel(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        stack.set(DataComponents.ENCHANTMENTS, stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).with(enchantment, level));
    }
}
