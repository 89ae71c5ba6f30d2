/*
 * Computes tint colors for designed blocks and their items from the design's materials. Block and
 * item handlers both resolve a DesignData, taken from the block entity, the stack's component or
 * the kind default. They then call materialColor and force full alpha.
 */
package fenrerel.design.client;

import fenrerel.core.data.DesignData;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.data.DesignMaterialCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DesignedBlockColors {

    private DesignedBlockColors() {
    }

    public static int blockColor(BlockState state, @Nullable BlockAndTintGetter level,
                                  @Nullable BlockPos pos, int tintIndex) {
        // Blocks that are not DesignedBlocks get opaque white. A null level or position, or a
        // missing entity, keeps the kind default.
        if (!(state.getBlock() instanceof fenrerel.design.block.DesignedBlock block)) return 0xFFFFFFFF;
        DesignData data = fenrerel.design.block.DesignedBlockEntity.defaultData(block.kind());
        if (level != null && pos != null
                && level.getBlockEntity(pos) instanceof fenrerel.design.block.DesignedBlockEntity entity) {
            data = entity.data();
        }
        // OR-ing 0xFF000000 sets the alpha byte, so a catalog color such as 0x8F563B becomes
        // 0xFF8F563B.
        return 0xFF000000 | materialColor(data, block.kind(), tintIndex);
    }

    public static int itemColor(ItemStack stack, int tintIndex, DesignedBlockKind kind) {
        DesignData data = stack.getOrDefault(
                fenrerel.core.registry.FenrerelDataComponents.DESIGN,
                fenrerel.design.block.DesignedBlockEntity.defaultData(kind));
        return 0xFF000000 | materialColor(data, kind, tintIndex);
    }

    static int materialColor(DesignData data, DesignedBlockKind kind, int tintIndex) {
        // Tint index 0 or below picks the primary material and variant, and any positive index
        // picks the secondary. Ceramic colors depend only on the variant, glass on both material
        // and variant, and wood and panel only on the material. Ceramic and glass fall back to the
        // default glass color.
        boolean second = tintIndex > 0;
        ResourceLocation material = second ? data.secondaryMaterial() : data.primaryMaterial();
        String variant = second ? data.secondaryVariant() : data.primaryVariant();
        return switch (kind) {
            case CERAMIC -> DesignMaterialCatalog.ceramicColor(variant)
                    .orElse(DesignMaterialCatalog.defaultGlassColor());
            case GLASS -> DesignMaterialCatalog.glassColor(material, variant)
                    .orElse(DesignMaterialCatalog.defaultGlassColor());
            case WOOD, PANEL -> DesignMaterialCatalog.woodColor(material)
                    .orElse(DesignMaterialCatalog.defaultWoodColor());
        };
    }
}
