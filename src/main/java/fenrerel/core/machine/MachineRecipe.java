/*
 * Defines a data-driven recipe for a named machine: one ingredient with a count, an optional fluid
 * input, an item output, a duration and energy per tick. CODEC reads it from data files and
 * STREAM_CODEC sends it over the network. Both build it through the compact constructor, so
 * invalid values fail while decoding. It implements the vanilla Recipe interface, but that
 * interface's matches always returns false, so recipes are found through the three-argument
 * matches with a machine id, stack and fluid.
 */
package fenrerel.core.machine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public record MachineRecipe(ResourceLocation machine, Ingredient input, int inputCount, ItemStack output, int duration,
        int energyPerTick, FluidStack fluidInput) implements Recipe<RecipeInput> {
    /**
     * Missing fields take defaults: input_count 1, duration 200, energy_per_tick 20 and
     * fluid_input empty. An empty ingredient is rejected.
     */
    public static final MapCodec<MachineRecipe> CODEC = RecordCodecBuilder
            .mapCodec(instance -> instance.group(
                    ResourceLocation.CODEC.fieldOf("machine").forGetter(MachineRecipe::machine),
                    Ingredient.CODEC_NONEMPTY.fieldOf("input").forGetter(MachineRecipe::input),
                    Codec.INT.optionalFieldOf("input_count", 1).forGetter(MachineRecipe::inputCount),
                    ItemStack.CODEC.fieldOf("output").forGetter(MachineRecipe::output),
                    Codec.INT.optionalFieldOf("duration", 200).forGetter(MachineRecipe::duration),
                    Codec.INT.optionalFieldOf("energy_per_tick", 20).forGetter(MachineRecipe::energyPerTick),
                    FluidStack.OPTIONAL_CODEC.optionalFieldOf("fluid_input", FluidStack.EMPTY)
                            .forGetter(MachineRecipe::fluidInput)).apply(instance, MachineRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, MachineRecipe> STREAM_CODEC = StreamCodec.of(
            MachineRecipe::encode, MachineRecipe::decode);

    public MachineRecipe {
        // Unlike a process plan, an item output is required here, and inputCount must be at least
        // 1. An energyPerTick of 0 is allowed.
        if (inputCount <= 0 || duration <= 0 || energyPerTick < 0 || output.isEmpty()) {
            throw new IllegalArgumentException("Invalid machine recipe for " + machine);
        }
        output = output.copy();
        fluidInput = fluidInput.copy();
    }

    /**
     * Example: with inputCount 2 and fluidInput 100 mB water, a stack of 3 matching items plus 250
     * mB water matches. A single item, or lava, fails. The fluid must also have the same
     * components. When fluidInput is empty, the fluid argument is not checked at all.
     */
    public boolean matches(ResourceLocation machineId, ItemStack stack, FluidStack fluid) {
        return this.machine.equals(machineId)
                && stack.getCount() >= this.inputCount
                && this.input.test(stack)
                && (this.fluidInput.isEmpty()
                        || (FluidStack.isSameFluidSameComponents(this.fluidInput, fluid)
                                && fluid.getAmount() >= this.fluidInput.getAmount()));
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        // Always false, so the generic recipe lookup never selects these recipes and callers must
        // use the three-argument matches.
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        // Returns a copy each time, so callers cannot alter the stored output.
        return this.output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return this.output.copy();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Lists only the item ingredient, so inputCount and the fluid input do not appear here.
        NonNullList<Ingredient> ingredients = NonNullList.create();
        ingredients.add(this.input);
        return ingredients;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return MachineRegistries.MACHINE_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return MachineRegistries.MACHINE_RECIPE_TYPE.get();
    }

    /**
     * The field order written here must match the order decode reads back.
     */
    private static void encode(RegistryFriendlyByteBuf buffer, MachineRecipe recipe) {
        ResourceLocation.STREAM_CODEC.encode(buffer, recipe.machine);
        Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, recipe.input);
        ByteBufCodecs.VAR_INT.encode(buffer, recipe.inputCount);
        ItemStack.STREAM_CODEC.encode(buffer, recipe.output);
        ByteBufCodecs.VAR_INT.encode(buffer, recipe.duration);
        ByteBufCodecs.VAR_INT.encode(buffer, recipe.energyPerTick);
        FluidStack.OPTIONAL_STREAM_CODEC.encode(buffer, recipe.fluidInput);
    }

    private static MachineRecipe decode(RegistryFriendlyByteBuf buffer) {
        // The arguments are read in encode's order, and the constructor validates the received
        // values.
        return new MachineRecipe(
                ResourceLocation.STREAM_CODEC.decode(buffer),
                Ingredient.CONTENTS_STREAM_CODEC.decode(buffer),
                ByteBufCodecs.VAR_INT.decode(buffer),
                ItemStack.STREAM_CODEC.decode(buffer),
                ByteBufCodecs.VAR_INT.decode(buffer),
                ByteBufCodecs.VAR_INT.decode(buffer),
                FluidStack.OPTIONAL_STREAM_CODEC.decode(buffer));
    }

    public static final class Serializer implements RecipeSerializer<MachineRecipe> {
        @Override
        public MapCodec<MachineRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, MachineRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
