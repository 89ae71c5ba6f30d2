package fenrerel.trees.forestry;

import forestry.api.plugin.ILepidopterologyRegistration;

import java.util.List;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

/** Registers this module's moth species with Forestry, in the binnietrees namespace. */
public final class LegacyButterflyCatalog {
    /**
     * Plain placeholder entries; ids, names, colours and rarities are not given anywhere else.
     */
    private static final List<MothBinding> SPECIES = List.of(
            new MothBinding("moth_1", "Placeholder", "primus", true, 0xFFFFFF, 0.5f),
            new MothBinding("moth_2", "Placeholder", "secundus", false, 0xFFFFFF, 0.5f),
            new MothBinding("moth_3", "Placeholder", "tertius", false, 0xFFFFFF, 0.5f));

    /**
     * Only the static register method is used; no instances.
     */
    private LegacyButterflyCatalog() {
    }

    /**
     * Returns the number of species registered, for the plugin's log line.
     */
    public static int register(ILepidopterologyRegistration registration) {
        for (MothBinding moth : SPECIES) {
            // Every id goes into binnietrees whatever mod calls this. The rarity is set on the
            // value registerSpecies returns.
            registration.registerSpecies(ResourceLocation.fromNamespaceAndPath("binnietrees", moth.id()),
                            moth.genus(), moth.species(), moth.dominant(), TextColor.fromRgb(moth.serumColor()))
                    .setRarity(moth.rarity());
        }
        // This counts the list entries, not whether Forestry accepted each one.
        return SPECIES.size();
    }

    /**
     * serumColor is a plain RGB value with no alpha, as TextColor.fromRgb takes it.
     */
    private record MothBinding(String id, String genus, String species, boolean dominant, int serumColor, float rarity) {
    }
}
