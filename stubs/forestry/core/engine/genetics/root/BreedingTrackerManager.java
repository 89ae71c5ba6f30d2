// Stand-in for Forestry's BreedingTrackerManager (not the real library): only what this project calls.
package forestry.core.engine.genetics.root;

import com.mojang.authlib.GameProfile;

import forestry.api.core.genetics.IBreedingTracker;
import forestry.api.core.genetics.ISpeciesType;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** One tracker per (species type, tracker file) kept for the game's lifetime. */
public final class BreedingTrackerManager {
	public static final BreedingTrackerManager INSTANCE = new BreedingTrackerManager();

	private final Map<String, IBreedingTracker> trackers = new HashMap<>();

	private BreedingTrackerManager() {
	}

	public synchronized IBreedingTracker getTracker(ISpeciesType<?, ?> type, LevelAccessor level, @Nullable GameProfile profile) {
		String file = type.id() + "/" + type.getBreedingTrackerFile(profile);
		IBreedingTracker tracker = trackers.computeIfAbsent(file, key -> type.createBreedingTracker());
		type.initializeBreedingTracker(tracker, level instanceof Level world ? world : null, profile);
		return tracker;
	}
}
