/*
 * Holds a fixed set of named string catalogs that is built once when the class initializes and is
 * then only read. Each dotted key, such as "binniebees.bee_species", maps to an ordered list of
 * lowercase identifiers, and the lists are written inline in the static block. values(key) returns
 * one list and throws on an unknown key, while all() hands out the whole read-only map. The map
 * and its lists cannot be changed after initialization, so the class has no mutable state for
 * callers to share or coordinate on.
 */
package fenrerel.core.catalog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only holder: the private constructor and the two static accessors mean callers never hold
 * an instance, and all data lives in the one static field.
 */
public class LegacyCatalogs {
    /**
     * Read-only view over a LinkedHashMap, assigned exactly once at the end of the static block;
     * both accessors read it and neither can modify it.
     */
    private static final Map<String, List<String>> VALUES;

    static {
        // LinkedHashMap keeps keys in the order they are put, so iterating all() yields catalogs
        // from "binniecore.compartment" through "binniebotany.machine" in source order. Re-putting
        // an existing key would silently replace its list but keep the key's original position;
        // the 36 keys here are all distinct.
        LinkedHashMap<String, List<String>> values = new LinkedHashMap<>();

        // List.of gives an immutable list that rejects null elements, so a null literal in any of
        // these lists would fail class initialization with ExceptionInInitializerError. The order
        // is exactly as written: index 0 is "plain" and index 5 is "diamond", size 6.
        values.put("binniecore.compartment", List.of("plain", "copper", "bronze", "iron", "gold", "diamond"));

        // Four entries; "serum_array" sits at index 3. Identifiers are only unique within one key,
        // which is why lookups always go through the key first.
        values.put("binniegenetics.material", List.of("gene", "sequence", "serum", "serum_array"));

        // The longest bee list; names here overlap other catalogs, for example "copper" also
        // appears in "binniecore.compartment" and "binniebees.honey_comb". A name alone therefore
        // does not identify a catalog, and positions differ between lists: "copper" is index 1 in
        // compartment but index 13 here.
        values.put("binniebees.bee_species", List.of("arid", "barren", "desolate", "decomposing", "gnawing", "rotten",
                "bone", "creeper", "rock", "stone", "granite", "mineral", "copper", "tin", "iron", "lead", "zinc",
                "titanium", "tungstate", "nickel", "gold", "silver", "platinum", "lapis", "sodalite", "pyrite",
                "bauxite", "cinnabar", "sphalerite", "emerald", "ruby", "sapphire", "diamond", "unstable", "nuclear",
                "radioactive", "yellorium", "cyanite", "blutonium", "ancient", "prehistoric", "relic", "coal", "resin",
                "oil", "distilled", "fuel", "creosote", "latex", "water", "river", "ocean", "ink", "growing", "farm",
                "thriving", "blooming", "sweet", "sugar", "ripening", "fruit", "alcohol", "milk", "coffee", "swamp",
                "boggy", "fungal", "marble", "roman", "greek", "classical", "tempered", "volcanic", "glowstone",
                "malicious", "infectious", "virulent", "viscous", "glutinous", "sticky", "corrosive", "caustic",
                "acidic", "excited", "energetic", "artic", "freezing", "shadow", "darkened", "abyss", "red", "yellow",
                "blue", "green", "black", "white", "brown", "orange", "cyan", "purple", "gray", "lightblue", "pink",
                "limegreen", "magenta", "lightgray", "celebratory", "jaded", "hazardous", "quantum", "unusual",
                "spatial", "mystical"));

        // Entries may carry numeric suffixes, as "metallic" and "metallic2" do; they are distinct
        // strings to any equality or indexOf lookup.
        values.put("binniebees.bee_branch", List.of("barren", "hostile", "rocky", "metallic", "metallic2", "alloy",
                "precious", "mineral", "gemstone", "nuclear", "historic", "fossilized", "refined", "aquatic",
                "saccharine", "classical", "volcanic", "virulent", "viscous", "caustic", "energetic", "farming",
                "shadow", "primary", "secondary", "tertiary", "ftb", "quantum", "botania"));

        // 24 entries from "ectoplasm" at index 0 to "bonemeal_mushroom" at index 23. Inserting a
        // new name anywhere but the end shifts the index of every later entry.
        values.put("binniebees.bee_effect", List.of("ectoplasm", "acid", "spawn_zombie", "spawn_skeleton",
                "spawn_creeper", "lightning", "radioactive", "meteor", "hunger", "food", "blindness", "confusion",
                "fireworks", "festival", "birthday", "teleport", "gravity", "thief", "wither", "water", "slow",
                "bonemeal_sapling", "bonemeal_fruit", "bonemeal_mushroom"));

        // Shares many names with "binniebees.bee_species" but in a different order, so the same
        // string maps to different positions in the two lists.
        values.put("binniebees.honey_comb", List.of("barren", "rotten", "bone", "oil", "coal", "fuel", "water", "milk",
                "fruit", "seed", "alcohol", "stone", "redstone", "resin", "iron", "gold", "copper", "tin", "silver",
                "uranium", "clay", "old", "fungal", "creosote", "latex", "acidic", "venomous", "slime", "blaze",
                "coffee", "glacial", "shadow", "lead", "zinc", "titanium", "tungsten", "platinum", "lapis", "sodalite",
                "pyrite", "bauxite", "cinnabar", "sphalerite", "emerald", "ruby", "sapphire", "diamond", "red",
                "yellow", "blue", "green", "black", "white", "brown", "orange", "cyan", "purple", "gray", "lightblue",
                "pink", "limegreen", "magenta", "lightgray", "nickel", "glowstone", "saltpeter", "compost", "sawdust",
                "certus", "enderpearl", "yellorium", "cyanite", "blutonium"));

        // Seven non-colour entries come first, followed by sixteen colour names, 23 in all.
        values.put("binniebees.honey_drop", List.of("acid", "poison", "apple", "ice", "milk", "seed", "alcohol", "red",
                "yellow", "blue", "green", "black", "white", "brown", "orange", "cyan", "purple", "gray", "lightblue",
                "pink", "limegreen", "magenta", "lightgray"));

        // Four entries, each of which also appears in "binniebees.honey_comb"; the lists are
        // independent and share no storage.
        values.put("binniebees.propolis", List.of("water", "oil", "fuel", "creosote"));

        // 16 entries starting with "empty" at index 0; "nether_star" is index 14 and "poison"
        // index 15.
        values.put("binniebees.industrial_frame",
                List.of("empty", "light", "rain", "sunlight", "soul", "uranium", "cage", "freedom", "honey", "jelly",
                        "leaf", "pollen", "clay", "emerald", "nether_star", "poison"));

        // Only three entries: values("binniebees.hive_type").get(2) returns "marble" and get(3)
        // throws IndexOutOfBoundsException.
        values.put("binniebees.hive_type", List.of("water", "rock", "marble"));

        // Nine entries, from "low_voltage" at index 0 to "territory" at index 8.
        values.put("binniebees.simulator_circuit",
                List.of("low_voltage", "high_voltage", "plant", "death", "life", "nether", "mutation", "inhibitor",
                        "territory"));

        // Seven entries, from "mutator" at index 0 to "transmission" at index 6.
        values.put("binniebees.alveary_component",
                List.of("mutator", "frame", "rain_shield", "lighting", "stimulator", "hatchery", "transmission"));

        // Names are stored exactly as written, including spellings such as "manderin" and
        // "osange_orange". A lookup must use the same string, because List.indexOf and contains
        // compare with equals, so any other spelling returns -1 or false.
        values.put("binnietrees.tree_species", List.of("orchard_apple", "sweet_crabapple", "flowering_crabapple",
                "prairie_crabapple", "blackthorn", "cherry_plum", "peach", "nectarine", "apricot", "almond",
                "wild_cherry", "sour_cherry", "black_cherry", "orange", "manderin", "satsuma", "tangerine", "lime",
                "key_lime", "finger_lime", "pomelo", "grapefruit", "kumquat", "citron", "buddha_hand", "banana",
                "red_banana", "plantain", "butternut", "rowan", "hemlock", "ash", "alder", "beech", "copper_beech",
                "aspen", "yew", "cypress", "douglas_fir", "hazel", "sycamore", "whitebeam", "hawthorn", "pecan", "elm",
                "elder", "holly", "hornbeam", "sallow", "acorn_oak", "fir", "cedar", "olive", "red_maple", "balsam_fir",
                "loblolly_pine", "sweetgum", "locust", "pear", "osange_orange", "old_fustic", "brazilwood", "logwood",
                "rosewood", "purpleheart", "iroko", "gingko", "brazilnut", "rose_gum", "swamp_gum", "box", "clove",
                "coffee", "monkey_puzzle", "rainbow_gum", "pink_ivory", "blackcurrant", "redcurrant", "blackberry",
                "raspberry", "blueberry", "cranberry", "juniper", "gooseberry", "golden_raspberry", "cinnamon",
                "coconut", "cashew", "avocado", "nutmeg", "allspice", "chilli", "star_anise", "mango", "starfruit",
                "candlenut", "dwarf_hazel"));

        // The same wood name can sit at different positions in different lists: "apple" is index
        // 14 here but index 0 in "binnietrees.log". Converting between these catalogs therefore
        // has to go by name, not by position.
        values.put("binnietrees.plank",
                List.of("fir", "cedar", "hemlock", "cypress", "fig", "beech", "alder", "hazel", "hornbeam", "box",
                        "butternut", "hickory", "whitebeam", "elm", "apple", "yew", "pear", "hawthorn", "rowan",
                        "elder", "maclura", "syzgium", "brazilwood", "logwood", "iroko", "locust", "eucalyptus",
                        "purpleheart", "ash", "holly", "olive", "sweetgum", "rosewood", "gingko", "pink_ivory",
                        "banana"));

        // Held as a separate list from "binnietrees.plank" even where names could overlap;
        // "acacia" appears both here and in "binnietrees.vanilla_plank".
        values.put("binnietrees.forestry_plank",
                List.of("larch", "teak", "acacia", "lime", "chestnut", "wenge", "baobab", "sequoia", "kapok", "ebony",
                        "mahogany", "balsa", "willow", "walnut", "greenheart", "cherry", "mahoe", "poplar", "palm",
                        "papaya", "pine", "plum", "maple", "citrus", "giganteum", "ipe", "padauk", "cocobolo",
                        "zebrawood"));

        // Six entries, with "big_oak" last at index 5.
        values.put("binnietrees.vanilla_plank", List.of("oak", "spruce", "birch", "jungle", "acacia", "big_oak"));

        // Besides the wood names, this list has suffixed entries "eucalyptus2" and "eucalyptus3"
        // after "eucalyptus", giving 40 entries in all.
        values.put("binnietrees.log",
                List.of("apple", "fig", "butternut", "whitebeam", "rowan", "hemlock", "ash", "alder", "beech",
                        "hawthorn", "banana", "yew", "cypress", "fir", "hazel", "hickory", "elm", "elder", "holly",
                        "hornbeam", "cedar", "olive", "sweetgum", "locust", "pear", "maclura", "brazilwood", "logwood",
                        "rosewood", "purpleheart", "iroko", "gingko", "eucalyptus", "box", "syzgium", "pink_ivory",
                        "eucalyptus2", "eucalyptus3", "cherry", "cinnamon"));

        // Fruit and nut names that partly match "binnietrees.tree_species" but are not the same
        // list: "hazelnut" here versus "hazel" there, so names cannot be carried from one list to
        // the other unchanged.
        values.put("binnietrees.food",
                List.of("crabapple", "orange", "kumquat", "lime", "wild_cherry", "sour_cherry", "black_cherry",
                        "blackthorn", "cherry_plum", "almond", "apricot", "grapefruit", "peach", "satsuma",
                        "buddha_hand", "citron", "finger_lime", "key_lime", "manderin", "nectarine", "pomelo",
                        "tangerine", "pear", "sand_pear", "hazelnut", "butternut", "beechnut", "pecan", "banana",
                        "red_banana", "plantain", "brazil_nut", "fig", "acorn", "elderberry", "olive", "gingko_nut",
                        "coffee", "osange_orange", "clove", "papayimar", "blackcurrant", "redcurrant", "blackberry",
                        "raspberry", "blueberry", "cranberry", "juniper", "gooseberry", "golden_raspberry", "coconut",
                        "cashew", "avocado", "nutmeg", "allspice", "chilli", "star_anise", "mango", "starfruit",
                        "candlenut"));

        // 15 entries, from "beer_mug" at index 0 to "coupe" at index 14.
        values.put("binnietrees.glassware", List.of("beer_mug", "pint", "snifter", "flute", "cocktail", "cordial",
                "collins", "highball", "hurricane", "margarita", "old_fashioned", "wine", "shot", "sherry", "coupe"));

        // Fruit and grain entries share strings with "binnietrees.juice" and "binnietrees.spirit";
        // each list keeps its own order.
        values.put("binnietrees.alcohol", List.of("apple", "apricot", "banana", "cherry", "elderberry", "peach", "pear",
                "plum", "carrot", "white_wine", "red_wine", "sparkling_wine", "agave", "potato", "citrus", "cranberry",
                "pineapple", "tomato", "fruit", "ale", "lager", "wheat_beer", "rye_beer", "corn_beer", "stout",
                "barley", "wheat", "rye", "corn"));

        // Entries are kept verbatim, including digits inside names such as "french75" and "b52".
        values.put("binnietrees.cocktail",
                List.of("bellini", "black_russian", "bloody_mary", "cosmopolitan", "cuba_libre", "french_connection",
                        "god_father", "god_mother", "grasshopper", "french75", "harvey_wallbanger", "hemingway_special",
                        "horses_neck", "irish_coffee", "kir", "bramble", "b52", "dark_nstormy", "dirty_martini",
                        "expresso_martini", "french_martini", "kamikaze", "lemon_drop_martini", "pisco_sour",
                        "russian_spring_punch", "spritz_veneziano", "tommys_margarita", "vesper", "sex_on_the_beach"));

        // 19 entries; "white_grape" and "red_grape" are the last two, at indexes 17 and 18.
        values.put("binnietrees.juice",
                List.of("apple", "apricot", "banana", "cherry", "elderberry", "lemon", "lime", "orange", "peach",
                        "plum", "carrot", "tomato", "cranberry", "grapefruit", "olive", "pineapple", "pear",
                        "white_grape", "red_grape"));

        // Eight entries, from "carbonated_water" at index 0 to "grenadine_syrup" at index 7.
        values.put("binnietrees.misc_fluid", List.of("carbonated_water", "tonic_water", "cream", "ginger_ale", "coffee",
                "sugar_syrup", "agave_nectar", "grenadine_syrup"));

        // 22 entries; the brandy and liquor names follow a prefix pattern, but the code keeps them
        // as plain strings, and nothing derives one name from another.
        values.put("binnietrees.spirit", List.of("neutral_spirit", "vodka", "whiskey", "corn_whiskey", "rye_whiskey",
                "wheat_whiskey", "tequila", "brandy", "apple_brandy", "pear_brandy", "apricot_brandy", "plum_brandy",
                "cherry_brandy", "elderberry_brandy", "citrus_brandy", "fruit_brandy", "apple_liquor", "pear_liquor",
                "cherry_liquor", "elderberry_liquor", "apricot_liquor", "fruit_liquor"));

        // This list and "binniedesign.pattern" spell some shared names differently:
        // "split_barred_t_section" here against "split_barred_tsection" there, and "t_section"
        // against "tsection". Matching between the two catalogs by string equality will miss those
        // pairs.
        values.put("binniedesign.design", List.of("blank", "octagon", "diamond", "ringed", "squared", "multiply",
                "halved", "striped", "thin_striped", "chequered", "tiled", "chequered_b", "tiled_b", "very_thin_corner",
                "thin_corner", "corner", "thick_corner", "edged", "thin_edged", "thin_barred", "barred", "thick_barred",
                "diagonal", "thick_diagonal", "thin_saltire", "saltire", "thick_saltire", "thin_crossed", "crossed",
                "thick_crossed", "thin_t_section", "t_section", "thick_t_section", "thin_barred_corner",
                "barred_corner", "thick_barred_corner", "thin_striped_corner", "striped_corner", "emblem1", "emblem2",
                "emblem3", "emblem4", "emblem5", "letter_a", "letter_b", "letter_c", "letter_d", "letter_e", "letter_f",
                "letter_g", "letter_h", "letter_i", "letter_j", "letter_k", "letter_l", "letter_m", "letter_n",
                "letter_o", "letter_p", "letter_q", "letter_r", "letter_s", "letter_t", "letter_u", "letter_v",
                "letter_w", "letter_x", "letter_y", "letter_z", "thin_curved_crossed", "thin_curved_barred_corner",
                "curved_barred_corner", "thin_curved_corner", "curved_corner", "thin_curved_t_section",
                "curved_t_section", "barred_end", "diagonal_corner", "diagonal_t_section", "diagonal_curved_corner",
                "diagonal_curved_t_section", "ornate_barred", "split_barred", "split_barred_corner",
                "split_barred_t_section", "split_crossed", "split_barred_end", "ornate_thin_barred", "circle", "plus",
                "creeper", "ornate_striped_corner", "test", "diagonal_halved", "diagonal1_edged", "diagonal2_edged",
                "thick_diagonal1_edged", "thin_barred_end", "thick_barred_end", "overlapped_barred",
                "overlapped_split_barred"));

        // In many groups a base name is followed directly by suffixed variants, as in "corner",
        // "corner2", "corner3", "corner4". The list is far longer than "binniedesign.design", so
        // positions in the two lists do not line up.
        values.put("binniedesign.pattern", List.of("blank", "octagon", "diamond", "ringed", "squared", "multiply",
                "circle", "plus", "creeper", "creeper2", "creeper3", "creeper4", "halved", "halved2", "striped",
                "striped2", "thin_striped", "thin_striped2", "chequered", "tiled", "very_thin_corner",
                "very_thin_corner2", "very_thin_corner3", "very_thin_corner4", "thin_corner", "thin_corner2",
                "thin_corner3", "thin_corner4", "corner", "corner2", "corner3", "corner4", "thick_corner",
                "thick_corner2", "thick_corner3", "thick_corner4", "thin_curved_corner", "thin_curved_corner2",
                "thin_curved_corner3", "thin_curved_corner4", "curved_corner", "curved_corner2", "curved_corner3",
                "curved_corner4", "edged", "edged2", "edged3", "edged4", "thin_edged", "thin_edged2", "thin_edged3",
                "thin_edged4", "thin_barred", "thin_barred2", "barred", "barred2", "thick_barred", "thick_barred2",
                "barred_end", "barred_end2", "barred_end3", "barred_end4", "ornate_barred", "ornate_barred2",
                "ornate_thin_barred", "ornate_thin_barred2", "split_barred", "split_barred2", "split_barred_corner",
                "split_barred_corner2", "split_barred_corner3", "split_barred_corner4", "split_barred_tsection",
                "split_barred_tsection2", "split_barred_tsection3", "split_barred_tsection4", "split_crossed",
                "split_barred_end", "split_barred_end2", "split_barred_end3", "split_barred_end4", "diagonal",
                "diagonal2", "thick_diagonal", "thick_diagonal2", "diagonal_corner", "diagonal_corner2",
                "diagonal_corner3", "diagonal_corner4", "diagonal_tsection", "diagonal_tsection2",
                "diagonal_tsection3", "diagonal_tsection4", "diagonal_curved_corner", "diagonal_curved_corner2",
                "diagonal_curved_corner3", "diagonal_curved_corner4", "diagonal_curved_tsection",
                "diagonal_curved_tsection2", "diagonal_curved_tsection3", "diagonal_curved_tsection4",
                "diagonal_striped", "diagonal_striped2", "thin_diagonal_striped", "thin_diagonal_striped2",
                "thin_saltire", "saltire", "thick_saltire", "thin_crossed", "crossed", "thick_crossed",
                "thin_curved_crossed", "thin_tsection", "thin_tsection2", "thin_tsection3", "thin_tsection4",
                "tsection", "tsection2", "tsection3", "tsection4", "thick_tsection", "thick_tsection2",
                "thick_tsection3", "thick_tsection4", "thin_curved_tsection", "thin_curved_tsection2",
                "thin_curved_tsection3", "thin_curved_tsection4", "curved_tsection", "curved_tsection2",
                "curved_tsection3", "curved_tsection4", "thin_barred_corner", "thin_barred_corner2",
                "thin_barred_corner3", "thin_barred_corner4", "barred_corner", "barred_corner2", "barred_corner3",
                "barred_corner4", "thick_barred_corner", "thick_barred_corner2", "thick_barred_corner3",
                "thick_barred_corner4", "thin_curved_barred_corner", "thin_curved_barred_corner2",
                "thin_curved_barred_corner3", "thin_curved_barred_corner4", "barred_curved_corner",
                "barred_curved_corner2", "barred_curved_corner3", "barred_curved_corner4", "thin_striped_corner",
                "thin_striped_corner2", "thin_striped_corner3", "thin_striped_corner4", "striped_corner",
                "striped_corner2", "striped_corner3", "striped_corner4", "ornate_striped_corner",
                "ornate_striped_corner2", "ornate_striped_corner3", "ornate_striped_corner4", "emblem1", "emblem2",
                "emblem3", "emblem4", "emblem5", "letter_a", "letter_a2", "letter_a3", "letter_a4", "letter_b",
                "letter_b2", "letter_b3", "letter_b4", "letter_f", "letter_f2", "letter_f3", "letter_f4", "letter_s",
                "letter_s2", "letter_s3", "letter_s4", "letter_t", "letter_t2", "letter_t3", "letter_t4",
                "diagonal_halved", "diagonal_halved2", "diagonal1_edged", "diagonal1_edged2", "diagonal1_edged3",
                "diagonal1_edged4", "diagonal2_edged", "diagonal2_edged2", "thick_diagonal1_edged",
                "thick_diagonal1_edged2", "thick_diagonal1_edged3", "thick_diagonal1_edged4", "thin_barred_end",
                "thin_barred_end2", "thin_barred_end3", "thin_barred_end4", "thick_barred_end", "thick_barred_end2",
                "thick_barred_end3", "thick_barred_end4", "overlapped_split_barred", "overlapped_split_barred2",
                "overlapped_barred", "overlapped_barred2"));

        // 47 entries starting with "dandelion" at index 0; entries such as "forget" are stored as
        // written.
        values.put("binniebotany.flower", List.of("dandelion", "poppy", "orchid", "allium", "bluet", "tulip", "daisy",
                "cornflower", "pansy", "iris", "lavender", "viola", "daffodil", "dahlia", "peony", "rose", "lilac",
                "hydrangea", "foxglove", "zinnia", "chrysanthemum", "marigold", "geranium", "azalea", "primrose",
                "aster", "carnation", "lily", "yarrow", "petunia", "agapanthus", "fuchsia", "dianthus", "forget",
                "anemone", "aquilegia", "edelweiss", "scabious", "coneflower", "gaillardia", "auricula", "camellia",
                "goldenrod", "althea", "penstemon", "delphinium", "hollyhock"));

        // 80 colour names with multiword names joined by underscores, such as "dark_slate_gray".
        values.put("binniebotany.flower_color", List.of("aquamarine", "black", "blue", "brown", "cadet_blue",
                "chocolate", "coral", "crimson", "cyan", "dark_goldenrod", "dark_gray", "dark_green", "dark_khaki",
                "dark_olive_green", "dark_orange", "dark_salmon", "dark_sea_green", "dark_slate_blue",
                "dark_slate_gray", "dark_turquoise", "dark_violet", "deep_pink", "deep_sky_blue", "dim_gray",
                "dodger_blue", "gold", "goldenrod", "gray", "green", "hot_pink", "indian_red", "indigo", "khaki",
                "lavender", "lemon_chiffon", "light_gray", "light_sea_green", "light_steel_blue", "lime", "lime_green",
                "magenta", "maroon", "medium_aquamarine", "medium_orchid", "medium_purple", "medium_sea_green",
                "medium_violet_red", "misty_rose", "navy", "olive", "olive_drab", "orange", "pale_green",
                "pale_turquoise", "pale_violet_red", "peru", "pink", "plum", "purple", "red", "rosy_brown",
                "royal_blue", "salmon", "sandy_brown", "sea_green", "sienna", "sky_blue", "slate_blue", "slate_gray",
                "spring_green", "steel_blue", "tan", "teal", "thistle", "turquoise", "violet", "wheat", "white",
                "yellow", "yellow_green"));

        // 12 entries, from "species" at index 0 to "stem" at index 11; "territory" also appears in
        // "binniebees.simulator_circuit" as a separate value.
        values.put("binniebotany.flower_chromosome", List.of("species", "primary", "secondary", "fertility",
                "territory", "effect", "lifespan", "temperature_tolerance", "humidity_tolerance", "ph_tolerance",
                "sappiness", "stem"));

        // Ten entries; the vertical variants carry a "vertical_" prefix and come last, at indexes
        // 7 to 9.
        values.put("binniebotany.ceramic_pattern", List.of("tile", "brick", "stripe_brick", "large_brick", "split",
                "chequered", "mixed", "vertical_brick", "vertical_stripe_brick", "vertical_large_brick"));

        // Three entries: "soil" at index 0, "loam" at 1, "flowerbed" at 2.
        values.put("binniebotany.soil_type", List.of("soil", "loam", "flowerbed"));

        // Three entries in the order "acid", "neutral", "alkaline", so "neutral" is at index 1.
        values.put("binniebotany.acidity", List.of("acid", "neutral", "alkaline"));

        // Three entries in the order "dry", "normal", "damp", so "normal" is at index 1.
        values.put("binniebotany.moisture", List.of("dry", "normal", "damp"));

        // Put after the botany lists, so all() iterates it near the end even though other
        // "binniegenetics." keys come earlier; key prefixes do not group iteration order.
        values.put("binniegenetics.machine", List.of("isolator", "sequencer", "polymeriser", "inoculator", "splicer",
                "lab_machine", "analyser", "incubator", "genepool", "acclimatiser"));

        // Eight entries, from "lumbermill" at index 0 to "glassworker" at index 7.
        values.put("binnietrees.machine", List.of("lumbermill", "woodworker", "panelworker", "nursery", "press",
                "brewery", "distillery", "glassworker"));

        // A single-entry list; List.of with one argument still returns an immutable list of size
        // 1.
        values.put("binniebotany.machine", List.of("tileworker"));

        // Wrapping must come last, after every put, because the wrapper gives no way to add
        // entries later. The local LinkedHashMap is never stored anywhere else, so the
        // unmodifiable view is the only way to reach it.
        VALUES = Collections.unmodifiableMap(values);
    }

    /**
     * Private and empty, so the class cannot be instantiated from outside.
     */
    private LegacyCatalogs() { }

    /**
     * Returns the list stored for the exact key, with matching that is case-sensitive and uses
     * String.equals. For example, values("binniebotany.soil_type") returns a three-entry list,
     * while values("binniebotany.Soil_type") throws. The returned list is the shared immutable
     * instance, so add or set on it throws UnsupportedOperationException.
     */
    public static List<String> values(String key) {
        // HashMap-based maps accept a null key on get and return null when none is stored, so
        // values(null) does not fail here and instead reaches the throw below.
        List<String> result = VALUES.get(key);
        // A missing key is turned into IllegalArgumentException rather than a null return, so
        // callers never have to null-check the result. For example, values("x") throws with the
        // message "Unknown legacy catalog: x".
        if (result == null) {
            throw new IllegalArgumentException("Unknown legacy catalog: " + key);
        }
        // Never null at this point; an empty list cannot occur either, because every catalog in
        // the static block has at least one entry.
        return result;
    }

    /**
     * Exposes the whole catalog table for iteration or bulk lookups without copying it.
     */
    public static Map<String, List<String>> all() {
        // This is the read-only wrapper, so put, remove or clear through it throws
        // UnsupportedOperationException, and each value list is itself immutable.
        return VALUES;
    }
}
