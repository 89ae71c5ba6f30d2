// Stand-in for Minecraft's FoodProperties (not the real library): only what this project calls.
package net.minecraft.world.food;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
        Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {
    public int eatDurationTicks() { return (int) (eatSeconds * 20f); }

    public record PossibleEffect(MobEffectInstance effectSource, float probability) {
        public MobEffectInstance effect() { return new MobEffectInstance(effectSource); }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder saturationModifier(float modifier) { this.saturationModifier = modifier; return this; }
        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2f, false, 1.6f, Optional.empty(), List.of());
        }
    }
}
