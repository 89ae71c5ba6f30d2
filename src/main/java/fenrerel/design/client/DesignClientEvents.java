/*
 * Client-side model and color setup for the four designed blocks, registered on the mod bus. Extra
 * standalone sprite models are requested first. Once baking finishes, every block state and the
 * inventory item of each designed block are pointed at one DesignedBlockModel per kind, built over
 * the baked model map. Color handlers let tint index 0 and positive indices take the primary and
 * secondary material colors from DesignedBlockColors.
 */
package fenrerel.design.client;

import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.block.DesignedBlock;
import fenrerel.design.block.DesignedBlockItem;
import fenrerel.design.data.DesignLayoutCatalog;
import fenrerel.trees.registry.FenrerelTreesDesignContent;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD, modid = "binnietrees")
public class DesignClientEvents {

    private DesignClientEvents() {
    }

    @SubscribeEvent
    public static void registerPatternModels(ModelEvent.RegisterAdditional event) {
        // PANEL is skipped, so only WOOD, GLASS and CERAMIC get sprite models. Each render pattern
        // registers two, indices 0 and 1, so with five patterns that makes 3 × 5 × 2 = 30
        // registrations.
        for (DesignedBlockKind kind : DesignedBlockKind.values()) {
            if (kind == DesignedBlockKind.PANEL) continue;
            for (String pattern : DesignLayoutCatalog.renderPatterns()) {
                event.register(ModelResourceLocation.standalone(
                        DesignedBlockModel.spriteModel(kind, pattern, 0)));
                event.register(ModelResourceLocation.standalone(
                        DesignedBlockModel.spriteModel(kind, pattern, 1)));
            }
        }
    }

    @SubscribeEvent
    public static void replaceModels(ModelEvent.ModifyBakingResult event) {
        install(event, DesignedBlockKind.WOOD, FenrerelTreesDesignContent.PATTERNED_WOOD_BLOCK.get(),
                FenrerelTreesDesignContent.PATTERNED_WOOD.get());
        install(event, DesignedBlockKind.PANEL, FenrerelTreesDesignContent.PATTERNED_PANEL_BLOCK.get(),
                FenrerelTreesDesignContent.PATTERNED_PANEL.get());
        install(event, DesignedBlockKind.GLASS, FenrerelTreesDesignContent.PATTERNED_GLASS_BLOCK.get(),
                FenrerelTreesDesignContent.PATTERNED_GLASS.get());
        install(event, DesignedBlockKind.CERAMIC, BotanyWorldContent.CERAMIC_TILE.get(),
                BotanyWorldContent.CERAMIC_TILE_ITEM.get());
    }

    private static void install(ModelEvent.ModifyBakingResult event, DesignedBlockKind kind,
                                DesignedBlock block,
                                DesignedBlockItem item) {
        // One model instance is shared by all states and the item. It is given the baked model
        // map, which is where the models registered above end up after baking.
        DesignedBlockModel model = new DesignedBlockModel(kind, event.getModels());
        // Every possible state is overwritten, so no state of the block keeps its original baked
        // model.
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            event.getModels().put(BlockModelShaper.stateToModelLocation(state), model);
        }
        // The item is mapped under its inventory location, so held and GUI rendering use the same
        // model as the placed block.
        event.getModels().put(ModelResourceLocation.inventory(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item)), model);
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // One block handler serves all four blocks because it reads the kind from the block
        // itself.
        event.register(DesignedBlockColors::blockColor,
                FenrerelTreesDesignContent.PATTERNED_WOOD_BLOCK.get(),
                FenrerelTreesDesignContent.PATTERNED_PANEL_BLOCK.get(),
                FenrerelTreesDesignContent.PATTERNED_GLASS_BLOCK.get(),
                BotanyWorldContent.CERAMIC_TILE.get());
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Item handlers bind the kind per item, since itemColor cannot read it from the stack.
        event.register((stack, tintIndex) -> DesignedBlockColors.itemColor(stack, tintIndex, DesignedBlockKind.WOOD),
                FenrerelTreesDesignContent.PATTERNED_WOOD.get());
        event.register((stack, tintIndex) -> DesignedBlockColors.itemColor(stack, tintIndex, DesignedBlockKind.PANEL),
                FenrerelTreesDesignContent.PATTERNED_PANEL.get());
        event.register((stack, tintIndex) -> DesignedBlockColors.itemColor(stack, tintIndex, DesignedBlockKind.GLASS),
                FenrerelTreesDesignContent.PATTERNED_GLASS.get());
        event.register((stack, tintIndex) -> DesignedBlockColors.itemColor(stack, tintIndex, DesignedBlockKind.CERAMIC),
                BotanyWorldContent.CERAMIC_TILE_ITEM.get());
    }
}
