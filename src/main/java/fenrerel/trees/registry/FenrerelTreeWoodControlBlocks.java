/*
 * Defines door, trapdoor, pressure plate and button blocks that keep vanilla behaviour and also
 * implement Forestry's IWoodTyped, so each block carries the wood type it was built with. Each
 * constructor passes BlockSetType.OAK to the vanilla superclass, so sounds and open or press rules
 * follow the oak set, while the caller supplies the wood type and block properties. Every block
 * reports a fixed WoodBlockKind and reports itself as not fireproof. Constructors are
 * package-private, so only code in this package can create these blocks.
 */
package fenrerel.trees.registry;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;
import forestry.arboriculture.wood.IWoodTyped;

import java.util.Objects;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * Only holds the four nested block classes; the private constructor keeps it from being
 * instantiated.
 */
class FenrerelTreeWoodControlBlocks {
	private FenrerelTreeWoodControlBlocks() {
	}

	static final class Door extends DoorBlock implements IWoodTyped {
		private final IWoodType woodType;

		Door(IWoodType woodType, BlockBehaviour.Properties properties) {
			// The set type is always oak, whatever the wood type, so two doors of different woods
			// sound and behave alike.
			super(BlockSetType.OAK, properties);
			// A null wood type fails at construction with a NullPointerException whose message is
			// "woodType", not later when getWoodType is read.
			this.woodType = Objects.requireNonNull(woodType, "woodType");
		}

		@Override
		public WoodBlockKind getBlockKind() {
			return WoodBlockKind.DOOR;
		}

		@Override
		public boolean isFireproof() {
			// Hard-coded false for every wood type, including one whose own data might say
			// otherwise.
			return false;
		}

		@Override
		public IWoodType getWoodType() {
			return woodType;
		}
	}

	static final class Trapdoor extends TrapDoorBlock implements IWoodTyped {
		private final IWoodType woodType;

		Trapdoor(IWoodType woodType, BlockBehaviour.Properties properties) {
			super(BlockSetType.OAK, properties);
			this.woodType = Objects.requireNonNull(woodType, "woodType");
		}

		@Override
		public WoodBlockKind getBlockKind() {
			return WoodBlockKind.TRAPDOOR;
		}

		@Override
		public boolean isFireproof() {
			return false;
		}

		@Override
		public IWoodType getWoodType() {
			return woodType;
		}
	}

	static final class PressurePlate extends PressurePlateBlock implements IWoodTyped {
		private final IWoodType woodType;

		PressurePlate(IWoodType woodType, BlockBehaviour.Properties properties) {
			super(BlockSetType.OAK, properties);
			this.woodType = Objects.requireNonNull(woodType, "woodType");
		}

		@Override
		public WoodBlockKind getBlockKind() {
			return WoodBlockKind.PRESSURE_PLATE;
		}

		@Override
		public boolean isFireproof() {
			return false;
		}

		@Override
		public IWoodType getWoodType() {
			return woodType;
		}
	}

	static final class Button extends ButtonBlock implements IWoodTyped {
		private final IWoodType woodType;

		Button(IWoodType woodType, BlockBehaviour.Properties properties) {
			// The 30 is the number of ticks the button stays pressed, which is 1.5 seconds at 20
			// ticks per second.
			super(BlockSetType.OAK, 30, properties);
			this.woodType = Objects.requireNonNull(woodType, "woodType");
		}

		@Override
		public WoodBlockKind getBlockKind() {
			return WoodBlockKind.BUTTON;
		}

		@Override
		public boolean isFireproof() {
			return false;
		}

		@Override
		public IWoodType getWoodType() {
			return woodType;
		}
	}
}
