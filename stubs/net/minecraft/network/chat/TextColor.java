// Stand-in for Minecraft's TextColor (not the real library): only what this project calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new TextColor(formatting.getColor()) : null;
    }

    public int getValue() {
        return value;
    }

    public String serialize() {
        for (ChatFormatting f : ChatFormatting.values()) {
            if (f.isColor() && f.getColor() == value) return f.getName();
        }
        return String.format("#%06X", value);
    }

    /**
     * Bad input throws here, unlike Minecraft, whose parseColor returns a DataResult error
     * instead.
     */
    public static TextColor parseColor(String s) {
        if (s.startsWith("#")) return fromRgb(Integer.parseInt(s.substring(1), 16));
        ChatFormatting f = ChatFormatting.getByName(s);
        if (f == null || !f.isColor()) throw new IllegalArgumentException("Invalid color name: " + s);
        return fromLegacyFormat(f);
    }
}
