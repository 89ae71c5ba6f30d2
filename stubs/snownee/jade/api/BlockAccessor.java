// Stand-in for Jade's BlockAccessor (not the real library): only what this project calls.
package snownee.jade.api;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    Level getLevel();

    Player getPlayer();

    BlockPos getPosition();

    BlockState getBlockState();

    Block getBlock();

    @Nullable
    BlockEntity getBlockEntity();

    CompoundTag getServerData();
}
