// Stand-in for Minecraft's BlockSetType (not the real library): only what this project calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.world.level.block.SoundType;

/** What a door/trapdoor/button/plate set can do: opened by hand, pressed by arrows, its sounds. */
public record BlockSetType(String name, boolean canOpenByHand, boolean canOpenByWindCharge, boolean canButtonBeActivatedByArrows,
                           PressurePlateSensitivity pressurePlateSensitivity, SoundType soundType) {
    public static final BlockSetType OAK = new BlockSetType("oak", true, true, true, PressurePlateSensitivity.EVERYTHING, SoundType.WOOD);
    public static final BlockSetType IRON = new BlockSetType("iron", false, false, false, PressurePlateSensitivity.EVERYTHING, SoundType.METAL);
    public static final BlockSetType STONE = new BlockSetType("stone", true, true, false, PressurePlateSensitivity.MOBS, SoundType.STONE);

    public enum PressurePlateSensitivity { EVERYTHING, MOBS }
}
