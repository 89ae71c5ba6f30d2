// Stand-in for Minecraft's ItemEnchantments (not the real library): only what this project calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public ItemEnchantments { levels = Map.copyOf(levels); }

    /**
     * Also matches holders with equal enchantment values; the game's getLevel matches by holder
     * alone.
     */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            if (e.getKey().equals(enchantment) || e.getKey().value().equals(enchantment.value())) return e.getValue();
        }
        return 0;
    }
    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> m = new LinkedHashMap<>(levels);
        if (level <= 0) m.remove(enchantment); else m.put(enchantment, level);
        return new ItemEnchantments(m);
    }
}
