/*
 * Defines a hive frame item with five variants, each tied to a fixed bee modifier that scales
 * production, mutation chance, aging and territory for bees in a housing. `createStack` and
 * `onCraftedBy` both call `initialiseVariantComponents`, which writes per-variant model data,
 * maximum durability and zero damage onto the stack. `frameUsed` wears the frame down on the
 * server and hands back an empty stack once it breaks. `appendHoverText` describes each variant
 * with its own display numbers and adds a durability line while the frame is undamaged.
 */
package fenrerel.bees.item;

import fenrerel.core.item.VariantItem;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.hives.IHiveFrame;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IMutation;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;

@SuppressWarnings("PMD.LooseCoupling")
public final class HiveFrameItem extends VariantItem implements IHiveFrame {
    /**
     * The position in this list becomes the custom model data number, for example "clay" gives 3,
     * so reordering changes stack appearance; a value not in the list gives -1.
     */
    public static final List<String> VARIANTS = List.of("cocoa", "cage", "soul", "clay", "debug");

    /**
     * Arguments are production, mutation, lifespan and territory. Lifespan divides the aging
     * factor, so "debug" at 0.0001 multiplies aging by 10000.
     */
    private static final Map<String, Modifier> MODIFIERS = Map.of(
            "cocoa", new Modifier(1.5F, 1.0F, 0.75F, 1.0F),
            "cage", new Modifier(0.75F, 1.0F, 0.75F, 0.5F),
            "soul", new Modifier(0.25F, 1.5F, 0.75F, 1.0F),
            "clay", new Modifier(0.75F, 0.5F, 1.5F, 1.0F),
            "debug", new Modifier(1.0F, 1.0F, 0.0001F, 1.0F));

    /**
     * The 240 here is only the item default; each stack's real maximum comes from `maxDamage` via
     * `initialiseVariantComponents`.
     */
    public HiveFrameItem(Item.Properties properties) {
        super(
                properties.durability(240),
                "binniebees.hive_frame",
                VARIANTS);
    }

    @Override
    public ItemStack createStack(String value) {
        var stack = super.createStack(value);
        initialiseVariantComponents(stack, value);
        return stack;
    }

    @Override
    public void onCraftedBy(ItemStack stack, Level level, Player player) {
        // Gives crafted stacks the same model data and durability as stacks built through
        // `createStack`.
        initialiseVariantComponents(stack, value(stack));
    }

    /**
     * Damage is forced to 0, so any stack passed here ends up unworn.
     */
    private static void initialiseVariantComponents(ItemStack stack, String value) {
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(VARIANTS.indexOf(value)));
        stack.set(DataComponents.MAX_DAMAGE, maxDamage(value));
        stack.set(DataComponents.DAMAGE, 0);
    }

    @Override
    public ItemStack frameUsed(IBeeHousing housing, ItemStack stack, IBee queen, int wear) {
        // Wear is only applied when the housing's level is a server level; on a client level the
        // stack comes back untouched.
        if (housing.getLevel() instanceof ServerLevel level) {
            // At least 1 point of wear is taken per use, so a wear of 0 still costs 1. The null
            // player and empty callback mean breaking triggers no player-side effects.
            stack.hurtAndBreak(Math.max(1, wear), level, null, brokenStack -> {});
        }

        // Once the damage reaches the maximum, `hurtAndBreak` shrinks the stack to empty, and
        // `ItemStack.EMPTY` is returned instead of the emptied stack.
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    @Override
    public IBeeModifier getBeeModifier(ItemStack stack) {
        // A stack whose variant has no entry falls back to the cocoa modifier.
        return MODIFIERS.getOrDefault(value(stack), MODIFIERS.get("cocoa"));
    }

    public static int maxDamage(String variant) {
        // Soul frames get 80 uses and every other variant gets 240.
        return "soul".equals(variant) ? 80 : 240;
    }

    @Override
    public void appendHoverText(
            ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag advanced) {
        // These multiplier and limit pairs are display values passed straight to the translation.
        // An unrecognised variant throws rather than showing a partial tooltip.
        switch (value(stack)) {
            case "cocoa" -> {
                modifier(lines, "lifespan", 0.75f, 0.25f);
                modifier(lines, "production", 1.5f, 5.f);
            }
            case "cage" -> {
                modifier(lines, "territory", 0.5f, 0.1f);
                modifier(lines, "lifespan", 0.75f, 0.5f);
                modifier(lines, "production", 0.75f, 0.5f);
            }
            case "soul" -> {
                modifier(lines, "mutation", 1.5f, 5.f);
                modifier(lines, "lifespan", 0.75f, 0.5f);
                modifier(lines, "production", 0.25f, 0.1f);
            }
            case "clay" -> {
                modifier(lines, "lifespan", 1.5f, 5.f);
                modifier(lines, "mutation", 0.5f, 0.2f);
                modifier(lines, "production", 0.75f, 0.2f);
            }
            case "debug" -> modifier(lines, "lifespan", 0f, 0f);
            default -> throw new IllegalStateException("Unknown Fenrerel's Bees hive frame " + value(stack));
        }

        if (!stack.isDamaged()) {
            lines.add(Component.translatable("tooltip.binniebees.frame.durability", stack.getMaxDamage()));
        }
    }

    private static void modifier(List<Component> lines, String type, float multiplier, float limit) {
        // The limit picks the translation key: 5.0 selects "max" and 0.25 selects "min". Both
        // numbers are passed as arguments either way.
        var bound = limit >= 1f ? "max" : "min";

        lines.add(Component.translatable("tooltip.binniebees.frame." + type)
                .append(": ")
                .append(Component.translatable(
                        "tooltip.binniebees.frame.modifier." + bound, multiplier, limit)));
    }

    private record Modifier(float production, float mutation, float lifespan, float territory) implements IBeeModifier {
        @Override
        public float modifyProductionSpeed(IGenome genome, float speed) {
            return speed * this.production;
        }

        @Override
        public float modifyMutationChance(
                IGenome genome, IGenome otherGenome, IMutation<IBeeSpecies> mutation, float chance) {
            return chance * this.mutation;
        }

        @Override
        public float modifyAging(IGenome genome, IGenome mateGenome, float factor) {
            // Dividing makes lifespans below 1 speed up aging: a factor of 1 with lifespan 0.75
            // becomes about 1.33, while clay's 1.5 gives about 0.67.
            return factor / this.lifespan;
        }

        @Override
        public Vec3i modifyTerritory(IGenome genome, Vec3i area) {
            // A territory of exactly 1 returns the area unchanged. Otherwise each axis is scaled,
            // rounded and kept at least 1: cage's 0.5 turns 9×6×9 into 5×3×5, since 4.5 rounds to
            // 5.
            if (this.territory == 1f) {
                return area;
            } else {
                return new Vec3i(
                        Math.max(1, Math.round(area.getX() * this.territory)),
                        Math.max(1, Math.round(area.getY() * this.territory)),
                        Math.max(1, Math.round(area.getZ() * this.territory)));
            }
        }
    }
}
