/*
 * Maps item and machine ids to translation keys held in four fixed tables, built once when the
 * class loads, plus one key built from a tier string. Each lookup returns an empty Optional for an
 * id with no entry, so callers can skip that piece of text. The keys are written out by hand
 * rather than derived from the id. A new item therefore needs its own entry in each table it
 * should appear in.
 */
package fenrerel.core.tooltip;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class LegacyTooltipDescriptions {
    /**
     * Description keys by item id, 26 entries in all. They cover the 18 machines that also have
     * info and tip entries, plus a kit and seven alveary parts. The alveary keys use a dot where
     * the id uses an underscore, so binniebees:alveary_frame maps to
     * tooltip.binniebees.alveary.frame.description, and keys can't be rebuilt from paths.
     */
    private static final Map<ResourceLocation, String> SHIFT_DESCRIPTIONS = Map.ofEntries(
        entry("binniecore", "field_kit", "tooltip.binniecore.field_kit.description"),
        entry("binniebotany", "tileworker", "tooltip.binniebotany.tileworker.description"),
        entry("binniebees", "alveary_frame", "tooltip.binniebees.alveary.frame.description"),
        entry("binniebees", "alveary_lighting", "tooltip.binniebees.alveary.lighting.description"),
        entry("binniebees", "alveary_mutator", "tooltip.binniebees.alveary.mutator.description"),
        entry("binniebees", "alveary_rain_shield", "tooltip.binniebees.alveary.rain_shield.description"),
        entry("binniebees", "alveary_stimulator", "tooltip.binniebees.alveary.stimulator.description"),
        entry("binniebees", "alveary_hatchery", "tooltip.binniebees.alveary.hatchery.description"),
        entry("binniebees", "alveary_transmission", "tooltip.binniebees.alveary.transmission.description"),
        entry("binnietrees", "brewery", "tooltip.binnietrees.brewery.description"),
        entry("binnietrees", "distillery", "tooltip.binnietrees.distillery.description"),
        entry("binnietrees", "press", "tooltip.binnietrees.press.description"),
        entry("binnietrees", "lumbermill", "tooltip.binnietrees.lumbermill.description"),
        entry("binnietrees", "woodworker", "tooltip.binnietrees.woodworker.description"),
        entry("binnietrees", "panelworker", "tooltip.binnietrees.panelworker.description"),
        entry("binnietrees", "glassworker", "tooltip.binnietrees.glassworker.description"),
        entry("binniegenetics", "isolator", "tooltip.binniegenetics.isolator.description"),
        entry("binniegenetics", "sequencer", "tooltip.binniegenetics.sequencer.description"),
        entry("binniegenetics", "polymeriser", "tooltip.binniegenetics.polymeriser.description"),
        entry("binniegenetics", "inoculator", "tooltip.binniegenetics.inoculator.description"),
        entry("binniegenetics", "genepool", "tooltip.binniegenetics.genepool.description"),
        entry("binniegenetics", "laboratory_machine", "tooltip.binniegenetics.laboratory_machine.description"),
        entry("binniegenetics", "analyser", "tooltip.binniegenetics.analyser.description"),
        entry("binniegenetics", "incubator", "tooltip.binniegenetics.incubator.description"),
        entry("binniegenetics", "acclimatiser", "tooltip.binniegenetics.acclimatiser.description"),
        entry("binniegenetics", "splicer", "tooltip.binniegenetics.splicer.description")
    );

    /**
     * Four items whose keys end in .legacy instead of .description. None of these ids appears in
     * the other tables.
     */
    private static final Map<ResourceLocation, String> ALWAYS_VISIBLE_DESCRIPTIONS = Map.ofEntries(
        entry("binniebotany", "mortar", "tooltip.binniebotany.mortar.legacy"),
        entry("binniebees", "master_bee_database", "tooltip.binniebees.master_bee_database.legacy"),
        entry("binnietrees", "master_arborist_database", "tooltip.binnietrees.master_arborist_database.legacy"),
        entry("binnietrees", "master_moth_database", "tooltip.binnietrees.master_moth_database.legacy")
    );

    /**
     * Info keys for the same 18 machine ids as MACHINE_TIPS, in the same order. The two tables
     * differ only in the info or tip prefix, so keeping them in step means editing both.
     */
    private static final Map<ResourceLocation, String> MACHINE_INFO = Map.ofEntries(
        entry("binniebotany", "tileworker", "info.binniebotany.machine.tileworker"),
        entry("binnietrees", "brewery", "info.binnietrees.machine.brewery"),
        entry("binnietrees", "distillery", "info.binnietrees.machine.distillery"),
        entry("binnietrees", "press", "info.binnietrees.machine.press"),
        entry("binnietrees", "lumbermill", "info.binnietrees.machine.lumbermill"),
        entry("binnietrees", "woodworker", "info.binnietrees.machine.woodworker"),
        entry("binnietrees", "panelworker", "info.binnietrees.machine.panelworker"),
        entry("binnietrees", "glassworker", "info.binnietrees.machine.glassworker"),
        entry("binniegenetics", "isolator", "info.binniegenetics.machine.isolator"),
        entry("binniegenetics", "sequencer", "info.binniegenetics.machine.sequencer"),
        entry("binniegenetics", "polymeriser", "info.binniegenetics.machine.polymeriser"),
        entry("binniegenetics", "inoculator", "info.binniegenetics.machine.inoculator"),
        entry("binniegenetics", "genepool", "info.binniegenetics.machine.genepool"),
        entry("binniegenetics", "laboratory_machine", "info.binniegenetics.machine.laboratory_machine"),
        entry("binniegenetics", "analyser", "info.binniegenetics.machine.analyser"),
        entry("binniegenetics", "incubator", "info.binniegenetics.machine.incubator"),
        entry("binniegenetics", "acclimatiser", "info.binniegenetics.machine.acclimatiser"),
        entry("binniegenetics", "splicer", "info.binniegenetics.machine.splicer")
    );

    /**
     * Tip keys. For these entries the machine id equals the item id used in SHIFT_DESCRIPTIONS.
     */
    private static final Map<ResourceLocation, String> MACHINE_TIPS = Map.ofEntries(
        entry("binniebotany", "tileworker", "tip.binniebotany.machine.tileworker"),
        entry("binnietrees", "brewery", "tip.binnietrees.machine.brewery"),
        entry("binnietrees", "distillery", "tip.binnietrees.machine.distillery"),
        entry("binnietrees", "press", "tip.binnietrees.machine.press"),
        entry("binnietrees", "lumbermill", "tip.binnietrees.machine.lumbermill"),
        entry("binnietrees", "woodworker", "tip.binnietrees.machine.woodworker"),
        entry("binnietrees", "panelworker", "tip.binnietrees.machine.panelworker"),
        entry("binnietrees", "glassworker", "tip.binnietrees.machine.glassworker"),
        entry("binniegenetics", "isolator", "tip.binniegenetics.machine.isolator"),
        entry("binniegenetics", "sequencer", "tip.binniegenetics.machine.sequencer"),
        entry("binniegenetics", "polymeriser", "tip.binniegenetics.machine.polymeriser"),
        entry("binniegenetics", "inoculator", "tip.binniegenetics.machine.inoculator"),
        entry("binniegenetics", "genepool", "tip.binniegenetics.machine.genepool"),
        entry("binniegenetics", "laboratory_machine", "tip.binniegenetics.machine.laboratory_machine"),
        entry("binniegenetics", "analyser", "tip.binniegenetics.machine.analyser"),
        entry("binniegenetics", "incubator", "tip.binniegenetics.machine.incubator"),
        entry("binniegenetics", "acclimatiser", "tip.binniegenetics.machine.acclimatiser"),
        entry("binniegenetics", "splicer", "tip.binniegenetics.machine.splicer")
    );

    /**
     * Only static lookups are offered, and the private constructor stops instances.
     */
    private LegacyTooltipDescriptions() {
    }

    /**
     * Looks up by exact namespace and path. binnietrees:press gives
     * tooltip.binnietrees.press.description, while binniecore:press gives empty.
     */
    public static Optional<String> shiftDescription(ResourceLocation itemId) {
        return Optional.ofNullable(SHIFT_DESCRIPTIONS.get(itemId));
    }

    /**
     * binniebotany:mortar gives tooltip.binniebotany.mortar.legacy, while ids from the other
     * tables give empty.
     */
    public static Optional<String> alwaysVisibleDescription(ResourceLocation itemId) {
        return Optional.ofNullable(ALWAYS_VISIBLE_DESCRIPTIONS.get(itemId));
    }

    /**
     * binniegenetics:splicer gives info.binniegenetics.machine.splicer, while binniecore:field_kit
     * gives empty.
     */
    public static Optional<String> machineInfo(ResourceLocation machineId) {
        return Optional.ofNullable(MACHINE_INFO.get(machineId));
    }

    /**
     * binnietrees:brewery gives tip.binnietrees.machine.brewery, while alveary ids give empty.
     */
    public static Optional<String> machineTip(ResourceLocation machineId) {
        return Optional.ofNullable(MACHINE_TIPS.get(machineId));
    }

    /**
     * Builds the key without checking the argument, so any string yields a key. The tier name iron
     * gives tooltip.binniecore.compartment.iron.description, and case is kept, so IRON gives a
     * different key.
     */
    public static String compartmentDescription(String tier) {
        return "tooltip.binniecore.compartment." + tier + ".description";
    }

    /**
     * Builds each table entry. fromNamespaceAndPath rejects invalid characters, so a bad id would
     * fail when the class initialises, as would a duplicate id within any one Map.ofEntries call.
     */
    private static Map.Entry<ResourceLocation, String> entry(String namespace, String path, String key) {
        return Map.entry(ResourceLocation.fromNamespaceAndPath(namespace, path), key);
    }
}
