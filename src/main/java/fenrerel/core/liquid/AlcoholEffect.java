package fenrerel.core.liquid;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/**
 * Drunkenness from a drink: the amount is millibuckets of pure alcohol (alcohol percent times the
 * millibuckets drunk over 100), and each one adds two ticks of nausea to what is left.
 */
public final class AlcoholEffect {
	private AlcoholEffect() {
	}

	public static void makeDrunk(Player player, float alcohol) {
		// Example: 10 mB of pure alcohol gives 20 ticks; anything below 0.25 rounds to zero and
		// adds nothing.
		int duration = Math.round(alcohol * 2.0F);
		if (duration <= 0) {
			return;
		}
		MobEffectInstance current = player.getEffect(MobEffects.CONFUSION);
		int remaining = current == null ? 0 : current.getDuration();
		// Durations add up: the new effect lasts what was left plus this drink's share, always at
		// amplifier 0.
		player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, remaining + duration, 0));
	}
}
