// Stand-in for Minecraft's SoundType (not the real library): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only volume, pitch and one place sound, named block.<name>.place; Minecraft's SoundType
 * also carries break, step, hit and fall sounds.
 */
public class SoundType {
    public static final SoundType WOOD = of("wood", 1.0F, 1.0F);
    public static final SoundType GRAVEL = of("gravel", 1.0F, 1.0F);
    public static final SoundType GRASS = of("grass", 1.0F, 1.0F);
    public static final SoundType STONE = of("stone", 1.0F, 1.0F);
    public static final SoundType GLASS = of("glass", 1.0F, 1.0F);
    public static final SoundType SAND = of("sand", 1.0F, 1.0F);
    public static final SoundType CROP = of("crop", 1.0F, 1.0F);

    public final float volume;
    public final float pitch;
    private final SoundEvent placeSound;

    private SoundType(float volume, float pitch, SoundEvent placeSound) { this.volume = volume; this.pitch = pitch; this.placeSound = placeSound; }

    private static SoundType of(String name, float volume, float pitch) {
        return new SoundType(volume, pitch, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + ".place")));
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getPlaceSound() { return placeSound; }
}
