/*
 * Registers binniecore's item data component types. Each one pairs a Codec used when stacks are
 * saved with a StreamCodec used when they are synced to clients. The record-valued components and
 * the fluid content also enable cacheEncoding, while the four flower integer and boolean
 * components do not. register(bus) attaches the register to the mod bus, after which the holders
 * resolve.
 */
package fenrerel.core.registry;

import fenrerel.core.data.BeverageData;
import fenrerel.core.data.DesignData;
import fenrerel.core.data.GenomeData;
import fenrerel.core.data.VariantData;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticKnowledgeData;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.data.LaboratoryChargeData;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FenrerelDataComponents {
    /**
     * Every component id lands in the binniecore namespace, the genetics ones included, giving ids
     * such as binniecore:genetic_serum. These ids are the keys in saved item data, so stacks saved
     * before a rename no longer match the new id.
     */
    private static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "binniecore");

    /**
     * persistent writes the value with the stack on save, and networkSynchronized sends it to
     * clients. cacheEncoding reuses an earlier encoded result for an equal value, which relies on
     * VariantData having value-based equals and hashCode.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<VariantData>> VARIANT = COMPONENTS.registerComponentType("variant", builder -> builder
            .persistent(VariantData.CODEC)
            .networkSynchronized(VariantData.STREAM_CODEC)
            .cacheEncoding()
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GenomeData>> GENOME = COMPONENTS.registerComponentType("genome", builder -> builder
            .persistent(GenomeData.CODEC)
            .networkSynchronized(GenomeData.STREAM_CODEC)
            .cacheEncoding()
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<DesignData>> DESIGN = COMPONENTS.registerComponentType("design", builder -> builder
            .persistent(DesignData.CODEC)
            .networkSynchronized(DesignData.STREAM_CODEC)
            .cacheEncoding()
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BeverageData>> BEVERAGE = COMPONENTS.registerComponentType("beverage", builder -> builder
            .persistent(BeverageData.CODEC)
            .networkSynchronized(BeverageData.STREAM_CODEC)
            .cacheEncoding()
    );
    /**
     * SimpleFluidContent is NeoForge's component form of a fluid stack, so a container's fluid and
     * amount are saved and synced as one value.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SimpleFluidContent>> FLUID_CONTENT = COMPONENTS.registerComponentType("fluid_content", builder -> builder
            .persistent(SimpleFluidContent.CODEC)
            .networkSynchronized(SimpleFluidContent.STREAM_CODEC)
            .cacheEncoding()
    );
    /**
     * Plain integers skip cacheEncoding. On the network, VAR_INT sends small values compactly: a
     * generation of 3 takes one byte and 300 takes two.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FLOWER_GENERATION = COMPONENTS.registerComponentType("flower_generation", builder -> builder
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.VAR_INT)
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FLOWER_AGE = COMPONENTS.registerComponentType("flower_age", builder -> builder
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.VAR_INT)
    );
    /**
     * Booleans use Codec.BOOL on disk and a single byte on the network.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FLOWER_WILTED = COMPONENTS.registerComponentType("flower_wilted", builder -> builder
            .persistent(Codec.BOOL)
            .networkSynchronized(ByteBufCodecs.BOOL)
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FLOWER_FLOWERED = COMPONENTS.registerComponentType("flower_flowered", builder -> builder
            .persistent(Codec.BOOL)
            .networkSynchronized(ByteBufCodecs.BOOL)
    );
    /**
     * The genetics component types come from the genetics package but are registered here under
     * the binniecore namespace like the rest.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GeneticAlleleData>> GENETIC_ALLELE = COMPONENTS.registerComponentType("genetic_allele", builder -> builder
            .persistent(GeneticAlleleData.CODEC)
            .networkSynchronized(GeneticAlleleData.STREAM_CODEC)
            .cacheEncoding()
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GeneticSequenceData>> GENETIC_SEQUENCE = COMPONENTS.registerComponentType("genetic_sequence", builder -> builder
            .persistent(GeneticSequenceData.CODEC)
            .networkSynchronized(GeneticSequenceData.STREAM_CODEC)
            .cacheEncoding()
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GeneticSerumData>> GENETIC_SERUM = COMPONENTS.registerComponentType("genetic_serum", builder -> builder
            .persistent(GeneticSerumData.CODEC)
            .networkSynchronized(GeneticSerumData.STREAM_CODEC)
            .cacheEncoding()
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<LaboratoryChargeData>> LABORATORY_CHARGE = COMPONENTS.registerComponentType("laboratory_charge", builder -> builder
            .persistent(LaboratoryChargeData.CODEC)
            .networkSynchronized(LaboratoryChargeData.STREAM_CODEC)
            .cacheEncoding()
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GeneticKnowledgeData>> GENETIC_KNOWLEDGE = COMPONENTS.registerComponentType("genetic_knowledge", builder -> builder
            .persistent(GeneticKnowledgeData.CODEC)
            .networkSynchronized(GeneticKnowledgeData.STREAM_CODEC)
            .cacheEncoding()
    );

    private FenrerelDataComponents() {
    }

    /**
     * If this runs after the mod bus's registry events, every holder above stays unbound, and any
     * get() on them fails.
     */
    public static void register(IEventBus bus) {
        COMPONENTS.register(bus);
    }
}
