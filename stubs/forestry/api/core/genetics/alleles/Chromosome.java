// Stand-in for Forestry's Chromosome (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import com.mojang.serialization.Codec;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class Chromosome<V> implements IChromosome<V> {
	private final ResourceLocation id;
	private final Codec<V> codec;
	private final Function<V, String> keys;
	@Nullable
	private final IReferenceResolver<?> resolver;

	public Chromosome(ResourceLocation id, Codec<V> codec, Function<V, String> keys, @Nullable IReferenceResolver<?> resolver) {
		this.id = id;
		this.codec = codec;
		this.keys = keys;
		this.resolver = resolver;
	}

	@Override
	public ResourceLocation id() {
		return id;
	}

	@Override
	public Codec<V> valueCodec() {
		return codec;
	}

	@Override
	public String chromosomeTranslationKey() {
		return "chromosome." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	@Override
	@SuppressWarnings("unchecked")
	public String translationKey(Object value) {
		return keys.apply((V) value);
	}

	@Override
	@Nullable
	public Object resolve(V value) {
		return resolver != null && value instanceof ResourceLocation rl ? resolver.get(rl) : value;
	}

	@Override
	public boolean isDominant(V value) {
		return resolver != null && value instanceof ResourceLocation rl && resolver.isDominant(rl);
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
