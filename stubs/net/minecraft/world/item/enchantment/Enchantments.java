// Stand-in for Minecraft's Enchantments (not the real library): only what this project calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla enchantments this project names; each is in the enchantment registry, as the game's data gives them. */
public final class Enchantments {

    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", 1);
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune", 3);

    /**
     * The game only creates keys here; its entries load from data.
     */
    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.getOrCreate(Registries.ENCHANTMENT), key, new Enchantment(name, maxLevel));
        return key;
    }
}
