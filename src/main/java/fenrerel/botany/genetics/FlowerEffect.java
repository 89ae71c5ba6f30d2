/*
 * Contract for flower effects: an id and dominance read by the EFFECT chromosome, plus a
 * per-position tick.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.IFlower;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public interface FlowerEffect {
    ResourceLocation id();

    boolean dominant();

    void tick(IFlower flower, Level level, BlockPos pos);
}
