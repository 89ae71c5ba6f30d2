// Stand-in for Minecraft's I18n (not the real library): looks keys up through the shared chat translator.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;
import net.minecraft.network.chat.TranslatableContents;

public final class I18n {
	private I18n() {
	}

	/** The translation (formatted with args), or the key itself when there is none. */
	public static String get(String key, Object... args) {
		String pattern = TranslatableContents.translate(key);
		if (pattern == null) return key;
		try {
			return args.length == 0 ? pattern : String.format(pattern, args);
		} catch (IllegalFormatException e) {
			return "Format error: " + pattern;
		}
	}

	public static boolean exists(String key) {
		return TranslatableContents.translate(key) != null;
	}
}
