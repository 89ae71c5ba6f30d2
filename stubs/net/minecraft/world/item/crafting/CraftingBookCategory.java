// Stand-in for Minecraft's CraftingBookCategory (not the real library): only what this project calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING("building"), REDSTONE("redstone"), EQUIPMENT("equipment"), MISC("misc");

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.xmap(CraftingBookCategory::byName, CraftingBookCategory::getSerializedName);
    private final String name;

    CraftingBookCategory(String name) { this.name = name; }
    @Override public String getSerializedName() { return name; }
    /**
     * Names that match no category become MISC in this stub, unlike the game's codec, which fails
     * to decode them.
     */
    static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory c : values()) if (c.name.equals(name)) return c;
        return MISC;
    }
}
