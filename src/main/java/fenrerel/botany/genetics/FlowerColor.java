/*
 * Registered flower colour: normal and wilted RGB plus allele dominance.
 */
package fenrerel.botany.genetics;

import net.minecraft.resources.ResourceLocation;

public record FlowerColor(ResourceLocation id, int rgb, int wiltedRgb, boolean dominant) {
}
