// Stand-in for Forestry's IBeeListener (not the real library): only what this project calls.
package forestry.api.apiculture;

public interface IBeeListener {
	default void wearOutEquipment(int amount) {
	}

	default void onQueenDeath() {
	}
}
