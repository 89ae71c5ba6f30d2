/*
 * Supplies Jade block tooltips for machines in two halves. On the server, appendServerData reads a
 * MachineBlockEntity and writes several values into the tag: its diagnosed state, progress,
 * energy, three tanks and an optional reagent charge. On the client, appendTooltip reads those
 * same keys back and builds a coloured status line, then one line per non-empty tank and an
 * optional reagent line. The two halves share nothing but the key names, so a key renamed or added
 * on one side must change on the other too. One provider instance is registered for both roles
 * under one UID.
 */
package fenrerel.genetics.integration.jade;

import fenrerel.core.machine.MachineBlock;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessHandler;
import fenrerel.core.machine.MachineProcessRegistry;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.data.LaboratoryChargeData;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Compact Jade provider. The server reads the live machine and the client
 * renders a compact status tooltip.
 */
@WailaPlugin
public final class GeneticsJadePlugin implements IWailaPlugin {
	/**
	 * The same UID identifies the provider in both the server-data and the client-component
	 * registrations.
	 */
	private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("binniegenetics", "machine_state");
	/**
	 * Every key written here carries this prefix, which keeps it apart from any other keys in the
	 * same tag.
	 */
	private static final String DATA_PREFIX = "fenrerel_genetics_";
	/**
	 * One stateless instance serves as both the data provider and the tooltip component.
	 */
	private static final MachineStateProvider PROVIDER = new MachineStateProvider();

	@Override
	public void register(final IWailaCommonRegistration registration) {
		// Data is registered by block-entity class while the tooltip is registered by block class,
		// so appendTooltip must cope with a MachineBlock whose tag holds none of these keys.
		registration.registerBlockDataProvider(PROVIDER, MachineBlockEntity.class);
	}

	@Override
	public void registerClient(final IWailaClientRegistration registration) {
		registration.registerBlockComponent(PROVIDER, MachineBlock.class);
	}

	/** Combined reusable component + server-data provider for machines. */
	private static final class MachineStateProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
		@Override
		public ResourceLocation getUid() {
			return UID;
		}

		@Override
		public void appendServerData(final CompoundTag data, final BlockAccessor accessor) {
			// Other block entities write nothing, so the "present" key stays absent and the client
			// draws no lines.
			if (!(accessor.getBlockEntity() instanceof final MachineBlockEntity machine)) {
				return;
			}
			// Missing integer keys read back as 0, so this flag is what tells the client that real
			// data was written.
			data.putBoolean(DATA_PREFIX + "present", true);
			data.putString(DATA_PREFIX + "state", diagnosticState(accessor, machine));
			data.putInt(DATA_PREFIX + "progress", machine.progress());
			data.putInt(DATA_PREFIX + "max_progress", machine.maxProgress());
			data.putInt(DATA_PREFIX + "energy", machine.energy().getEnergyStored());
			data.putInt(DATA_PREFIX + "max_energy", machine.energy().getMaxEnergyStored());
			writeTank(data, "primary", machine.tank());
			writeTank(data, "secondary", machine.secondaryTank());
			writeTank(data, "output", machine.outputTank());
			// Reagent keys are written only for machine ids with a nonzero requirement, which is
			// why the client tests for them with contains.
			writeReagent(data, machine);
		}

		@Override
		public void appendTooltip(final ITooltip tooltip, final BlockAccessor accessor, final IPluginConfig config) {
			final var data = accessor.getServerData();
			if (!data.getBoolean(DATA_PREFIX + "present")) {
				return;
			}
			final var progress = data.getInt(DATA_PREFIX + "progress");
			final var maxProgress = data.getInt(DATA_PREFIX + "max_progress");
			final var state = data.getString(DATA_PREFIX + "state");
			// The state string picks both the translation key (for example "blocked" gives
			// "jade.binniegenetics.compact_blocked") and the colour.
			final var status = Component.translatable("jade.binniegenetics.compact_" + state).withStyle(stateColor(state));
			// Progress is shown only when maxProgress is positive, which avoids dividing by zero.
			// Integer division truncates and the result is capped: 1 of 3 gives 33, and 250 of 200
			// gives 125, shown as 100.
			if (maxProgress > 0) {
				status.append(Component.translatable(
						"jade.binniegenetics.compact_progress",
						Math.min(100, progress * 100 / maxProgress)
				).withStyle(ChatFormatting.AQUA));
			}
			status.append(Component.translatable(
					"jade.binniegenetics.compact_energy",
					compact(data.getInt(DATA_PREFIX + "energy")),
					compact(data.getInt(DATA_PREFIX + "max_energy"))
			).withStyle(ChatFormatting.GOLD));
			// State, progress and energy share this one line, and the tanks and reagent each
			// follow on a line of their own.
			tooltip.add(status);
			appendTank(tooltip, data, "primary", "jade.binniegenetics.primary_short");
			appendTank(tooltip, data, "secondary", "jade.binniegenetics.secondary_short");
			appendTank(tooltip, data, "output", "jade.binniegenetics.output_short");
			// contains is used instead of a presence flag because these keys are written only for
			// some machines.
			if (data.contains(DATA_PREFIX + "reagent_charge")) {
				tooltip.add(Component.translatable(
						"jade.binniegenetics.compact_reagent",
						compact(data.getInt(DATA_PREFIX + "reagent_charge")),
						compact(data.getInt(DATA_PREFIX + "reagent_capacity")),
						compact(data.getInt(DATA_PREFIX + "reagent_needed"))
				).withStyle(ChatFormatting.LIGHT_PURPLE));
			}
		}

		/**
		 * With no active process the state is "idle", and with no handler registered for the spec
		 * id it is "active". Otherwise a fresh plan is built from the live level and machine. An
		 * empty plan gives "inputs_changed", and a present plan gives "running" or "blocked"
		 * depending on canProgress. Any RuntimeException from the handler becomes "blocked"
		 * instead of reaching the tooltip.
		 */
		private static String diagnosticState(final BlockAccessor accessor, final MachineBlockEntity machine) {
			if (machine.activeProcess() == null) {
				return "idle";
			}
			final MachineProcessHandler handler = MachineProcessRegistry.get(machine.spec().id());
			if (handler == null) {
				return "active";
			}
			try {
				return handler.createPlan(accessor.getLevel(), machine)
						.map(plan -> handler.canProgress(accessor.getLevel(), machine, plan) ? "running" : "blocked")
						.orElse("inputs_changed");
			}
			catch (final RuntimeException ignored) {
				return "blocked";
			}
		}

		private static void writeTank(final CompoundTag data, final String id, final FluidTank tank) {
			final var stack = tank.getFluid();
			// The fluid name is resolved to a plain string on the server, and an empty string
			// marks an empty tank for appendTank.
			data.putString(DATA_PREFIX + id + "_fluid", stack.isEmpty() ? "" : stack.getHoverName().getString());
			data.putInt(DATA_PREFIX + id + "_amount", tank.getFluidAmount());
			data.putInt(DATA_PREFIX + id + "_capacity", tank.getCapacity());
		}

		private static void appendTank(final ITooltip tooltip, final CompoundTag data, final String id, final String labelKey) {
			final var amount = data.getInt(DATA_PREFIX + id + "_amount");
			final var capacity = data.getInt(DATA_PREFIX + id + "_capacity");
			final var fluid = data.getString(DATA_PREFIX + id + "_fluid");
			// An empty name means an empty tank or no data, and that tank gets no line.
			if (fluid.isEmpty()) {
				return;
			}
			tooltip.add(Component.translatable(
					"jade.binniegenetics.compact_tank",
					Component.translatable(labelKey),
					fluid,
					compact(amount),
					compact(capacity)
			).withStyle(id.equals("output") ? ChatFormatting.GREEN : ChatFormatting.BLUE));
		}

		private static ChatFormatting stateColor(final String state) {
			return switch (state) {
				case "running" -> ChatFormatting.GREEN;
				case "active" -> ChatFormatting.AQUA;
				case "blocked", "inputs_changed" -> ChatFormatting.RED;
				// "idle" and any state not listed fall through to gray.
				default -> ChatFormatting.GRAY;
			};
		}

		/**
		 * Only exact multiples are shortened: 2_000_000 gives "2M", 16_000 gives "16k" and 2_500
		 * stays "2500". 1_500_000 is not a whole number of millions, so it becomes "1500k".
		 */
		private static String compact(final int value) {
			if (value >= 1_000_000 && value % 1_000_000 == 0) {
				return value / 1_000_000 + "M";
			}
			if (value >= 1_000 && value % 1_000 == 0) {
				return value / 1_000 + "k";
			}
			return Integer.toString(value);
		}

		private static void writeReagent(final CompoundTag data, final MachineBlockEntity machine) {
			// Expose just the consumable attached to this machine's work, not every stack in the menu.
			final var needed = switch (machine.spec().id().getPath()) {
				case "genepool" -> 2_500;
				case "analyser" -> 6_000;
				case "isolator" -> 5_000;
				case "sequencer", "polymeriser" -> 4_000;
				default -> 0;
			};
			if (needed == 0) {
				return;
			}
			// The polymeriser keeps its consumable in slot 1, and every other listed machine keeps
			// it in slot 2.
			final var slot = machine.spec().id().getPath().equals("polymeriser") ? 1 : 2;
			final var stack = machine.inventory().getStackInSlot(slot);
			final var charge = stack.get(FenrerelDataComponents.LABORATORY_CHARGE);
			// An empty slot reports 0 and a stack with no charge component counts as FULL. Any
			// other stack reports its stored milliCharge.
			data.putInt(DATA_PREFIX + "reagent_charge", stack.isEmpty() ? 0 : charge == null ? LaboratoryChargeData.FULL : charge.milliCharge());
			data.putInt(DATA_PREFIX + "reagent_capacity", LaboratoryChargeData.FULL);
			data.putInt(DATA_PREFIX + "reagent_needed", needed);
		}
	}
}
