/*
 * Static lookup tables of two-colour tints for the comb, drop and propolis items, keyed by the
 * variant string that VariantItem.value returns for a stack. Each value is a pair: index 0 is the
 * solid colour and index 1 the light colour, matching tint layers 0 and 1 in the client colour
 * handler. Colours are stored as 24-bit RGB with no alpha byte; the handler adds full alpha. Keys
 * must match exactly, so a variant that is absent or spelled differently renders untinted instead
 * of failing. The maps are unmodifiable, so new variants have to be added here as entries.
 */
package fenrerel.bees.client;

import java.util.Map;

/** Legacy Fenrerel Bees item colours per material variant. */
class FenrerelBeesLegacyColors {

	/** {material: solid, light} for comb tinting. */
	static final Map<String, int[]> COMB = Map.ofEntries(
		entry("barren",     0x736C44, 0xC2BEA7),
		entry("rotten",     0x3E5221, 0xB1CC89),
		entry("bone",       0xC4C4AF, 0xDEDEC1),
		entry("oil",        0x060608, 0x2C2B36),
		entry("coal",       0x9E9478, 0x38311E),
		entry("fuel",       0x9C6F40, 0xFFC400),
		entry("water",      0x2732CF, 0x79A8C9),
		entry("milk",       0xD7D9C7, 0xFFFFFF),
		entry("fruit",      0x7D2934, 0xDB4F62),
		entry("seed",       0x344F33, 0x71CC6E),
		entry("alcohol",    0x418521, 0xDED94E),
		entry("stone",      0x8C8C91, 0xC6C6CC),
		entry("redstone",   0xFA9696, 0xE61010),
		entry("resin",      0xFFC74F, 0xC98A00),
		entry("iron",       0x363534, 0xA87058),
		entry("gold",       0x363534, 0xE6CC0B),
		entry("copper",     0x363534, 0xD16308),
		entry("tin",        0x363534, 0xBDB1BD),
		entry("silver",     0x363534, 0xDBDBDB),
		entry("uranium",    0x1EFF00, 0x41AB33),
		entry("clay",       0x6B563A, 0xB0C0D6),
		entry("old",        0x453314, 0xB39664),
		entry("fungal",     0x6E654B, 0x2B9443),
		entry("creosote",   0x9C810C, 0xBDAA57),
		entry("latex",      0x595541, 0xA8A285),
		entry("acidic",     0x348543, 0x14F73E),
		entry("venomous",   0x7D187D, 0xFF33FF),
		entry("slime",      0x3B473C, 0x80D185),
		entry("blaze",      0xFF6A00, 0xFFCC00),
		entry("coffee",     0x54381D, 0xB37F4B),
		entry("glacial",    0x4E8787, 0xCBF2F2),
		entry("shadow",     0x000000, 0x361835),
		entry("lead",       0x363534, 0x9A809C),
		entry("zinc",       0x363534, 0xEDEBFF),
		entry("titanium",   0x363534, 0xB0AAE3),
		entry("tungsten",   0x363534, 0x131214),
		entry("platinum",   0x363534, 0x9A809C),
		entry("lapis",      0x363534, 0x3D2CDB),
		entry("sodalite",   0x363534, 0x154FED),
		entry("pyrite",     0x363534, 0xE3A739),
		entry("bauxite",    0x363534, 0x9C6500),
		entry("cinnabar",   0x363534, 0x47320B),
		entry("sphalerite", 0x363534, 0xDBD51D),
		entry("emerald",    0x363534, 0x1CFF03),
		entry("ruby",       0x363534, 0xD60000),
		entry("sapphire",   0x363534, 0x0A47FF),
		entry("diamond",    0x363534, 0x7FBDFA),

		entry("red",        0xCC4C4C, 0xFF0000),
		entry("yellow",     0xE5E533, 0xFFDD00),
		entry("blue",       0x99B2F2, 0x0022FF),
		entry("green",      0x667F33, 0x009900),
		entry("black",      0x191919, 0x575757),
		entry("white",      0xD6D6D6, 0xFFFFFF),
		entry("brown",      0x7F664C, 0x5C350F),
		entry("orange",     0xF2B233, 0xFF9D00),
		entry("cyan",       0x4C99B2, 0x00FFE5),
		entry("purple",     0xB266E5, 0xAE00FF),
		entry("gray",       0x4C4C4C, 0xBABABA),
		entry("lightblue",  0x99B2F2, 0x009DFF),
		entry("pink",       0xF2B2CC, 0xFF80DF),
		entry("limegreen",  0x7FCC19, 0x00FF08),
		entry("magenta",   0xE57FD8, 0xFF00CC),
		entry("lightgray",  0x999999, 0xC9C9C9),

		entry("nickel",       0x363534, 0xFFDEFC),
		entry("glowstone",    0xA69C5E, 0xE0C409),
		entry("saltpeter",    0xA69C5E, 0xE0C409),
		entry("compost",      0x423308, 0x6B5E3B),
		entry("sawdust",      0xBFAA71, 0xF2D37E),
		entry("certus",       0xC6D0FF, 0x394D63),
		entry("enderpearl",   0x349786, 0x032620),
		entry("yellorium",    0x27204D, 0xD5ED00),
		entry("cyanite",      0x27204D, 0x0086ED),
		entry("blutonium",    0x27204D, 0x1B00E6)
	);

	/** {material: solid, light} for honey drop tinting. */
	static final Map<String, int[]> DROP = Map.ofEntries(
		entry("acid",    0x4BB541, 0x49DE3C),
		entry("poison",  0xD106B9, 0xFF03E2),
		entry("apple",   0xC75252, 0xC92A2A),
		entry("ice",     0xAEE8E2, 0x96FFF5),
		entry("milk",    0xE0E0E0, 0xFFFFFF),
		entry("seed",    0x7CC272, 0xC2BEA7),
		entry("alcohol", 0xDBE84D, 0xA5E84D),

		entry("red",        0xCC4C4C, 0xFF0000),
		entry("yellow",     0xE5E533, 0xFFDD00),
		entry("blue",       0x99B2F2, 0x0022FF),
		entry("green",      0x667F33, 0x009900),
		entry("black",      0x191919, 0x575757),
		entry("white",      0xD6D6D6, 0xFFFFFF),
		entry("brown",      0x7F664C, 0x5C350F),
		entry("orange",     0xF2B233, 0xFF9D00),
		entry("cyan",       0x4C99B2, 0x00FFE5),
		entry("purple",     0xB266E5, 0xAE00FF),
		entry("gray",       0x4C4C4C, 0xBABABA),
		entry("lightblue",  0x99B2F2, 0x009DFF),
		entry("pink",       0xF2B2CC, 0xFF80DF),
		entry("limegreen",  0x7FCC19, 0x00FF08),
		entry("magenta",   0xE57FD8, 0xFF00CC),
		entry("lightgray",  0x999999, 0xC9C9C9)
	);

	/** {material: solid, light} for propolis tinting. */
	static final Map<String, int[]> PROPOLIS = Map.ofEntries(
		entry("water",   0x24B3C9, 0xC2BEA7),
		entry("oil",     0x172F33, 0xC2BEA7),
		entry("fuel",     0xA38D12, 0xC2BEA7),
		entry("creosote",  0x877501, 0xBDA613)
	);

	/**
	 * Builds one table row. Map.ofEntries throws on duplicate keys and on null keys or values. A
	 * material name repeated within one table therefore makes class initialization fail the first
	 * time any table is read. The same name may appear in different tables, as "milk" and "seed"
	 * do in COMB and DROP.
	 */
	private static Map.Entry<String, int[]> entry(String material, int solid, int light) {
		// Always exactly two elements. This is the bound the tint lookup checks, so tint layer 2
		// or higher finds no colour.
		return Map.entry(material, new int[]{solid, light});
	}

	/**
	 * Never instantiated; callers in the client package read the package-private static maps
	 * directly.
	 */
	private FenrerelBeesLegacyColors() {
	}
}
