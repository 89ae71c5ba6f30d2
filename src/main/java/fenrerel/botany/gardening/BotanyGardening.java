/*
 * Works out the starting state of soil blocks from the world around them, and converts soil
 * between quality tiers. naturalMoisture and naturalAcidity each add small integer adjustments to
 * a base score, then clamp it to 0..2 as an index into their enum's constants, so the result
 * depends on declaration order. createSoilState combines both with the quality's initial fertility
 * to make fresh soil. changeQuality and degradeQuality both go through copySoilState, which keeps
 * moisture, acidity and the weedkilled flag and differ only in how they bound fertility.
 */
package fenrerel.botany.gardening;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;
import fenrerel.botany.block.SoilQuality;
import fenrerel.botany.registry.BotanyWorldContent;

import forestry.api.IForestryApi;
import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.core.climate.IClimateManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BotanyGardening {
    private BotanyGardening() {
    }

    public static SoilMoisture naturalMoisture(net.minecraft.world.level.Level level, BlockPos pos) {
        HumidityType humidity = IForestryApi.INSTANCE.getClimateManager().getHumidity(level.getBiome(pos));
        // The ordinal of the biome's humidity is the base score, so reordering the HumidityType
        // constants changes every result.
        int value = humidity.ordinal();
        // Scans the eight horizontal neighbours at the same height and skips the centre. Gravel
        // lowers the score only while the running score is positive, so its effect depends on scan
        // order: from a base of 0 it does nothing until water has raised the score.
        for (BlockPos nearby : BlockPos.betweenClosed(pos.offset(-1, 0, -1), pos.offset(1, 0, 1))) {
            if (nearby.equals(pos)) {
                continue;
            }

            Block block = level.getBlockState(nearby).getBlock();
            if (block == Blocks.WATER) {
                value += 2;
            } else if (block == Blocks.SAND || block == Blocks.RED_SAND) {
                value--;
            } else if (block == Blocks.GRAVEL && value > 0) {
                value--;
            }
        }

        // Rain at the block above adds two. For example, base 1 with one water and two sand
        // neighbours gives 1, and rain lifts it to 3, which is clamped to 2.
        if (level.isRainingAt(pos.above())) {
            value += 2;
        }

        return SoilMoisture.values()[Math.max(0, Math.min(2, value))];
    }

    public static SoilAcidity naturalAcidity(net.minecraft.world.level.Level level, BlockPos pos) {
        IClimateManager climate = IForestryApi.INSTANCE.getClimateManager();
        HumidityType humidity = climate.getHumidity(level.getBiome(pos));
        TemperatureType temperature = climate.getTemperature(level.getBiome(pos));
        // Starts at the middle index. The height limits are exclusive, so y of exactly 40 or 96
        // leaves the score alone. For example, a damp, cold biome at y 30 scores 1-1-1-1 = -2,
        // which is clamped to 0.
        int value = 1;

        if (humidity == HumidityType.DAMP) {
            value--;
        } else if (humidity == HumidityType.ARID) {
            value++;
        }

        if (temperature.isWarmerOrEqual(TemperatureType.HOT)) {
            value++;
        } else if (temperature.isCoolerOrEqual(TemperatureType.COLD)) {
            value--;
        }

        if (pos.getY() > 96) {
            value++;
        } else if (pos.getY() < 40) {
            value--;
        }

        return SoilAcidity.values()[Math.max(0, Math.min(2, value))];
    }

    public static BlockState createSoilState(net.minecraft.world.level.Level level, BlockPos pos, SoilQuality quality) {
        return blockFor(quality).defaultBlockState()
                .setValue(BotanySoilBlock.MOISTURE, naturalMoisture(level, pos))
                .setValue(BotanySoilBlock.ACIDITY, naturalAcidity(level, pos))
                .setValue(BotanySoilBlock.FERTILITY, quality.initialFertility())
                .setValue(BotanySoilBlock.WEEDKILLED, false);
    }

    public static BotanySoilBlock blockFor(SoilQuality quality) {
        return switch (quality) {
            case SOIL -> BotanyWorldContent.SOIL.get();
            case LOAM -> BotanyWorldContent.LOAM.get();
            case FLOWERBED -> BotanyWorldContent.FLOWERBED.get();
        };
    }

    public static BlockState changeQuality(BlockState state, SoilQuality quality) {
        // Fertility never drops below the new tier's initial value. degradeQuality mirrors this by
        // capping at that value, so fertility 3 degraded to a tier that starts at 1 becomes 1.
        return copySoilState(state, quality, Math.max(quality.initialFertility(), state.getValue(BotanySoilBlock.FERTILITY)));
    }

    public static BlockState degradeQuality(BlockState state, SoilQuality quality) {
        return copySoilState(state, quality, Math.min(quality.initialFertility(), state.getValue(BotanySoilBlock.FERTILITY)));
    }

    private static BlockState copySoilState(BlockState state, SoilQuality quality, int fertility) {
        return blockFor(quality).defaultBlockState()
                .setValue(BotanySoilBlock.MOISTURE, state.getValue(BotanySoilBlock.MOISTURE))
                .setValue(BotanySoilBlock.ACIDITY, state.getValue(BotanySoilBlock.ACIDITY))
                .setValue(BotanySoilBlock.FERTILITY, Math.max(0, Math.min(3, fertility)))
                .setValue(BotanySoilBlock.WEEDKILLED, state.getValue(BotanySoilBlock.WEEDKILLED));
    }
}
