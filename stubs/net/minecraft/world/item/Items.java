// Stand-in for Minecraft's Items (not the real library): only what this project calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items this project names, registered in BuiltInRegistries.ITEM under minecraft: ids when this class loads. */
public final class Items {

    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3f).build())));
    public static final Item BIRCH_PLANKS = register("birch_planks", new Item(new Item.Properties()));
    public static final Item BLACK_DYE = register("black_dye", new Item(new Item.Properties()));
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item BLAZE_ROD = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item BLUE_DYE = register("blue_dye", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item BROWN_DYE = register("brown_dye", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item CARROT = register("carrot", new Item(new Item.Properties()));
    public static final Item CHERRY_PLANKS = register("cherry_planks", new Item(new Item.Properties()));
    public static final Item CHEST = register("chest", new Item(new Item.Properties()));
    public static final Item CLOCK = register("clock", new Item(new Item.Properties()));
    public static final Item COARSE_DIRT = register("coarse_dirt", new Item(new Item.Properties()));
    public static final Item COMPARATOR = register("comparator", new Item(new Item.Properties()));
    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));
    public static final Item CYAN_DYE = register("cyan_dye", new Item(new Item.Properties()));
    /**
     * A plain Item rather than a BlockItem, as are most block items here, such as CHEST, GLASS and
     * OAK_LOG, so Item.byBlock gives AIR for their blocks.
     */
    public static final Item DIRT = register("dirt", new Item(new Item.Properties()));
    public static final Item DIRT_PATH = register("dirt_path", new Item(new Item.Properties()));
    public static final Item ENDER_EYE = register("ender_eye", new Item(new Item.Properties()));
    /**
     * A plain Item, so using it launches nothing; SNOWBALL and ENDER_EYE are likewise plain here,
     * unlike Minecraft.
     */
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item GLASS = register("glass", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item GRASS_BLOCK = register("grass_block", new BlockItem(Blocks.GRASS_BLOCK, new Item.Properties()));
    public static final Item GRAY_DYE = register("gray_dye", new Item(new Item.Properties()));
    public static final Item GREEN_DYE = register("green_dye", new Item(new Item.Properties()));
    public static final Item ICE = register("ice", new Item(new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().durability(250)));
    public static final Item JUNGLE_LOG = register("jungle_log", new Item(new Item.Properties()));
    /**
     * A plain Item, not Minecraft's BucketItem, so it cannot place lava; the same holds for
     * WATER_BUCKET, and craftRemainder drops the bucket remainder.
     */
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item LIGHT_GRAY_DYE = register("light_gray_dye", new Item(new Item.Properties()));
    public static final Item LIME_DYE = register("lime_dye", new Item(new Item.Properties()));
    public static final Item MAGENTA_DYE = register("magenta_dye", new Item(new Item.Properties()));
    public static final Item OAK_LOG = register("oak_log", new Item(new Item.Properties()));
    public static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()));
    public static final Item OAK_SAPLING = register("oak_sapling", new Item(new Item.Properties()));
    public static final Item ORANGE_DYE = register("orange_dye", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item PINK_DYE = register("pink_dye", new Item(new Item.Properties()));
    public static final Item PURPLE_DYE = register("purple_dye", new Item(new Item.Properties()));
    public static final Item REDSTONE_TORCH = register("redstone_torch", new Item(new Item.Properties()));
    public static final Item RED_DYE = register("red_dye", new Item(new Item.Properties()));
    public static final Item ROOTED_DIRT = register("rooted_dirt", new Item(new Item.Properties()));
    public static final Item SAND = register("sand", new BlockItem(Blocks.SAND, new Item.Properties()));
    /**
     * Stacks to 1 but has no durability, while Minecraft's shears wear out and act on blocks and
     * sheep.
     */
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item SOUL_SAND = register("soul_sand", new BlockItem(Blocks.SOUL_SAND, new Item.Properties()));
    public static final Item SPRUCE_PLANKS = register("spruce_planks", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item(new Item.Properties()));
    public static final Item WHITE_DYE = register("white_dye", new Item(new Item.Properties()));
    public static final Item WHITE_STAINED_GLASS = register("white_stained_glass", new Item(new Item.Properties()));
    /**
     * Carries no writable-book content component, which Minecraft gives it by default.
     */
    public static final Item WRITABLE_BOOK = register("writable_book", new Item(new Item.Properties().stacksTo(1)));
    public static final Item YELLOW_DYE = register("yellow_dye", new Item(new Item.Properties()));

    // Vanilla flowers as block items, so Block.byItem maps a flower stack back to its block.
    public static final Item DANDELION = register("dandelion", new BlockItem(Blocks.DANDELION, new Item.Properties()));
    public static final Item POPPY = register("poppy", new BlockItem(Blocks.POPPY, new Item.Properties()));
    public static final Item BLUE_ORCHID = register("blue_orchid", new BlockItem(Blocks.BLUE_ORCHID, new Item.Properties()));
    public static final Item ALLIUM = register("allium", new BlockItem(Blocks.ALLIUM, new Item.Properties()));
    public static final Item AZURE_BLUET = register("azure_bluet", new BlockItem(Blocks.AZURE_BLUET, new Item.Properties()));
    public static final Item RED_TULIP = register("red_tulip", new BlockItem(Blocks.RED_TULIP, new Item.Properties()));
    public static final Item ORANGE_TULIP = register("orange_tulip", new BlockItem(Blocks.ORANGE_TULIP, new Item.Properties()));
    public static final Item WHITE_TULIP = register("white_tulip", new BlockItem(Blocks.WHITE_TULIP, new Item.Properties()));
    public static final Item PINK_TULIP = register("pink_tulip", new BlockItem(Blocks.PINK_TULIP, new Item.Properties()));
    public static final Item OXEYE_DAISY = register("oxeye_daisy", new BlockItem(Blocks.OXEYE_DAISY, new Item.Properties()));
    public static final Item CORNFLOWER = register("cornflower", new BlockItem(Blocks.CORNFLOWER, new Item.Properties()));
    public static final Item LILAC = register("lilac", new BlockItem(Blocks.LILAC, new Item.Properties()));
    public static final Item ROSE_BUSH = register("rose_bush", new BlockItem(Blocks.ROSE_BUSH, new Item.Properties()));
    public static final Item PEONY = register("peony", new BlockItem(Blocks.PEONY, new Item.Properties()));

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
