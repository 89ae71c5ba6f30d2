// Stand-in for Forestry's BreedingTracker (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import com.mojang.authlib.GameProfile;

import forestry.api.core.genetics.IBreedingTracker;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.ISpecies;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Discovered species and mutations of one species type for one player (or the common tracker). */
public class BreedingTracker implements IBreedingTracker {
	private final ResourceLocation typeId;
	private final Set<ResourceLocation> species = new LinkedHashSet<>();
	private final Set<String> mutations = new LinkedHashSet<>();
	@Nullable
	private Level level;
	@Nullable
	private GameProfile username;

	public BreedingTracker(ResourceLocation typeId) {
		this.typeId = typeId;
	}

	public ResourceLocation getTypeId() {
		return typeId;
	}

	@Override
	public void registerSpecies(ISpecies<?> value) {
		species.add(value.id());
	}

	@Override
	public boolean isDiscovered(ISpecies<?> value) {
		return species.contains(value.id());
	}

	@Override
	public Collection<ResourceLocation> getDiscoveredSpecies() {
		return Set.copyOf(species);
	}

	@Override
	public void registerMutation(IMutation<?> mutation) {
		mutations.add(key(mutation));
		registerSpecies(mutation.getResult());
	}

	@Override
	public boolean isDiscovered(IMutation<?> mutation) {
		return mutations.contains(key(mutation));
	}

	private static String key(IMutation<?> mutation) {
		return mutation.getFirstParent().id() + "+" + mutation.getSecondParent().id() + ">" + mutation.getResult().id();
	}

	public void setLevel(@Nullable Level level) {
		this.level = level;
	}

	@Nullable
	public Level getLevel() {
		return level;
	}

	public void setUsername(@Nullable GameProfile username) {
		this.username = username;
	}

	@Nullable
	public GameProfile getUsername() {
		return username;
	}

	public void load(CompoundTag nbt) {
		species.clear();
		mutations.clear();
		ListTag speciesList = nbt.getList("Species", Tag.TAG_STRING);
		for (int i = 0; i < speciesList.size(); i++) {
			species.add(ResourceLocation.parse(speciesList.getString(i)));
		}
		ListTag mutationList = nbt.getList("Mutations", Tag.TAG_STRING);
		for (int i = 0; i < mutationList.size(); i++) {
			mutations.add(mutationList.getString(i));
		}
	}

	public CompoundTag save(CompoundTag nbt) {
		ListTag speciesList = new ListTag();
		species.forEach(id -> speciesList.add(StringTag.valueOf(id.toString())));
		ListTag mutationList = new ListTag();
		mutations.forEach(key -> mutationList.add(StringTag.valueOf(key)));
		nbt.put("Species", speciesList);
		nbt.put("Mutations", mutationList);
		return nbt;
	}
}
