/*
 * Registers, for one mod, a block and block item per machine id plus a single block entity type
 * that all those blocks share, and attaches item, energy and fluid capabilities to that shared
 * type. The constructor creates the three deferred registers, registers the shared type, then
 * registers each machine id in the order given. register(bus) must be called afterwards so the
 * deferred entries are created. The type's supplier reads machineBlocks lazily, so it sees every
 * block added later by registerMachine. specs() and block(id) give lookups by machine id.
 */
package fenrerel.core.machine;

import fenrerel.core.registry.ModuleRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MachineModuleRegistry {
    /**
     * Checked against the mod id, not the machine id, so every machine of a listed module is built
     * with noOcclusion.
     */
    private static final Set<String> NON_OCCLUDING_MACHINE_MODULES = Set.of("binniebotany", "binniegenetics", "binnietrees");

    private final DeferredRegister.Blocks blocks;
    private final DeferredRegister.Items items;
    private final DeferredRegister<BlockEntityType<?>> blockEntities;
    private final Map<String, MachineSpec> specs = new LinkedHashMap<>();
    private final List<DeferredBlock<MachineBlock>> machineBlocks = new ArrayList<>();
    private final Map<String, DeferredBlock<MachineBlock>> blocksById = new LinkedHashMap<>();
    private final DeferredHolder<BlockEntityType<?>, BlockEntityType<MachineBlockEntity>> machineType;
    private final ModuleRegistry creativeRegistry;

    public MachineModuleRegistry(String modId, ModuleRegistry creativeRegistry, String... machineIds) {
        this.blocks = DeferredRegister.createBlocks(modId);
        this.items = DeferredRegister.createItems(modId);
        this.blockEntities = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, modId);
        this.creativeRegistry = creativeRegistry;
        // The type is registered before any block, but its supplier only runs when the registry
        // fires, by which time the loop below has filled machineBlocks. Each new block entity
        // takes its type from the block in its state, so that block must be a MachineBlock.
        this.machineType = this.blockEntities.register("machine", () -> BlockEntityType.Builder.of(
                (pos, state) -> new MachineBlockEntity(((MachineBlock) state.getBlock()).blockEntityType(), pos, state),
                machineBlocks.stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
        for (String id : machineIds) {
            registerMachine(modId, id);
        }
    }

    private void registerMachine(String modId, String id) {
        MachineSpec spec = MachineSpec.standard(modId, id);
        specs.put(id, spec);
        // The spec is captured in the supplier, so the block built later holds the same instance
        // that is stored in specs.
        DeferredBlock<MachineBlock> block = blocks.register(id, () -> {
            BlockBehaviour.Properties properties = BlockBehaviour.Properties.of()
                    .strength(3.5F)
                    .requiresCorrectToolForDrops();
            if (NON_OCCLUDING_MACHINE_MODULES.contains(modId)) {
                properties.noOcclusion();
            }
            // The block gets the holder rather than the type because the type does not exist yet
            // when this supplier runs.
            return new MachineBlock(properties, spec, machineType);
        });
        machineBlocks.add(block);
        blocksById.put(id, block);
        // block.get() runs inside the item factory, so it resolves only when items are created,
        // after the block exists.
        DeferredItem<BlockItem> item = items.registerItem(id, properties -> new BlockItem(block.get(), properties));
        creativeRegistry.include(item);
    }

    public Map<String, MachineSpec> specs() {
        // Returns an immutable copy, so callers cannot change the registry's map, but the copy
        // does not keep the insertion order.
        return Map.copyOf(specs);
    }

    public DeferredHolder<BlockEntityType<?>, BlockEntityType<MachineBlockEntity>> blockEntityType() {
        return machineType;
    }

    public DeferredBlock<MachineBlock> block(String id) {
        DeferredBlock<MachineBlock> block = blocksById.get(id);
        // Only ids passed to the constructor are known; any other id throws instead of returning
        // null.
        if (block == null) {
            throw new IllegalArgumentException("Unknown machine " + id);
        }
        return block;
    }

    public void register(IEventBus bus) {
        blocks.register(bus);
        items.register(bus);
        blockEntities.register(bus);
        // The listener is added here, so capabilities are registered only for a registry whose
        // register(bus) was called.
        bus.addListener(this::registerCapabilities);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // All three capabilities are bound to the one shared type, so every machine block exposes
        // them. Items and fluids pass the side through, while energy ignores it.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, machineType.get(),
                (MachineBlockEntity machine, Direction side) -> machine.itemHandler(side));
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, machineType.get(),
                (MachineBlockEntity machine, Direction side) -> machine.energy());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, machineType.get(),
                (MachineBlockEntity machine, Direction side) -> machine.fluidHandler(side));
    }
}
