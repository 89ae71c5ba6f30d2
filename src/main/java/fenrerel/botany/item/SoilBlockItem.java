/*
 * A block item for soil that reads moisture, acidity and the weedkilled flag from the stack's
 * block-state component, both for the tooltip and for a numeric model index. Missing or unknown
 * values parse as NORMAL, NEUTRAL and false. An untagged stack therefore shows no condition line
 * and uses the index for those defaults. appendSoilTooltip takes a plain map from property name to
 * value, so other items can pass in properties they build themselves.
 */
package fenrerel.botany.item;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.BlockItemStateProperties;

/** Hover text lists the soil's non-default moisture and pH, and whether weedkiller was applied. */
public final class SoilBlockItem extends BlockItem {

    public SoilBlockItem(BotanySoilBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BlockItemStateProperties state =
                stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY);
        appendSoilTooltip(state.properties(), tooltip);
    }

    /** Shared with every soil item that represents a conditioned block state. */
    public static void appendSoilTooltip(Map<String, String> properties, List<Component> tooltip) {
        // An absent key gives null, which matches no serialized name, so it parses to the default.
        SoilMoisture moisture = parseMoisture(properties.get(BotanySoilBlock.MOISTURE.getName()));
        SoilAcidity acidity = parseAcidity(properties.get(BotanySoilBlock.ACIDITY.getName()));

        Component conditions = Component.empty();
        if (moisture != SoilMoisture.NORMAL) {
            conditions = Component.translatable(
                    "tooltip.binniebotany.soil.moisture",
                    Component.translatable("tooltip.binniebotany.soil.moisture." + moisture.getSerializedName()));
        }
        if (acidity != SoilAcidity.NEUTRAL) {
            Component ph = Component.translatable(
                    "tooltip.binniebotany.soil.ph",
                    Component.translatable("tooltip.binniebotany.soil.ph." + acidity.getSerializedName()));
            // Moisture and pH are joined with a comma only when both are non-default. getString
            // flattens the component to test whether anything was set yet.
            conditions = conditions.getString().isEmpty() ? ph : conditions.copy().append(", ").append(ph);
        }
        // This adds at most one gray line, and none when both moisture and acidity are at their
        // defaults.
        if (!conditions.getString().isEmpty()) {
            tooltip.add(conditions.copy().withStyle(ChatFormatting.GRAY));
        }
        // Only the exact text true, ignoring case, counts as weedkilled; a missing key is treated
        // as false.
        if (Boolean.parseBoolean(properties.getOrDefault(BotanySoilBlock.WEEDKILLED.getName(), "false"))) {
            tooltip.add(Component.translatable("tooltip.binniebotany.soil.weedkiller").withStyle(ChatFormatting.GREEN));
        }
    }

    /** Model index from 1: three moistures per acidity, with weed-killed variants offset by nine. */
    public static float modelVariant(ItemStack stack) {
        Map<String, String> properties = stack
                .getOrDefault(
                        DataComponents.BLOCK_STATE,
                        BlockItemStateProperties.EMPTY)
                .properties();
        int acidity =
                parseAcidity(properties.get(BotanySoilBlock.ACIDITY.getName())).ordinal();
        int moisture =
                parseMoisture(properties.get(BotanySoilBlock.MOISTURE.getName())).ordinal();
        int weedkilled = Boolean.parseBoolean(properties.getOrDefault(BotanySoilBlock.WEEDKILLED.getName(), "false"))
                ? 9
                : 0;
        // Worked example: acidity ordinal 2, moisture ordinal 1 and weedkilled give 1 + 9 + 2 * 3
        // + 1 = 17. Each acidity step adds 3 and weedkiller adds 9, so distinct ordinals map to
        // distinct indices only while moisture ordinals stay below 3.
        return 1 + weedkilled + acidity * 3 + moisture;
    }

    /**
     * This scans by serialized name, and null or an unknown value gives NORMAL. parseAcidity works
     * the same way with NEUTRAL.
     */
    private static SoilMoisture parseMoisture(String value) {
        for (SoilMoisture entry : SoilMoisture.values()) {
            if (entry.getSerializedName().equals(value)) {
                return entry;
            }
        }
        return SoilMoisture.NORMAL;
    }

    private static SoilAcidity parseAcidity(String value) {
        for (SoilAcidity entry : SoilAcidity.values()) {
            if (entry.getSerializedName().equals(value)) {
                return entry;
            }
        }
        return SoilAcidity.NEUTRAL;
    }
}
