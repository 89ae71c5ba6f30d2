// Stand-in for Minecraft's Blocks (not the real library): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks this project names, registered under minecraft: ids in BuiltInRegistries.BLOCK. */
public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().strength(3.0F, 6.0F)));
    /**
     * A plain Block here, so grass never spreads, unlike Minecraft's GrassBlock.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.65F).sound(SoundType.GRASS)));
    /**
     * A plain Block here, so sand, red sand and gravel never fall, unlike Minecraft, where they
     * are falling blocks.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block JUNGLE_LOG = register("jungle_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    public static final Block OAK_LEAVES = leaves("oak_leaves");
    public static final Block JUNGLE_LEAVES = leaves("jungle_leaves");
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().replaceable().noCollission().strength(100.0F).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().replaceable().noCollission().randomTicks().strength(100.0F).lightLevel(s -> 15).noLootTable().liquid()));
    public static final Block DANDELION = flower("dandelion");
    public static final Block POPPY = flower("poppy");
    public static final Block BLUE_ORCHID = flower("blue_orchid");
    public static final Block ALLIUM = flower("allium");
    public static final Block AZURE_BLUET = flower("azure_bluet");
    public static final Block RED_TULIP = flower("red_tulip");
    public static final Block ORANGE_TULIP = flower("orange_tulip");
    public static final Block WHITE_TULIP = flower("white_tulip");
    public static final Block PINK_TULIP = flower("pink_tulip");
    public static final Block OXEYE_DAISY = flower("oxeye_daisy");
    public static final Block CORNFLOWER = flower("cornflower");
    /**
     * Lilac, rose bush and peony are single plain Blocks here, unlike Minecraft, where they are
     * two-block tall flowers.
     */
    public static final Block LILAC = flower("lilac");
    public static final Block ROSE_BUSH = flower("rose_bush");
    public static final Block PEONY = flower("peony");

    /**
     * Plain Blocks without the decay and distance states of Minecraft's LeavesBlock.
     */
    private static Block leaves(String id) {
        return register(id, new Block(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
    }

    private static Block flower(String id) {
        return register(id, new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
