/*
 * Implements the knowledge tablets, whose behaviour is fixed at construction by a mode, an
 * interface type and an optional species-type filter. Using one on the server builds a
 * GeneticKnowledgeData snapshot from one of three sources: the complete gene catalog, the
 * registered defaults merged with everything the tracker knows, or the player's own entry. With a
 * filter, it first copies the player's discovered species of that type into the tracker. It then
 * stores the snapshot on the stack and opens GeneticKnowledgeMenu. The same settings and snapshot
 * go into the opening buffer in a fixed order, which the reading side must follow exactly.
 */
package fenrerel.genetics.item;

import fenrerel.core.forestry.ForestryModules;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.data.GeneticKnowledgeData;
import fenrerel.genetics.data.GeneticSpeciesDiscovery;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.tracking.GeneticKnowledgeCatalog;
import fenrerel.genetics.tracking.GeneticKnowledgeSavedData;

import forestry.api.core.genetics.ForestrySpeciesTypes;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * One configurable item covers the register and database tablets.
 * The chosen mode is serialized into the opening menu, so a single menu
 * class serves every tablet type.
 */
public final class GeneticKnowledgeItem extends Item {
	private final GeneticKnowledgeMenu.Mode mode;
	private final GeneticKnowledgeMenu.InterfaceType interfaceType;
	/**
	 * Null when the tablet has no species-type filter, and passed as is to filterSpeciesType and
	 * to the menu.
	 */
	private final @Nullable ResourceLocation speciesTypeFilter;

	public GeneticKnowledgeItem(final Properties properties, final GeneticKnowledgeMenu.Mode mode) {
		// The interface is derived from the mode, and the tablet has no filter.
		this(properties, mode, defaultInterface(mode), null);
	}

	public GeneticKnowledgeItem(
			final Properties properties,
			final GeneticKnowledgeMenu.Mode mode,
			final ResourceLocation speciesTypeFilter
	) {
		// A filtered tablet always uses the species-database interface, whatever the mode.
		this(properties, mode, GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE, speciesTypeFilter);
	}

	public GeneticKnowledgeItem(
			final Properties properties,
			final GeneticKnowledgeMenu.Mode mode,
			final GeneticKnowledgeMenu.InterfaceType interfaceType,
			final @Nullable ResourceLocation speciesTypeFilter
	) {
		// Forces a stack size of one, whatever the given properties say, because each stack
		// carries its own knowledge snapshot.
		super(properties.stacksTo(1));
		this.mode = mode;
		this.interfaceType = interfaceType;
		this.speciesTypeFilter = speciesTypeFilter;
	}

	private static GeneticKnowledgeMenu.InterfaceType defaultInterface(final GeneticKnowledgeMenu.Mode mode) {
		// ANALYST is tested first, so it wins even if that mode also reports isRegistry.
		if (mode == GeneticKnowledgeMenu.Mode.ANALYST) {
			return GeneticKnowledgeMenu.InterfaceType.ANALYST;
		}
		if (mode.isRegistry()) {
			return GeneticKnowledgeMenu.InterfaceType.REGISTRY;
		}
		return GeneticKnowledgeMenu.InterfaceType.GENE_DATABASE;
	}

	public GeneticKnowledgeMenu.Mode mode() {
		return this.mode;
	}

	public GeneticKnowledgeMenu.InterfaceType interfaceType() {
		return this.interfaceType;
	}

	public @Nullable ResourceLocation speciesTypeFilter() {
		return this.speciesTypeFilter;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
		final var stack = player.getItemInHand(hand);
		// Only the server builds data and opens the menu, while the client just returns the sided
		// success result.
		if (player instanceof final ServerPlayer serverPlayer) {
			this.open(serverPlayer, stack, hand == InteractionHand.MAIN_HAND);
		}
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
	}

	public void open(final ServerPlayer serverPlayer, final ItemStack stack, final boolean mainHand) {
		// A butterfly-filtered tablet refuses to open when the butterfly module is absent. The
		// refusal is shown as an action-bar message and happens before any data is read or the
		// stack is changed.
		if (ForestrySpeciesTypes.BUTTERFLY.equals(this.speciesTypeFilter) && !ForestryModules.butterfliesLoaded()) {
			serverPlayer.displayClientMessage(
					Component.translatable("message.binniegenetics.butterflies_unavailable"),
					true
			);
			return;
		}
		final var tracker = GeneticKnowledgeSavedData.get(serverPlayer.serverLevel());
		GeneticKnowledgeData known;
		// The sources are checked in order: the full gene catalog for that mode and interface,
		// then master tablets (defaults plus all tracked knowledge), then the player's own record.
		if (this.mode.exposesCompleteGeneCatalog(this.interfaceType)) {
			known = GeneticKnowledgeCatalog.masterGeneDatabase();
		} else if (this.mode.master()) {
			known = GeneticKnowledgeCatalog.registeredDefaults().merge(tracker.allKnown());
		} else {
			known = tracker.get(serverPlayer.getUUID());
		}
		// This runs for every filtered tablet, master ones included. Each species discovered in
		// the breeding tracker is recorded for this player, and the refreshed player entry is
		// merged into whatever source was chosen.
		if (this.speciesTypeFilter != null) {
			final var breedingTracker = GeneticOrganismAdapters.get(this.speciesTypeFilter)
					.speciesType()
					.getBreedingTracker(serverPlayer.serverLevel(), serverPlayer.getGameProfile());
			for (final var species : breedingTracker.getDiscoveredSpecies()) {
				tracker.discoverSpecies(
						serverPlayer.getUUID(), new GeneticSpeciesDiscovery(this.speciesTypeFilter, species)
				);
			}
			known = known.merge(tracker.get(serverPlayer.getUUID()));
		}
		final var snapshot = known.filterSpeciesType(this.speciesTypeFilter);
		// Storing the snapshot on the stack is what the hover text counts, so the tooltip reflects
		// the last opening.
		stack.set(FenrerelDataComponents.GENETIC_KNOWLEDGE.get(), snapshot);
		serverPlayer.openMenu(
				new SimpleMenuProvider(
						(id, inventory, menuPlayer) -> new GeneticKnowledgeMenu(
								id,
								inventory,
								snapshot,
								this.mode,
								this.interfaceType,
								this.speciesTypeFilter,
								mainHand
						),
						stack.getHoverName()
				),
				(Consumer<RegistryFriendlyByteBuf>) buffer -> {
					// Write order is mode, interface type, a filter-present flag followed by the
					// filter if set, the hand flag, then the snapshot.
					buffer.writeEnum(this.mode);
					buffer.writeEnum(this.interfaceType);
					buffer.writeBoolean(this.speciesTypeFilter != null);
					if (this.speciesTypeFilter != null) {
						buffer.writeResourceLocation(this.speciesTypeFilter);
					}
					buffer.writeBoolean(mainHand);
					GeneticKnowledgeData.STREAM_CODEC.encode(buffer, snapshot);
				}
		);
	}

	@Override
	public void appendHoverText(
			final ItemStack stack,
			final TooltipContext context,
			final List<Component> lines,
			final TooltipFlag flag
	) {
		// A tablet that was never opened has no component and shows zero species and zero genes.
		final var data = stack.getOrDefault(FenrerelDataComponents.GENETIC_KNOWLEDGE.get(), GeneticKnowledgeData.EMPTY);
		lines.add(Component.translatable("tooltip.binniegenetics.knowledge.species", data.species().size())
				.withStyle(ChatFormatting.GRAY));
		lines.add(Component.translatable("tooltip.binniegenetics.knowledge.genes", data.genes().size())
				.withStyle(ChatFormatting.GRAY));
		if (this.mode.master()) {
			lines.add(Component.translatable("tooltip.binniegenetics.knowledge.master")
					.withStyle(ChatFormatting.GOLD));
		}
	}
}
