/*
 * Wild hive block for water, rock and marble hives. It creates a Forestry-based hive block entity,
 * ticks it only on the server, and decides the drops. Breaking the hive yields nothing without a
 * scoop, the block itself with Silk Touch, and otherwise bees rolled by FenrerelBeeHiveDrops using
 * the tool's Fortune level. The nested HiveType ties each block to a bee species id.
 */
package fenrerel.bees.block;

import fenrerel.bees.registry.FenrerelBeesWorldContent;

import forestry.api.ForestryTags;
import forestry.apiculture.hives.HiveBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class FenrerelBeeHiveBlock extends Block implements EntityBlock {
    private final HiveType hiveType;

    public FenrerelBeeHiveBlock(Properties properties, HiveType hiveType) {
        super(properties);
        this.hiveType = hiveType;
    }

    public HiveType hiveType() {
        return hiveType;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Always creates the entity under the single hive type registered in
        // FenrerelBeesWorldContent; getTicker checks for that same type.
        return new FenrerelBeeHiveBlockEntity(FenrerelBeesWorldContent.HIVE_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
        BlockEntityType<T> type) {
        // Returns no ticker on the client or for any other entity type, so hive logic runs only
        // server-side.
        if (level.isClientSide || type != FenrerelBeesWorldContent.HIVE_BLOCK_ENTITY.get()) {
            return null;
        }

        return (tickLevel, pos, tickState, blockEntity) -> {
            // The type check above guarantees this entity was created by newBlockEntity, whose
            // class extends HiveBlockEntity.
            HiveBlockEntity hive = (HiveBlockEntity) blockEntity;
            hive.tick(tickLevel);
        };
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        ItemStack tool = builder.getOptionalParameter(LootContextParams.TOOL);
        // Only tools tagged as Forestry scoops yield anything; any other tool gets an empty list.
        if (!tool.is(ForestryTags.Items.SCOOPS)) {
            return List.of();
        }

        var enchantments = builder.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // Silk Touch takes priority: the block drops itself and no bees are rolled, whatever the
        // Fortune level.
        if (EnchantmentHelper.getItemEnchantmentLevel(enchantments.getOrThrow(Enchantments.SILK_TOUCH), tool) > 0) {
            return List.of(new ItemStack(this));
        }

        // The Fortune level sets the number of drone rolls, e.g. Fortune II gives three.
        int fortune = EnchantmentHelper.getItemEnchantmentLevel(enchantments.getOrThrow(Enchantments.FORTUNE), tool);
        return FenrerelBeeHiveDrops.createDrops(hiveType, builder.getLevel().getRandom(), fortune);
    }

    /**
     * Empty override: the block does nothing on random ticks.
     */
    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /**
     * The block entity resolves beeSpeciesId in the binniebees namespace.
     */
    public enum HiveType {
        WATER("water", "water"),
        ROCK("rock", "rock"),
        MARBLE("marble", "marble");

        private final String id;
        private final String beeSpeciesId;

        HiveType(String id, String beeSpeciesId) {
            this.id = id;
            this.beeSpeciesId = beeSpeciesId;
        }

        public String id() {
            return id;
        }

        public String beeSpeciesId() {
            return beeSpeciesId;
        }
    }
}
