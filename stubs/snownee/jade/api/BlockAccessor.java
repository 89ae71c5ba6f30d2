// Stand-in for Jade's BlockAccessor (not the real library): only what this project calls.
package snownee.jade.api;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAccessor {
    Level getLevel();

    @Nullable
    BlockEntity getBlockEntity();

    CompoundTag getServerData();
}
