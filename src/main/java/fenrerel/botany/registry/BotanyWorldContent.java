/*
 * Declares and registers the botany blocks, items and block entity types through three deferred
 * registers that share the "binniebotany" namespace. Field initializers register the soils, glass,
 * ceramics, flower and garden plant blocks along with their items, and each item factory looks up
 * its block only when the item is built. The static block then adds fixed-state plant and soil
 * items, collected in two public lists, and registers the two block entity types. register(bus)
 * attaches all three registers to the given event bus, and soilStack builds a soil stack that
 * carries block state properties.
 */
package fenrerel.botany.registry;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;
import fenrerel.botany.block.CeramicBlock;
import fenrerel.botany.block.CeramicBrickBlock;
import fenrerel.botany.block.CeramicBrickBlockEntity;
import fenrerel.botany.block.FlowerBlock;
import fenrerel.botany.block.FlowerBlockEntity;
import fenrerel.botany.block.GardenPlantBlock;
import fenrerel.botany.block.GardenPlantType;
import fenrerel.botany.block.SoilQuality;
import fenrerel.botany.block.StainedGlassBlock;
import fenrerel.botany.item.CeramicBrickItem;
import fenrerel.botany.item.CeramicItem;
import fenrerel.botany.item.FixedGardenStateItem;
import fenrerel.botany.item.GardenPlantItem;
import fenrerel.botany.item.SoilBlockItem;
import fenrerel.botany.item.StainedGlassItem;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.block.DesignedBlock;
import fenrerel.design.block.DesignedBlockItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BotanyWorldContent {
   /**
    * These registers must be declared before every field below, because static initializers run in
    * textual order and the later fields call them at class load.
    */
   private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("binniebotany");
   private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("binniebotany");
   private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "binniebotany");
   /**
    * The three soil blocks differ only in the SoilQuality passed to soil(); the item for each
    * takes its id from the block's registry path.
    */
   public static final DeferredBlock<BotanySoilBlock> SOIL = soil("soil", SoilQuality.SOIL);
   public static final DeferredBlock<BotanySoilBlock> LOAM = soil("loam", SoilQuality.LOAM);
   public static final DeferredBlock<BotanySoilBlock> FLOWERBED = soil("flowerbed", SoilQuality.FLOWERBED);
   /**
    * getId() is read at once, so each item line must follow its block field; the item ids end up
    * as "soil", "loam" and "flowerbed".
    */
   public static final DeferredItem<SoilBlockItem> SOIL_ITEM = soilItem(SOIL);
   public static final DeferredItem<SoilBlockItem> LOAM_ITEM = soilItem(LOAM);
   public static final DeferredItem<SoilBlockItem> FLOWERBED_ITEM = soilItem(FLOWERBED);
   public static final DeferredBlock<StainedGlassBlock> STAINED_GLASS = BLOCKS.register(
      "stained", () -> new StainedGlassBlock(BlockBehaviour.Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion())
   );
   /**
    * STAINED_GLASS.get() is called inside the factory, so it runs only when the item is built,
    * after the block registry is filled.
    */
   public static final DeferredItem<StainedGlassItem> STAINED_GLASS_ITEM = ITEMS.registerItem("stained", properties -> new StainedGlassItem(STAINED_GLASS.get(), properties));
   public static final DeferredBlock<CeramicBlock> CERAMIC = BLOCKS.register(
      "ceramic", () -> new CeramicBlock(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE))
   );
   public static final DeferredItem<CeramicItem> CERAMIC_ITEM = ITEMS.registerItem("ceramic", properties -> new CeramicItem(CERAMIC.get(), properties));
   public static final DeferredBlock<CeramicBrickBlock> CERAMIC_BRICK = BLOCKS.register(
      "ceramic_brick", () -> new CeramicBrickBlock(BlockBehaviour.Properties.of().strength(1.0F, 5.0F).sound(SoundType.STONE))
   );
   public static final DeferredItem<CeramicBrickItem> CERAMIC_BRICK_ITEM = ITEMS.registerItem(
      "ceramic_brick", properties -> new CeramicBrickItem(CERAMIC_BRICK.get(), properties)
   );
   /**
    * The tile block and its item are both given DesignedBlockKind.CERAMIC; the two values must
    * match for the item to describe the block it places.
    */
   public static final DeferredBlock<DesignedBlock> CERAMIC_TILE = BLOCKS.register(
      "ceramic_tile", () -> new DesignedBlock(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE), DesignedBlockKind.CERAMIC)
   );
   public static final DeferredItem<DesignedBlockItem> CERAMIC_TILE_ITEM = ITEMS.registerItem(
      "ceramic_tile", properties -> new DesignedBlockItem(CERAMIC_TILE.get(), properties, DesignedBlockKind.CERAMIC)
   );
   public static final DeferredBlock<FlowerBlock> FLOWER_BLOCK = BLOCKS.register(
      "genetic_flower", () -> new FlowerBlock(BlockBehaviour.Properties.of().strength(0.0F).sound(SoundType.GRASS).noOcclusion().replaceable())
   );
   public static final DeferredBlock<GardenPlantBlock> GARDEN_PLANT = BLOCKS.register(
      "garden_plant", () -> new GardenPlantBlock(BlockBehaviour.Properties.of().strength(0.0F).sound(SoundType.GRASS).noOcclusion().replaceable())
   );
   public static final DeferredItem<GardenPlantItem> GARDEN_PLANT_ITEM = ITEMS.registerItem("garden_plant", properties -> new GardenPlantItem(GARDEN_PLANT.get(), properties));
   /**
    * Filled by the static block: plant items in GardenPlantType order, soil items grouped by
    * family, then by acidity, then by moisture.
    */
   public static final List<DeferredItem<FixedGardenStateItem>> LEGACY_PLANT_ITEMS = new ArrayList<>();
   public static final List<DeferredItem<FixedGardenStateItem>> LEGACY_SOIL_ITEMS = new ArrayList<>();
   /**
    * Blank finals that are assigned once, at the end of the static block, after all item
    * registrations.
    */
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FlowerBlockEntity>> FLOWER_BLOCK_ENTITY;
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CeramicBrickBlockEntity>> CERAMIC_BRICK_BLOCK_ENTITY;

   /**
    * Holds only static content, so it is never instantiated.
    */
   private BotanyWorldContent() {
   }

   /**
    * Delegates with weedKilled set to false, for the families whose weeds can still grow.
    */
   private static void registerLegacySoils(String family, DeferredBlock<BotanySoilBlock> block, DeferredItem<? extends BlockItem> ignoredBaseItem, SoilQuality quality) {
      registerLegacySoils(family, block, ignoredBaseItem, quality, false);
   }

   // Registers one fixed-state soil item per acidity/moisture combination.
   private static void registerLegacySoils(String family, DeferredBlock<BotanySoilBlock> block, DeferredItem<? extends BlockItem> ignoredBaseItem, SoilQuality quality, boolean weedKilled) {
      // Each family yields one item per acidity times moisture value, and six families call this
      // method.
      for (SoilAcidity acidity : SoilAcidity.values()) {
         for (SoilMoisture moisture : SoilMoisture.values()) {
            String suffix = acidity.getSerializedName() + "_" + moisture.getSerializedName();
            // For example, family "loam" gives ids of the form
            // "creative_loam_<acidity>_<moisture>", using the serialized enum names.
            String id = "creative_" + family + "_" + suffix;
            LEGACY_SOIL_ITEMS.add(
               ITEMS.registerItem(
                  id,
                  properties -> new FixedGardenStateItem(
                     properties,
                     () -> block.get()
                        .defaultBlockState()
                        .setValue(BotanySoilBlock.ACIDITY, acidity)
                        .setValue(BotanySoilBlock.MOISTURE, moisture)
                        .setValue(BotanySoilBlock.FERTILITY, quality.initialFertility())
                        .setValue(BotanySoilBlock.WEEDKILLED, weedKilled)
                  )
               )
            );
         }
      }
   }

   /**
    * Every soil grade shares the same strength and gravel sound; only the quality argument sets
    * them apart.
    */
   private static DeferredBlock<BotanySoilBlock> soil(String id, SoilQuality quality) {
      return BLOCKS.register(
         id, () -> new BotanySoilBlock(BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.GRAVEL), quality)
      );
   }

   /**
    * Registers a plain BlockItem under the same path as its block.
    */
   private static DeferredItem<BlockItem> blockItem(DeferredBlock<? extends Block> block) {
      return ITEMS.registerItem(block.getId().getPath(), properties -> new BlockItem(block.get(), properties));
   }

   private static DeferredItem<SoilBlockItem> soilItem(DeferredBlock<BotanySoilBlock> block) {
      return ITEMS.registerItem(block.getId().getPath(), properties -> new SoilBlockItem(block.get(), properties));
   }

   public static void includeCreativeItems() {
   }

   /**
    * Builds a stack whose BLOCK_STATE component lists the four soil properties as strings, e.g.
    * fertility 2 becomes "2" and weedKilled becomes "true" or "false".
    */
   public static ItemStack soilStack(Item item, SoilMoisture moisture, SoilAcidity acidity, int fertility, boolean weedKilled) {
      ItemStack stack = new ItemStack(item);
      // LinkedHashMap keeps the properties in insertion order: moisture, acidity, fertility, then
      // weed state.
      Map<String, String> properties = new LinkedHashMap<>();
      properties.put(BotanySoilBlock.MOISTURE.getName(), moisture.getSerializedName());
      properties.put(BotanySoilBlock.ACIDITY.getName(), acidity.getSerializedName());
      properties.put(BotanySoilBlock.FERTILITY.getName(), Integer.toString(fertility));
      properties.put(BotanySoilBlock.WEEDKILLED.getName(), Boolean.toString(weedKilled));
      // The item is not checked, so a non-soil item still receives these soil property names.
      stack.set(DataComponents.BLOCK_STATE, new BlockItemStateProperties(properties));
      return stack;
   }

   /**
    * Must be called for any entry to reach the game registries, because until then the deferred
    * registers only hold their suppliers.
    */
   public static void register(IEventBus bus) {
      includeCreativeItems();
      BLOCKS.register(bus);
      ITEMS.register(bus);
      BLOCK_ENTITIES.register(bus);
   }

   static {
      // Runs after every field initializer above, so GARDEN_PLANT and the soil holders already
      // exist here.
      for (GardenPlantType type : GardenPlantType.values()) {
         // The switch expression has no default, so adding a GardenPlantType constant without a
         // case here fails to compile.
         String id = switch (type) {
            case WEEDS -> "weeds";
            case LONG_WEEDS -> "weeds_long";
            case VERY_LONG_WEEDS -> "weeds_very_long";
            case DEAD_FLOWER -> "dead_flower";
            case DECAYING_FLOWER -> "decaying_flower";
         };
         // Each item fixes the garden plant's TYPE property; for example, LONG_WEEDS gives item
         // "weeds_long" with that type.
         LEGACY_PLANT_ITEMS.add(ITEMS.registerItem(id, properties -> new FixedGardenStateItem(properties, () -> GARDEN_PLANT.get().defaultBlockState().setValue(GardenPlantBlock.TYPE, type))));
      }

      // The first three families leave weeds possible, while the "_no_weed" families reuse the
      // same blocks with WEEDKILLED set to true.
      registerLegacySoils("soil", SOIL, SOIL_ITEM, SoilQuality.SOIL);
      registerLegacySoils("loam", LOAM, LOAM_ITEM, SoilQuality.LOAM);
      registerLegacySoils("flowerbed", FLOWERBED, FLOWERBED_ITEM, SoilQuality.FLOWERBED);
      registerLegacySoils("soil_no_weed", SOIL, SOIL_ITEM, SoilQuality.SOIL, true);
      registerLegacySoils("loam_no_weed", LOAM, LOAM_ITEM, SoilQuality.LOAM, true);
      registerLegacySoils("flowerbed_no_weed", FLOWERBED, FLOWERBED_ITEM, SoilQuality.FLOWERBED, true);
      // The flower block entity type is valid only on FLOWER_BLOCK; build(null) supplies no data
      // fixer type.
      FLOWER_BLOCK_ENTITY = BLOCK_ENTITIES.register(
         "genetic_flower", () -> BlockEntityType.Builder.<FlowerBlockEntity>of(FlowerBlockEntity::new, FLOWER_BLOCK.get()).build(null)
      );
      // Likewise bound only to CERAMIC_BRICK, so the brick block is the only block that can hold
      // this entity.
      CERAMIC_BRICK_BLOCK_ENTITY = BLOCK_ENTITIES.register(
         "ceramic_brick", () -> BlockEntityType.Builder.<CeramicBrickBlockEntity>of(CeramicBrickBlockEntity::new, CERAMIC_BRICK.get()).build(null)
      );
   }
}
