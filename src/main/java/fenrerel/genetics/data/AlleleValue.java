/*
 * Wraps each kind of allele value a chromosome can carry (resource id, int, float, boolean,
 * tolerance, integer vector) in a record that serializes through one codec keyed by a "type"
 * string. Decoding reads "type", asks codecFor for that record's codec, then reads the record's
 * own fields. Encoding writes the record's type() tag beside those fields. fromJava goes the other
 * way, turning a live value into the matching record. encodeFor and isValidFor test a record
 * against a chromosome by running the chromosome's own value codec on javaValue().
 */
package fenrerel.genetics.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.alleles.IChromosome;

import net.minecraft.core.Vec3i;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;

/**
 * Stable, species-neutral representation for allele values.
 *
 * <p>The type tag selects the concrete decoder before chromosome metadata is known.</p>
 */
public sealed interface AlleleValue permits AlleleValue.ResourceValue,
        AlleleValue.IntValue,
        AlleleValue.FloatValue,
        AlleleValue.BooleanValue,
        AlleleValue.ToleranceValue,
        AlleleValue.VectorValue {
    /**
     * dispatch merges the "type" tag and the chosen record's fields into one map, so IntValue(3)
     * becomes {"type":"integer","value":3}; codecFor throws for an unknown tag instead of
     * returning a failed result.
     */
    Codec<AlleleValue> CODEC = Codec.STRING.dispatch(
            "type",
            AlleleValue::type,
            AlleleValue::codecFor
    );

    /**
     * Must equal the TYPE constant that codecFor maps back to this same record's codec, or values
     * would not survive a round trip.
     */
    String type();

    /**
     * The boxed value passed to chromosome codecs and to Allele construction; its runtime class is
     * the one fromJava switched on.
     */
    Object javaValue();

    /**
     * A value counts as valid when the chromosome's codec can encode it to NBT without error; the
     * encoded tag itself is discarded.
     */
    default boolean isValidFor(IChromosome<?> chromosome) {
        return encodeFor(chromosome).result().isPresent();
    }

    @SuppressWarnings("unchecked")
    default DataResult<?> encodeFor(IChromosome<?> chromosome) {
        // The unchecked cast lets any boxed value reach the codec; the codec's own cast of a value
        // of the wrong type is turned into a failed DataResult rather than a thrown exception.
        try {
            return ((IChromosome<Object>) chromosome).valueCodec().encodeStart(NbtOps.INSTANCE, javaValue());
        } catch (ClassCastException exception) {
            return DataResult.error(() -> "Allele value type does not match chromosome: " + exception.getMessage());
        }
    }

    /**
     * Cases are checked in order against the runtime class, so Integer 5 becomes IntValue(5),
     * while a Double or Long falls to default and throws; a null value throws NullPointerException
     * because the switch has no null case.
     */
    static AlleleValue fromJava(Object value) {
        return switch (value) {
            case ResourceLocation resource -> new ResourceValue(resource);
            case Integer integer -> new IntValue(integer);
            case Float number -> new FloatValue(number);
            case Boolean bool -> new BooleanValue(bool);
            case ToleranceType tolerance -> new ToleranceValue(tolerance);
            case Vec3i vector -> new VectorValue(vector);
            default -> throw new IllegalArgumentException(
                    "Unsupported allele value type: " + value.getClass().getName()
            );
        };
    }

    /**
     * Maps each tag back to its record codec; a new record type needs a case here, a case in
     * fromJava and an entry in the permits list.
     */
    private static MapCodec<? extends AlleleValue> codecFor(String type) {
        return switch (type) {
            case ResourceValue.TYPE -> ResourceValue.CODEC;
            case IntValue.TYPE -> IntValue.CODEC;
            case FloatValue.TYPE -> FloatValue.CODEC;
            case BooleanValue.TYPE -> BooleanValue.CODEC;
            case ToleranceValue.TYPE -> ToleranceValue.CODEC;
            case VectorValue.TYPE -> VectorValue.CODEC;
            default -> throw new IllegalArgumentException("Unknown allele value type: " + type);
        };
    }

    record ResourceValue(ResourceLocation value) implements AlleleValue {
        static final String TYPE = "resource";
        /**
         * Stored in the usual "namespace:path" string form under "value".
         */
        static final MapCodec<ResourceValue> CODEC = ResourceLocation.CODEC
                .fieldOf("value")
                .xmap(ResourceValue::new, ResourceValue::value);

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public Object javaValue() {
            return value;
        }
    }

    record IntValue(int value) implements AlleleValue {
        static final String TYPE = "integer";
        static final MapCodec<IntValue> CODEC = Codec.INT.fieldOf("value")
                .xmap(IntValue::new, IntValue::value);

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public Object javaValue() {
            return value;
        }
    }

    /**
     * Only a boxed Float maps here; a double would need converting before fromJava.
     */
    record FloatValue(float value) implements AlleleValue {
        static final String TYPE = "float";
        static final MapCodec<FloatValue> CODEC = Codec.FLOAT.fieldOf("value")
                .xmap(FloatValue::new, FloatValue::value);

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public Object javaValue() {
            return value;
        }
    }

    record BooleanValue(boolean value) implements AlleleValue {
        static final String TYPE = "boolean";
        static final MapCodec<BooleanValue> CODEC = Codec.BOOL.fieldOf("value")
                .xmap(BooleanValue::new, BooleanValue::value);

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public Object javaValue() {
            return value;
        }
    }

    record ToleranceValue(ToleranceType value) implements AlleleValue {
        static final String TYPE = "tolerance";
        /**
         * Stored as the enum constant's exact name; valueOf is case-sensitive, and an unknown name
         * becomes a failed DataResult instead of an exception.
         */
        static final MapCodec<ToleranceValue> CODEC = Codec.STRING
                .comapFlatMap(name -> {
                    try {
                        return DataResult.success(new ToleranceValue(ToleranceType.valueOf(name)));
                    } catch (IllegalArgumentException exception) {
                        return DataResult.error(() -> "Unknown tolerance allele: " + name);
                    }
                }, value -> value.value().name())
                .fieldOf("value");

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public Object javaValue() {
            return value;
        }
    }

    record VectorValue(Vec3i value) implements AlleleValue {
        static final String TYPE = "vector";
        /**
         * Flattens the vector into three int fields next to the tag, for example
         * {"type":"vector","x":1,"y":0,"z":-2}.
         */
        static final MapCodec<VectorValue> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.INT.fieldOf("x").forGetter(vector -> vector.value().getX()),
                Codec.INT.fieldOf("y").forGetter(vector -> vector.value().getY()),
                Codec.INT.fieldOf("z").forGetter(vector -> vector.value().getZ())
        ).apply(instance, (x, y, z) -> new VectorValue(new Vec3i(x, y, z))));

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public Object javaValue() {
            return value;
        }
    }
}
