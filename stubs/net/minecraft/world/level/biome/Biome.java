// Stand-in for Minecraft's Biome (not the real library): only what this project calls.
package net.minecraft.world.level.biome;

/** Climate values of a biome. */
public class Biome {
    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation; this.temperature = temperature; this.downfall = downfall;
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }
    public float getBaseTemperature() { return temperature; }
    public float getDownfall() { return downfall; }
}
