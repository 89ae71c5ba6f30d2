// Stand-in for Minecraft's CustomData (not the real library): only what this project calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/** An item's free-form tag data; the tag is copied in and out, so the stored data never changes. */
public final class CustomData {
    public static final Codec<CustomData> CODEC = Codec.of(new Codec.Enc<>() {
        public <T> DataResult<T> encode(CustomData data, DynamicOps<T> ops) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, data.tag));
        }
    }, new Codec.Dec<>() {
        public <T> DataResult<CustomData> decode(DynamicOps<T> ops, T input) {
            // Only a compound decodes here; Minecraft's codec also accepts the tag as an SNBT
            // string.
            return ops.convertTo(NbtOps.INSTANCE, input) instanceof CompoundTag tag
                    ? DataResult.success(new CustomData(tag)) : DataResult.error(() -> "Not a compound: " + input);
        }
    });
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData data && data.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
