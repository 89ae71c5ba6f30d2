/*
 * Keeps each player's GeneticKnowledgeData in saved data attached to the overworld, so every
 * dimension shares one store. Each discover method builds an updated snapshot with the with*
 * methods and compares it to the current one. Only when they differ does it store the snapshot,
 * call setDirty and return true. save writes the players as a UUID-sorted list of compound tags,
 * and load reads them back, skipping entries it cannot use.
 */
package fenrerel.genetics.tracking;

import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.data.AlleleValue;
import fenrerel.genetics.data.GeneticKnowledgeData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSpeciesDiscovery;

import forestry.api.core.genetics.IIndividual;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class GeneticKnowledgeSavedData extends SavedData {
    private static final String FILE_NAME = "fenrerel_genetics_knowledge";
    private static final String PLAYERS = "Players";
    private static final String PLAYER = "Player";
    private static final String KNOWLEDGE = "Knowledge";

    /**
     * A player missing from the map reads as GeneticKnowledgeData.EMPTY and is only added once a
     * discovery changes their knowledge.
     */
    private final Map<UUID, GeneticKnowledgeData> players = new HashMap<>();

    /**
     * Storage always resolves through the overworld, whatever level is passed in, and throws if
     * the server has no overworld. computeIfAbsent runs load the first time the file is read and
     * returns the cached instance on later calls.
     */
    public static GeneticKnowledgeSavedData get(ServerLevel level) {
        var overworld = level.getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) {
            throw new IllegalStateException("Overworld is unavailable for Genetics knowledge storage");
        }
        SavedData.Factory<GeneticKnowledgeSavedData> factory =
                new SavedData.Factory<>(GeneticKnowledgeSavedData::new, GeneticKnowledgeSavedData::load);
        return overworld.getDataStorage().computeIfAbsent(factory, FILE_NAME);
    }

    public GeneticKnowledgeData get(UUID player) {
        return players.getOrDefault(player, GeneticKnowledgeData.EMPTY);
    }

    public boolean discoverGene(UUID player, GeneticKnowledgeEntry gene) {
        var current = get(player);
        var next = current.withGene(gene);
        // An unchanged snapshot means the gene was already known, so nothing is stored and the
        // data is not marked dirty.
        if (next.equals(current)) {
            return false;
        }
        players.put(player, next);
        setDirty();
        return true;
    }

    public boolean discoverSpecies(UUID player, GeneticSpeciesDiscovery species) {
        var current = get(player);
        var next = current.withSpecies(species);
        if (next.equals(current)) {
            return false;
        }
        players.put(player, next);
        setDirty();
        return true;
    }

    /**
     * The adapter is looked up by the individual's type id. The method adds the active and
     * inactive species plus both alleles of every adapter chromosome, and builds the whole update
     * before a single comparison, so one call marks the data dirty at most once.
     */
    public boolean discoverIndividual(UUID player, IIndividual individual) {
        var adapter = GeneticOrganismAdapters.get(individual.getType().id());
        var current = get(player);
        var next = current.withSpecies(
                        new GeneticSpeciesDiscovery(adapter.id(), individual.getSpecies().id()))
                .withSpecies(
                        new GeneticSpeciesDiscovery(adapter.id(), individual.getInactiveSpecies().id()));

        for (var chromosome : adapter.chromosomes()) {
            var pair = individual.getGenome().getAllelePair(chromosome);
            next = next.withGene(new GeneticKnowledgeEntry(
                    adapter.id(),
                    chromosome.id(),
                    AlleleValue.fromJava(pair.active().value()),
                    pair.active().dominant()));
            next = next.withGene(new GeneticKnowledgeEntry(
                    adapter.id(),
                    chromosome.id(),
                    AlleleValue.fromJava(pair.inactive().value()),
                    pair.inactive().dominant()));
        }

        if (next.equals(current)) {
            return false;
        }
        players.put(player, next);
        setDirty();
        return true;
    }

    /**
     * Folds every player's knowledge together with merge, starting from EMPTY; with no players
     * stored, the result is EMPTY.
     */
    public GeneticKnowledgeData allKnown() {
        var result = GeneticKnowledgeData.EMPTY;
        for (var value : players.values()) {
            result = result.merge(value);
        }
        return result;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        var list = new ListTag();
        // Sorting by UUID keeps the written order stable across saves instead of following HashMap
        // iteration order.
        players.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            var playerTag = new CompoundTag();
            playerTag.putUUID(PLAYER, entry.getKey());
            // A codec failure throws here instead of writing an incomplete player tag.
            var encoded = GeneticKnowledgeData.CODEC
                    .encodeStart(NbtOps.INSTANCE, entry.getValue())
                    .getOrThrow(error -> new IllegalStateException("Could not encode Genetics knowledge: " + error));
            playerTag.put(KNOWLEDGE, encoded);
            list.add(playerTag);
        });
        tag.put(PLAYERS, list);
        return tag;
    }

    private static GeneticKnowledgeSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        var data = new GeneticKnowledgeSavedData();
        // getList returns an empty list when the key is missing or holds a different element type,
        // so a fresh or foreign tag loads as no players.
        var list = tag.getList(PLAYERS, Tag.TAG_COMPOUND);
        for (var element : list) {
            var playerTag = (CompoundTag) element;
            // Entries lacking either the UUID or the knowledge tag are skipped without a log
            // message.
            if (!playerTag.hasUUID(PLAYER) || !playerTag.contains(KNOWLEDGE)) {
                continue;
            }
            var decoded = GeneticKnowledgeData.CODEC.parse(NbtOps.INSTANCE, playerTag.get(KNOWLEDGE));
            // resultOrPartial logs the codec error and still keeps any partial result; the player
            // is left out only when no value can be recovered.
            decoded.resultOrPartial(error -> System.err.println("Skipping invalid Genetics knowledge entry: " + error))
                    .ifPresent(value -> data.players.put(playerTag.getUUID(PLAYER), value));
        }
        return data;
    }
}
