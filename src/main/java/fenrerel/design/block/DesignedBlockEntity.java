/*
 * Stores one DesignData per placed designed block and keeps the server, the client and the
 * renderer in step with it. Every edit through setData, rotate or mirror passes the value through
 * DesignCatalog.validate, marks the entity for saving and refreshes its model data. On the server
 * it also sends a block update, so clients receive the update tag, which is built in the same save
 * format. getModelData exposes the data and facing to the block model, while saveAdditional and
 * loadAdditional round-trip the data through DesignData.CODEC under the "Design" key.
 */
package fenrerel.design.block;

import fenrerel.core.data.DesignData;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.data.DesignCatalog;
import fenrerel.trees.registry.FenrerelTreesDesignContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class DesignedBlockEntity extends BlockEntity {
    /**
     * Model-data keys read by the block model; getModelData fills both on each request.
     */
    public static final net.neoforged.neoforge.client.model.data.ModelProperty<DesignData> DESIGN_DATA = new net.neoforged.neoforge.client.model.data.ModelProperty<>();
    public static final net.neoforged.neoforge.client.model.data.ModelProperty<Direction> DESIGN_FACING = new net.neoforged.neoforge.client.model.data.ModelProperty<>();
    private DesignData data;

    public DesignedBlockEntity(BlockPos pos, BlockState state) {
        super(FenrerelTreesDesignContent.DESIGNED_BLOCK_ENTITY.get(), pos, state);
        // The initial value is picked by block kind; a state whose block is not a DesignedBlock
        // falls back to the WOOD default.
        this.data = defaultData(state.getBlock() instanceof DesignedBlock block ? block.kind() : DesignedBlockKind.WOOD);
    }

    public DesignData data() {
        return this.data;
    }

    public void setData(DesignData data) {
        this.data = DesignCatalog.validate(data);
        this.setChangedAndSync();
    }

    public void rotate() {
        // Additive + binds tighter than &, so the step is (rotation + 1) & 3, cycling through 0 to
        // 3: rotation 3 becomes 4 & 3 = 0. All other fields are copied unchanged, and setData
        // validates and syncs the result.
        this.setData(new DesignData(
                this.data.design(),
                this.data.pattern(),
                this.data.primaryMaterial(),
                this.data.secondaryMaterial(),
                this.data.rotation() + 1 & 3,
                this.data.mirrored(),
                this.data.primaryVariant(),
                this.data.secondaryVariant()));
    }

    public void mirror() {
        // Flips only the mirrored flag and goes through setData, so the toggled value is validated
        // and synced like any other edit.
        this.setData(new DesignData(
                this.data.design(),
                this.data.pattern(),
                this.data.primaryMaterial(),
                this.data.secondaryMaterial(),
                this.data.rotation(),
                !this.data.mirrored(),
                this.data.primaryVariant(),
                this.data.secondaryVariant()));
    }

    public static DesignData defaultData(DesignedBlockKind kind) {
        // Ceramic uses the binniebotany ceramic id for both materials and sets both variants
        // explicitly; other kinds use the six-argument constructor with vanilla item ids.
        if (kind == DesignedBlockKind.CERAMIC) {
            ResourceLocation ceramic = ResourceLocation.fromNamespaceAndPath("binniebotany", "ceramic");
            return new DesignData("blank", "blank", ceramic, ceramic, 0, false, "white", "black");
        }
        // GLASS takes glass and white stained glass; every other non-ceramic kind, PANEL included,
        // takes oak and birch planks.
        var primary = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(
                kind == DesignedBlockKind.GLASS ? net.minecraft.world.item.Items.GLASS : net.minecraft.world.item.Items.OAK_PLANKS);
        var secondary = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(
                kind == DesignedBlockKind.GLASS ? net.minecraft.world.item.Items.WHITE_STAINED_GLASS : net.minecraft.world.item.Items.BIRCH_PLANKS);
        return new DesignData("blank", "blank", primary, secondary, 0, false);
    }

    private void setChangedAndSync() {
        // setChanged marks the entity for saving, and requestModelDataUpdate makes the renderer
        // fetch getModelData again. The block update is sent only from the server, where it leads
        // clients to receive getUpdatePacket.
        this.setChanged();
        this.requestModelDataUpdate();
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public net.neoforged.neoforge.client.model.data.ModelData getModelData() {
        // States without the FACING property report UP, so the model always receives a direction.
        Direction facing = this.getBlockState().hasProperty(DesignedBlock.FACING)
                ? this.getBlockState().getValue(DesignedBlock.FACING)
                : Direction.UP;
        return net.neoforged.neoforge.client.model.data.ModelData.builder()
                .with(DESIGN_DATA, this.data)
                .with(DESIGN_FACING, facing)
                .build();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An encoding failure throws an IllegalStateException instead of writing a partial tag.
        tag.put("Design", DesignData.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), this.data)
                .getOrThrow(message -> new IllegalStateException("Could not save design: " + message)));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without a "Design" key the current value stays in place.
        if (tag.contains("Design")) {
            // resultOrPartial prints the error and keeps any partially decoded value; if nothing
            // decodes, the previous data is kept. Either way the result is validated again.
            this.data = DesignData.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag.get("Design"))
                    .resultOrPartial(message -> System.err.println("Could not load design: " + message))
                    .orElse(this.data);
            this.data = DesignCatalog.validate(this.data);
            // On the client this runs when synced data arrives, so the model data is refreshed and
            // a re-render is requested to show the new design.
            if (this.level != null && this.level.isClientSide) {
                this.requestModelDataUpdate();
                this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved data without id and position, so the client decodes it
        // through the same loadAdditional path.
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from getUpdateTag, so it carries the same design data.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
