// Stand-in for Forestry's BreedingTracker (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import com.mojang.authlib.GameProfile;

import forestry.api.core.genetics.IBreedingTracker;
import forestry.api.core.genetics.ISpecies;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Discovered species of one species type for one player (or the common tracker). */
public class BreedingTracker implements IBreedingTracker {
	private final Set<ResourceLocation> species = new LinkedHashSet<>();

	public BreedingTracker(ResourceLocation typeId) {
	}

	@Override
	public void registerSpecies(ISpecies<?> value) {
		species.add(value.id());
	}

	@Override
	public Collection<ResourceLocation> getDiscoveredSpecies() {
		return Set.copyOf(species);
	}

	/** The tracker's world and owner are not read by this project. */
	public void setLevel(@Nullable Level level) {
	}

	public void setUsername(@Nullable GameProfile username) {
	}

	public void load(CompoundTag nbt) {
		species.clear();
		ListTag speciesList = nbt.getList("Species", Tag.TAG_STRING);
		for (int i = 0; i < speciesList.size(); i++) {
			species.add(ResourceLocation.parse(speciesList.getString(i)));
		}
	}
}
