/*
 * Defines a frame item whose variant list is supplied by the caller, each variant name looked up
 * in a fixed table of bee modifiers. A table entry multiplies production, mutation and
 * pollination, scales the wear the frame takes, and can mark the housing as sealed,
 * sunlight-simulated or hellish. `frameUsed` and `getBeeModifier` both read that table and fall
 * back to the "empty" entry for any variant name it lacks. Territory is always passed through
 * unchanged.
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@SuppressWarnings("PMD.LooseCoupling")
public final class IndustrialFrameItem extends VariantItem implements IHiveFrame {
    /**
     * Arguments are production, mutation, pollination, wear, sealed, sunlight and hellish. For
     * example, "nether_star" gives 2.5× production, 2× mutation and pollination, a quarter of the
     * wear and all three flags.
     */
    private static final Map<String, Modifier> MODIFIERS = Map.ofEntries(
            Map.entry("empty", new Modifier(1, 1, 1, 1, false, false, false)),
            Map.entry("light", new Modifier(1, 1, 1, 1, false, true, false)),
            Map.entry("rain", new Modifier(1, 1, 1, 1, true, false, false)),
            Map.entry("sunlight", new Modifier(1, 1, 1, 1, false, true, false)),
            Map.entry("soul", new Modifier(0.75f, 1, 1, 1, false, false, true)),

            Map.entry("uranium", new Modifier(1, 1.5f, 1, 1.2f, false, false, false)),
            Map.entry("cage", new Modifier(1, 1, 0.5f, 1, false, false, false)),
            Map.entry("freedom", new Modifier(1, 1, 2, 1, false, false, false)),
            Map.entry("honey", new Modifier(1.5f, 1, 1, 1, false, false, false)),
            Map.entry("jelly", new Modifier(2, 1, 1, 1, false, false, false)),
            Map.entry("leaf", new Modifier(1, 1, 1.5f, 1, false, false, false)),
            Map.entry("pollen", new Modifier(1, 1, 2, 1, false, false, false)),

            Map.entry("clay", new Modifier(0.75f, 0.75f, 0.75f, 0.5f, true, false, false)),
            Map.entry("emerald", new Modifier(1.25f, 1.25f, 1.25f, 0.75f, false, false, false)),
            Map.entry("nether_star", new Modifier(2.5f, 2, 2, 0.25f, true, true, true)),
            Map.entry("poison", new Modifier(0.5f, 2, 1, 1.5f, false, false, false)));

    /**
     * Variant names come from the caller; a stack whose name is not a key in `MODIFIERS` behaves
     * like "empty".
     */
    public IndustrialFrameItem(Item.Properties properties, List<String> variants) {
        super(
                properties.durability(240),
                "binniebees.industrial_frame",
                variants);
    }

    @Override
    public ItemStack frameUsed(IBeeHousing housing, ItemStack stack, IBee queen, int wear) {
        if (housing.getLevel() instanceof ServerLevel level) {
            // Incoming wear is scaled by the variant's wear factor, rounded and kept at least 1:
            // wear 3 with nether_star's 0.25 rounds 0.75 up to 1, while with poison's 1.5 it
            // rounds 4.5 to 5.
            wear = Math.max(1, Math.round(wear * MODIFIERS
                    .getOrDefault(value(stack), MODIFIERS.get("empty"))
                    .wear));
            stack.hurtAndBreak(wear, level, null, brokenStack -> {});
        }

        // When `hurtAndBreak` has used up the stack, `ItemStack.EMPTY` is returned instead of the
        // emptied stack.
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    @Override
    public IBeeModifier getBeeModifier(ItemStack stack) {
        return MODIFIERS.getOrDefault(value(stack), MODIFIERS.get("empty"));
    }

    /**
     * The three booleans are reported to the housing through the `IBeeModifier` flag methods
     * below, independent of the multipliers.
     */
    private record Modifier(
            float production,
            float mutation,
            float pollination,
            float wear,
            boolean sealed,
            boolean sunlight,
            boolean hellish)
            implements IBeeModifier {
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
        public float modifyPollination(IGenome genome, float chance) {
            return chance * this.pollination;
        }

        @Override
        public Vec3i modifyTerritory(IGenome genome, Vec3i area) {
            return area;
        }

        @Override
        public boolean isSealed() {
            return this.sealed;
        }

        @Override
        public boolean isSunlightSimulated() {
            return this.sunlight;
        }

        @Override
        public boolean isHellish() {
            return this.hellish;
        }
    }
}
