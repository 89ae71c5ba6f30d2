/*
 * Block item for designed blocks that carries its design in the DESIGN data component. create
 * builds stacks with a validated design. Placement copies that component into the new block
 * entity, and the name and tooltip are built from it. Stacks without the component behave like
 * plain block items.
 */
package fenrerel.design.block;

import fenrerel.core.data.DesignData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.data.DesignCatalog;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class DesignedBlockItem extends BlockItem {
    private final DesignedBlockKind kind;

    public DesignedBlockItem(DesignedBlock block, Properties properties, DesignedBlockKind kind) {
        super(block, properties);
        this.kind = kind;
    }

    public ItemStack create(DesignData design, int count) {
        var stack = new ItemStack(this, count);
        // The design is validated when the stack is made, matching what the block entity does in
        // setData.
        stack.set(FenrerelDataComponents.DESIGN, DesignCatalog.validate(design));
        return stack;
    }

    public DesignedBlockKind kind() {
        return this.kind;
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack,
                                                 BlockState state) {
        // Super applies any block entity data on the stack first. The design component then
        // overwrites the entity's design through setData, which also syncs it, and true is
        // returned so the placement counts as changed.
        boolean changed = super.updateCustomBlockEntityTag(pos, level, player, stack, state);
        DesignData data = stack.get(FenrerelDataComponents.DESIGN);
        if (data != null && level.getBlockEntity(pos) instanceof DesignedBlockEntity entity) {
            entity.setData(data);
            return true;
        }
        return changed;
    }

    @Override
    public Component getName(ItemStack stack) {
        DesignData data = stack.get(FenrerelDataComponents.DESIGN);
        return data == null
                ? super.getName(stack)
                : Component.translatable(this.getDescriptionId() + ".designed", data.design());
    }

    @Override
    public void appendHoverText(ItemStack stack, net.minecraft.world.item.Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        DesignData data = stack.get(FenrerelDataComponents.DESIGN);
        // Stacks without a design get no extra lines. Otherwise three lines are added: the
        // pattern, the two material ids joined by " + ", and the rotation with the mirror flag.
        if (data == null) return;
        tooltip.add(Component.translatable("tooltip.binniedesign.pattern", data.pattern()).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal(data.primaryMaterial() + " + " + data.secondaryMaterial()).withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.binniedesign.transform", data.rotation(), data.mirrored())
                .withStyle(ChatFormatting.DARK_AQUA));
    }
}
