// Stand-in for Minecraft's Item (not the real library): only what this project calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, food and stack size stay in fields rather than in the item's components, so a
 * stack reports no food or max-stack-size component.
 */
public class Item implements ItemLike {
    final Map<DataComponentType<?>, Object> components;
    private final int maxStackSize;
    @Nullable private final FoodProperties food;
    @Nullable private String descriptionId;

    public Item(Properties properties) {
        this.components = properties.components;
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.food = properties.food;
    }

    @Override public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }
    public String getDescriptionId() { return getOrCreateDescriptionId(); }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.getFoodProperties(player);
        if (food != null) {
            if (player.canEat(food.canAlwaysEat())) {
                player.startUsingItem(hand);
                return InteractionResultHolder.consume(stack);
            }
            return InteractionResultHolder.fail(stack);
        }
        return InteractionResultHolder.pass(stack);
    }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    /** NeoForge's item extension: whether a sneaking player's click with this item still reaches the block. */
    public boolean doesSneakBypassUse(ItemStack stack, net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos, Player player) { return false; }
    /** The block (or picked fluid) the player looks at from the eyes, up to 5 blocks away; a miss otherwise. */
    protected static net.minecraft.world.phys.BlockHitResult getPlayerPOVHitResult(Level level, Player player, net.minecraft.world.level.ClipContext.Fluid fluid) {
        // Reaches a fixed 5 blocks, where Minecraft uses the player's block interaction range.
        double pitch = Math.toRadians(player.getXRot()), yaw = Math.toRadians(player.getYRot());
        var eye = new net.minecraft.world.phys.Vec3(player.getX(), player.getEyeY(), player.getZ());
        var look = new net.minecraft.world.phys.Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        return level.clip(new net.minecraft.world.level.ClipContext(eye, eye.add(look.scale(5.0)), net.minecraft.world.level.ClipContext.Block.OUTLINE, fluid, player));
    }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.getFoodProperties(entity);
        return food != null ? entity.eat(level, stack, food) : stack;
    }
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.getFoodProperties(entity);
        return food != null ? food.eatDurationTicks() : 0;
    }
    public UseAnim getUseAnimation(ItemStack stack) { return stack.getFoodProperties(null) != null ? UseAnim.EAT : UseAnim.NONE; }
    public void onCraftedBy(ItemStack stack, Level level, Player player) {}

    @Nullable public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) { return food; }

    /**
     * Gives the full id such as minecraft:apple, while Minecraft's Item gives only the path.
     */
    @Override public String toString() { ResourceLocation id = BuiltInRegistries.ITEM.getKey(this); return id == null ? getClass().getSimpleName() : id.toString(); }

    public static Item byBlock(net.minecraft.world.level.block.Block block) { return BlockItem.BY_BLOCK.getOrDefault(block, Items.AIR); }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = 64;
        int maxDamage;
        @Nullable FoodProperties food;

        public Properties stacksTo(int size) { this.maxStackSize = size; return this; }
        public Properties durability(int damage) {
            this.maxDamage = damage;
            component(DataComponents.MAX_DAMAGE, damage);
            return component(DataComponents.DAMAGE, 0);
        }
        /**
         * Ignores the item, so no item has a crafting remainder here, unlike Minecraft.
         */
        public Properties craftRemainder(Item item) { return this; }
        public Properties food(FoodProperties food) { this.food = food; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
