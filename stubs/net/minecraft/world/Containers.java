// Stand-in for Minecraft's Containers (not the real library): only what this project calls.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            // Drops whole max-size pieces at a fixed offset; Minecraft splits into random sizes
            // with random offsets and motion.
            ItemEntity entity = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.split(Math.max(1, stack.getMaxStackSize())));
            level.addFreshEntity(entity);
        }
    }
}
