/*
 * Defines a fixed set of wood types for Forestry's IWoodType, each with a lowercase name and a
 * six-hex-digit legacy colour. It resolves legacy "EnumETLog." expressions to these types through
 * a name map filled once at class load. Leaf placement is handed to LegacyTreeGenerator, and
 * hardness is the same for every type.
 */
package fenrerel.trees.wood;

import fenrerel.trees.forestry.LegacyTreeGenerator;

import com.mojang.authlib.GameProfile;

import forestry.api.arboriculture.IWoodType;
import forestry.api.core.genetics.IGenome;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;

import org.jetbrains.annotations.Nullable;

public enum FenrerelTreeWoodType implements IWoodType {
    APPLE("apple", 0x603528),
    FIG("fig", 0xC8882A),
    BUTTERNUT("butternut", 0xECAA7A),
    WHITEBEAM("whitebeam", 0xC9C2B9),
    ROWAN("rowan", 0xCFAD9A),
    HEMLOCK("hemlock", 0xC7B56C),
    ASH("ash", 0xF5C768),
    ALDER("alder", 0xB88553),
    BEECH("beech", 0xE19951),
    HAWTHORN("hawthorn", 0xCC8362),
    BANANA("banana", 0x907343),
    YEW("yew", 0xE0A57A),
    CYPRESS("cypress", 0xF6B85C),
    FIR("fir", 0xC38C54),
    HAZEL("hazel", 0xCDB195),
    HICKORY("hickory", 0xDAB48E),
    ELM("elm", 0xF0A964),
    ELDER("elder", 0xBE9279),
    HOLLY("holly", 0xFBF6E7),
    HORNBEAM("hornbeam", 0xC39860),
    CEDAR("cedar", 0xD86634),
    OLIVE("olive", 0xB0AD88),
    SWEETGUM("sweetgum", 0xD59658),
    LOCUST("locust", 0xC39160),
    PEAR("pear", 0xB8896D),
    MACLURA("maclura", 0xF3B22E),
    BRAZILWOOD("brazilwood", 0x723E57),
    LOGWOOD("logwood", 0xA4372C),
    ROSEWOOD("rosewood", 0x761500),
    PURPLEHEART("purpleheart", 0x5B1C2F),
    IROKO("iroko", 0x753400),
    GINGKO("gingko", 0xF4E7BA),
    EUCALYPTUS("eucalyptus", 0xF6AB8B),
    BOX("box", 0xFBF1C6),
    SYZGIUM("syzgium", 0xE6C3C1),
    PINKIVORY("pinkivory", 0xEC8CA0);

    /**
     * Keyed by each constant's lowercase name and filled once by the static block below, so a
     * lookup of an unknown name gives null.
     */
    private static final Map<String, FenrerelTreeWoodType> BY_NAME = new HashMap<>();
    /**
     * Wood names that isForestryOwned reports as belonging to Forestry itself, matched against the
     * same lowercase name.
     */
    private static final Set<String> FORESTRY_OWNED = Set.of("beech", "olive", "pear");

    static {
        for (FenrerelTreeWoodType woodType : values()) {
            BY_NAME.put(woodType.name, woodType);
        }
    }

    private final String name;
    private final int legacyColor;

    FenrerelTreeWoodType(String name, int legacyColor) {
        this.name = name;
        this.legacyColor = legacyColor;
    }

    /**
     * Returns null when the prefix is absent. Otherwise it takes the text after the first dot and
     * lowercases it, so "EnumETLog.Eucalyptus2" becomes "eucalyptus2", is folded into
     * "eucalyptus", and maps to EUCALYPTUS. A null expression throws before any check.
     */
    public static FenrerelTreeWoodType fromLegacyExpression(String expression) {
        if (!expression.startsWith("EnumETLog.")) {
            return null;
        }
        String name = expression.substring(expression.indexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (name.equals("eucalyptus2") || name.equals("eucalyptus3")) {
            name = "eucalyptus";
        }
        if (name.equals("pinkivory")) {
            name = "pinkivory";
        }
        // Names with no matching constant, such as a misspelling, also yield null here.
        return BY_NAME.get(name);
    }

    public boolean isForestryOwned() {
        return FORESTRY_OWNED.contains(name);
    }

    public int legacyColor() {
        return legacyColor;
    }

    @Override
    public float getHardness() {
        return 2.0f;
    }

    @Override
    public boolean setDefaultLeaves(LevelAccessor world, BlockPos pos, IGenome woodGenome,
                                    RandomSource rand, @Nullable GameProfile gameProfile) {
        // The result is whatever the generator reports for placing leaves from the wood genome at
        // pos; the random source and profile go unused.
        return LegacyTreeGenerator.placeGeneticLeaves(woodGenome, world, pos);
    }

    @Override
    public String getSerializedName() {
        // This is the same string used as the BY_NAME key, so serialized names resolve back
        // through that map.
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
