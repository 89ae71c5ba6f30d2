// Stand-in for Forestry's genetic manager (not the real library): only what this project calls.
package forestry.apiimpl;

import forestry.api.core.genetics.ISpeciesType;
import forestry.api.genetics.IFlowerType;
import forestry.api.genetics.IGeneticManager;
import forestry.core.engine.genetics.GeneticRegistries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** The species types the plugin host built, by id. */
public final class GeneticManager implements IGeneticManager {
	public static final GeneticManager INSTANCE = new GeneticManager();

	private final Map<ResourceLocation, ISpeciesType<?, ?>> types = new LinkedHashMap<>();

	private GeneticManager() {
	}

	public synchronized void registerSpeciesType(ISpeciesType<?, ?> type) {
		if (types.putIfAbsent(type.id(), type) != null) {
			throw new IllegalStateException("Duplicate species type " + type.id());
		}
	}

	@Override
	public ISpeciesType<?, ?> getSpeciesType(ResourceLocation id) {
		ISpeciesType<?, ?> type = types.get(id);
		if (type == null) {
			throw new IllegalStateException("Unknown species type " + id + " (known: " + types.keySet() + ")");
		}
		return type;
	}

	@Override
	public <T extends ISpeciesType<?, ?>> T getSpeciesType(ResourceLocation id, Class<T> typeClass) {
		ISpeciesType<?, ?> type = getSpeciesType(id);
		if (!typeClass.isInstance(type)) {
			throw new IllegalStateException("Species type " + id + " is not a " + typeClass.getName());
		}
		return typeClass.cast(type);
	}

	@Override
	@Nullable
	public ISpeciesType<?, ?> getSpeciesTypeSafe(ResourceLocation id) {
		return types.get(id);
	}

	@Override
	public Collection<ISpeciesType<?, ?>> getSpeciesTypes() {
		return List.copyOf(types.values());
	}

	@Override
	@Nullable
	public IFlowerType getFlowerType(ResourceLocation id) {
		return GeneticRegistries.get("flower_type", id) instanceof IFlowerType type ? type : null;
	}
}
