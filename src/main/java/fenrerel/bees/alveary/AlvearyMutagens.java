/*
 * Holds a fixed table of mutagen items, each paired with a multiplier. multiplier() looks a stack
 * up by item and components and falls back to 1.0, and accepts() treats any multiplier above 1.0
 * as a valid mutagen.
 */
package fenrerel.bees.alveary;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class AlvearyMutagens {

    public record Entry(ItemStack stack, float multiplier) {

        public Entry {
            // Stored stacks are normalised to a count of one, so entries() exposes single items.
            stack = stack.copyWithCount(1);
        }
    }

    private static final List<Entry> ENTRIES = List.of(
        new Entry(new ItemStack(Blocks.SOUL_SAND), 1.5F),
        new Entry(new ItemStack(Items.ENDER_PEARL), 2.0F),
        new Entry(new ItemStack(Items.ENDER_EYE), 4.0F)
    );

    private AlvearyMutagens() {

    }

    public static List<Entry> entries() {
        return ENTRIES;
    }

    public static float multiplier(ItemStack stack) {
        if (stack.isEmpty()) {
            return 1.0F;
        }

        for (Entry entry : ENTRIES) {
            if (ItemStack.isSameItemSameComponents(stack, entry.stack())) {
                return entry.multiplier();
            }
        }

        // Unlisted items get 1.0, the neutral multiplier. Every listed value exceeds 1.0, so
        // accepts() is true only for listed items.
        return 1.0F;
    }

    public static boolean accepts(ItemStack stack) {
        return multiplier(stack) > 1.0F;
    }
}
