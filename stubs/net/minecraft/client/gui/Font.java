// Stand-in for Minecraft's Font (not the real library): fixed 6 px per character, 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		// This stub counts § formatting codes as characters; Minecraft's Font gives them no width,
		// so "§cab" is 24 px here but two glyphs wide there.
		return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
	}

	public int width(FormattedText text) {
		return width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(plain(text));
	}

	/** The plain characters of a sequence, in order. */
	public static String plain(FormattedCharSequence text) {
		StringBuilder out = new StringBuilder();
		text.accept((index, style, codePoint) -> {
			out.appendCodePoint(codePoint);
			return true;
		});
		return out.toString();
	}

	public String plainSubstrByWidth(String text, int maxWidth) {
		int chars = Math.max(0, maxWidth / CHAR_WIDTH);
		int count = text.codePointCount(0, text.length());
		return count <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
	}

	/** Word-wraps at spaces; a word longer than the width is cut. Explicit newlines always break. */
	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> out = new ArrayList<>();
		for (String line : wrap(text.getString(), maxWidth)) out.add(Component.literal(line).getVisualOrderText());
		return out;
	}

	private static List<String> wrap(String text, int maxWidth) {
		int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
		List<String> lines = new ArrayList<>();
		for (String paragraph : text.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				while (word.length() > perLine) {
					if (!line.isEmpty()) {
						lines.add(line.toString());
						line.setLength(0);
					}
					lines.add(word.substring(0, perLine));
					word = word.substring(perLine);
				}
				if (line.isEmpty()) line.append(word);
				else if (line.length() + 1 + word.length() <= perLine) line.append(' ').append(word);
				else {
					lines.add(line.toString());
					line.setLength(0);
					line.append(word);
				}
			}
			lines.add(line.toString());
		}
		return lines;
	}
}
