// Stand-in for NeoForge's FluidStack (not the real library): only what this project calls.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** A mutable amount of one fluid with data components. JSON/NBT form: {"id", "amount", "components"?}. */
public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(null, 0, new LinkedHashMap<>());

    /**
     * This stub reads "amount" as any int and "id" as any registered fluid, whereas NeoForge's
     * codec accepts only positive amounts and rejects the empty fluid.
     */
    public static final Codec<FluidStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(s -> BuiltInRegistries.FLUID.getKey(s.getFluid())),
            Codec.INT.fieldOf("amount").forGetter(FluidStack::getAmount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(FluidStack::getComponentsPatch)
    ).apply(instance, FluidStack::fromCodec));

    public static final Codec<FluidStack> OPTIONAL_CODEC = Codec.of(new Codec.Enc<>() {
        @Override
        public <T> DataResult<T> encode(FluidStack input, com.mojang.serialization.DynamicOps<T> ops) {
            return input.isEmpty() ? DataResult.success(ops.createMap(Map.of())) : CODEC.encodeStart(ops, input);
        }
    }, new Codec.Dec<>() {
        @Override
        public <T> DataResult<FluidStack> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            boolean emptyMap = ops.getMapValues(input).result().map(s -> s.findAny().isEmpty()).orElse(false);
            return emptyMap ? DataResult.success(EMPTY) : CODEC.parse(ops, input);
        }
    });

    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public FluidStack decode(RegistryFriendlyByteBuf buf) {
            int amount = buf.readVarInt();
            if (amount <= 0) return EMPTY;
            Fluid fluid = BuiltInRegistries.FLUID.get(ResourceLocation.parse(buf.readUtf()));
            return new FluidStack(fluid, amount, fromPatch(DataComponentPatch.STREAM_CODEC.decode(buf)));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, FluidStack stack) {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
                return;
            }
            buf.writeVarInt(stack.getAmount());
            // NeoForge sends the fluid as a registry holder id, while this stub writes its
            // resource location as a string, so the bytes differ from the library's.
            buf.writeUtf(BuiltInRegistries.FLUID.getKey(stack.getFluid()).toString());
            DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
        }
    };

    @Nullable
    private final Fluid fluid;
    private int amount;
    private final Map<DataComponentType<?>, Object> components;

    public FluidStack(Fluid fluid, int amount) {
        this(fluid, amount, new LinkedHashMap<>());
    }

    private FluidStack(@Nullable Fluid fluid, int amount, Map<DataComponentType<?>, Object> components) {
        this.fluid = fluid;
        this.amount = amount;
        this.components = components;
    }

    private static FluidStack fromCodec(ResourceLocation id, int amount, DataComponentPatch components) {
        return new FluidStack(BuiltInRegistries.FLUID.get(id), amount, fromPatch(components));
    }

    private static Map<DataComponentType<?>, Object> fromPatch(DataComponentPatch patch) {
        Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) e.getValue().ifPresent(v -> map.put(e.getKey(), v));
        return map;
    }

    /** The stack's components as a patch (only set values). */
    @SuppressWarnings("unchecked")
    public DataComponentPatch getComponentsPatch() {
        if (isEmpty() || components.isEmpty()) return DataComponentPatch.EMPTY;
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        components.forEach((type, value) -> builder.set((DataComponentType<Object>) type, value));
        return builder.build();
    }

    public static FluidStack parseOptional(HolderLookup.Provider lookup, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        return OPTIONAL_CODEC.parse(lookup.createSerializationContext(NbtOps.INSTANCE), tag).result().orElse(EMPTY);
    }

    public Tag save(HolderLookup.Provider lookup) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty FluidStack");
        return CODEC.encodeStart(lookup.createSerializationContext(NbtOps.INSTANCE), this).getOrThrow();
    }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    public void setAmount(int amount) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack");
        this.amount = amount;
    }

    public void grow(int added) { setAmount(amount + added); }

    public void shrink(int removed) { setAmount(amount - removed); }

    public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0; }

    public boolean is(Fluid other) { return getFluid() == other; }

    public FluidStack copy() {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount, new LinkedHashMap<>(components));
    }

    public FluidStack copyWithAmount(int newAmount) {
        if (isEmpty()) return EMPTY;
        FluidStack copy = copy();
        copy.setAmount(newAmount);
        return copy;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return (T) components.get(type.get()); }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, @Nullable T value) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack");
        return (T) (value == null ? components.remove(type.get()) : components.put(type.get(), value));
    }

    public String getDescriptionId() { return FluidType.of(getFluid()).getDescriptionId(this); }

    public Component getHoverName() { return Component.translatable(getDescriptionId()); }

    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        if (first.getFluid() != second.getFluid()) return false;
        if (first.isEmpty() && second.isEmpty()) return true;
        return first.components.equals(second.components);
    }

    int componentsHash() { return components.hashCode(); }

    @Override
    public String toString() {
        return isEmpty() ? "FluidStack.EMPTY" : getAmount() + " " + BuiltInRegistries.FLUID.getKey(getFluid());
    }
}
