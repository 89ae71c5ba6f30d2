/*
 * Keeps the state of a screen where a player edits a genome and takes out the resulting organism
 * item: positions in the adapter, species, life-stage and chromosome lists, plus a map of edited
 * allele pairs. Network handlers call apply for relative steps and select for absolute picks; both
 * do nothing once stillValid fails. preview and createResult build the individual alike,
 * overlaying the edited pairs on the selected species' default genome, but only createResult puts
 * the stack on the cursor.
 */
package fenrerel.core.menu;

import fenrerel.core.item.GenesisItem;
import fenrerel.core.registry.CoreRegistries;
import fenrerel.genetics.api.GeneticOrganismAdapter;
import fenrerel.genetics.api.GeneticOrganismAdapters;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Vec3i;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class GenesisMenu extends AbstractContainerMenu {
    private final Player player;
    private final boolean mainHand;
    /**
     * Fetched at construction; every species, stage and chromosome lookup goes through the adapter
     * at typeIndex.
     */
    private final List<GeneticOrganismAdapter> adapters = GeneticOrganismAdapters.all();
    /**
     * Keyed by chromosome reference, not equals; resetGenome fills it with the selected species'
     * default pairs.
     */
    private final Map<IChromosome<?>, AllelePair<?>> selectedPairs = new IdentityHashMap<>();
    private int typeIndex;
    private int speciesIndex;
    private int stageIndex;
    private int chromosomeIndex;
    /**
     * When true, preview and createResult call analyze on the individual first.
     */
    private boolean analyzed = true;

    public static GenesisMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        return new GenesisMenu(containerId, inventory, buffer.readBoolean());
    }

    public GenesisMenu(int containerId, Inventory inventory, boolean mainHand) {
        super(CoreRegistries.GENESIS_MENU.get(), containerId);
        this.player = inventory.player;
        this.mainHand = mainHand;
        // Runs while all indices are zero, so editing starts from the first species of the first
        // adapter.
        resetGenome();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main storage uses inventory indices 9 to 35 on an 18-pixel grid; row 1, column 2
                // is index 20 at x 165, y 158.
                addSlot(new Slot(inventory, column + row * 9 + 9, 129 + column * 18, 140 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            // Hotbar indices 0 to 8; only the selected slot is marked locked, and only when the
            // menu was opened from the main hand.
            boolean locked = mainHand && column == inventory.selected;
            addSlot(new LockedHandSlot(inventory, column, 129 + column * 18, 198, locked));
        }
    }

    private ItemStack heldGenesis() {
        return mainHand ? player.getMainHandItem() : player.getOffhandItem();
    }

    public GeneticOrganismAdapter adapter() {
        // Checked first because an empty list would give Math.clamp a range of 0 to -1, which it
        // rejects.
        if (adapters.isEmpty()) throw new IllegalStateException("No genetic organism adapters are registered");
        return adapters.get(Math.clamp(typeIndex, 0, adapters.size() - 1));
    }

    public ISpeciesType<?, ?> speciesType() {
        return adapter().speciesType();
    }

    public List<? extends ISpecies<?>> species() {
        return speciesType().getAllSpecies();
    }

    public List<ILifeStage> stages() {
        return List.copyOf(speciesType().getLifeStages());
    }

    public List<IChromosome<?>> chromosomes() {
        return adapter().chromosomes();
    }

    public ISpecies<?> selectedSpecies() {
        // Math.max keeps the upper bound from going below 0, which Math.clamp would reject; a
        // stale index 7 over 5 species maps to 4.
        return species().get(Math.clamp(speciesIndex, 0, Math.max(0, species().size() - 1)));
    }

    public ILifeStage selectedStage() {
        return stages().get(Math.clamp(stageIndex, 0, Math.max(0, stages().size() - 1)));
    }

    public IChromosome<?> selectedChromosome() {
        return chromosomes().get(Math.clamp(chromosomeIndex, 0, Math.max(0, chromosomes().size() - 1)));
    }

    public int typeIndex() {
        return typeIndex;
    }
    public int speciesIndex() {
        return speciesIndex;
    }
    public int stageIndex() {return stageIndex;}
    public int chromosomeIndex() {
        return chromosomeIndex;
    }
    public int typeCount() {return adapters.size();}
    public boolean analyzed() {return analyzed;}

    public AllelePair<?> selectedPair() { return pairFor(selectedChromosome()); }

    public AllelePair<?> pairFor(IChromosome<?> chromosome) {
        // Falls back to the species' default pair when the chromosome has no edited entry.
        return selectedPairs.getOrDefault(chromosome, selectedSpecies().getDefaultGenome().getChromosomes().get(chromosome));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public ItemStack preview(ILifeStage stage) {
        try {
            ISpecies species = selectedSpecies();
            IGenome genome = species.getDefaultGenome().copyWithPairs(selectedPairs);
            var individual = species.createIndividual(genome);
            if (analyzed) individual.analyze();
            return individual.createStack(stage);
        } catch (RuntimeException ignored) {
            return ItemStack.EMPTY;
        }
    }

    /**
     * Insertion order is the karyotype default, then each species' default pair, then the current
     * pair, so the current alleles appear even if no species has them. One allele is kept per
     * value, the first seen.
     */
    public List<Allele<?>> availableAlleles() {
        IChromosome<?> chromosome = selectedChromosome();
        LinkedHashMap<Object, Allele<?>> values = new LinkedHashMap<>();
        addAllele(values, speciesType().getKaryotype().getDefaultAllele(chromosome));
        for (ISpecies<?> candidate : species()) {
            AllelePair<?> pair = candidate.getDefaultGenome().getAllelePair(chromosome);
            addAllele(values, pair.active());
            addAllele(values, pair.inactive());
        }
        addAllele(values, selectedPair().active());
        addAllele(values, selectedPair().inactive());
        ArrayList<Allele<?>> sorted = new ArrayList<>(values.values());
        // List.sort is stable, so equal values keep insertion order; selectAllele indexes this
        // exact ordering.
        sorted.sort(Comparator.comparing(Allele::value, GenesisMenu::compareAlleleValues));
        return List.copyOf(sorted);
    }

    private static void addAllele(Map<Object, Allele<?>> values, Allele<?> allele) {
        values.putIfAbsent(allele.value(), allele);
    }

    /**
     * Numbers compare as doubles, so Float 2.5 precedes Integer 3. Vectors compare by volume, so
     * (2,2,2) with 8 precedes (1,1,9) with 9, then by x, y and z. Same-class enums go by ordinal;
     * anything else, mixed types included, by case-insensitive text.
     */
    static int compareAlleleValues(Object first, Object second) {
        if (first == second) return 0;
        if (first instanceof Number firstNumber && second instanceof Number secondNumber) {
            return Double.compare(firstNumber.doubleValue(), secondNumber.doubleValue());
        }
        if (first instanceof Vec3i firstVec && second instanceof Vec3i secondVec) {
            // Casting the first factor to long makes the whole product long; 2000 × 2000 × 2000
            // exceeds the int range.
            int volume = Long.compare((long) firstVec.getX() * firstVec.getY() * firstVec.getZ(), (long) secondVec.getX() * secondVec.getY() * secondVec.getZ());
            if (volume != 0) return volume;
            int x = Integer.compare(firstVec.getX(), secondVec.getX());
            if (x != 0) return x;
            int y = Integer.compare(firstVec.getY(), secondVec.getY());
            return y != 0 ? y : Integer.compare(firstVec.getZ(), secondVec.getZ());
        }
        if (first instanceof Enum<?> firstEnum && second instanceof Enum<?> secondEnum && firstEnum.getDeclaringClass() == secondEnum.getDeclaringClass()) {
            return Integer.compare(firstEnum.ordinal(), secondEnum.ordinal());
        }
        return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
    }

    /**
     * Steps one selection by delta with wrap-around: type 0, delta -1 and 3 adapters gives 2. A
     * delta of 0 counts as 1 except for CREATE.
     */
    public boolean apply(Action action, int delta) {
        if (!stillValid(player) || adapters.isEmpty()) return false;
        // Must precede the switch, because Math.floorMod throws for a size of 0.
        if (species().isEmpty() || stages().isEmpty() || chromosomes().isEmpty()) return false;
        if (delta == 0 && action != Action.CREATE) delta = 1;
        return switch (action) {
            case TYPE -> {
                typeIndex = Math.floorMod(typeIndex + delta, adapters.size());
                chromosomeIndex = 0;
                stageIndex = 0;
                speciesIndex = 0;
                // Must follow the index updates, since it reads the species through them.
                resetGenome();
                yield true;
            }
            case SPECIES -> {
                speciesIndex = Math.floorMod(speciesIndex + delta, species().size());
                chromosomeIndex = 0;
                resetGenome();
                yield true;
            }
            case STAGE -> {
                stageIndex = Math.floorMod(stageIndex + delta, stages().size());
                yield true;
            }
            case CHROMOSOME -> {
                chromosomeIndex = Math.floorMod(chromosomeIndex + delta, chromosomes().size());
                yield true;
            }
            case ACTIVE -> cycleAllele(true, delta);
            case INACTIVE -> cycleAllele(false, delta);
            case RESET -> {
                resetGenome();
                yield true;
            }
            case CREATE -> createResult();
            case TOGGLE_ANALYZED -> {
                analyzed = !analyzed;
                yield true;
            }
        };
    }

    /**
     * Sets a position directly; out-of-range indices return false with nothing changed. SPECIES,
     * RESET, CREATE and TOGGLE_ANALYZED return false.
     */
    public boolean select(Action action, int index) {
        if (!stillValid(player) || adapters.isEmpty()) return false;
        return switch (action) {
            case TYPE -> {
                if (index < 0 || index >= adapters.size()) yield false;
                typeIndex = index;
                chromosomeIndex = 0;
                stageIndex = 0;
                speciesIndex = 0;
                resetGenome();
                yield true;
            }
            // the assignment only runs once the index is known to be in range, so the trailing check is always true
            case STAGE -> index >= 0 && index < stages().size() && (stageIndex = index) >= 0;
            case CHROMOSOME -> index >= 0 && index < chromosomes().size() && (chromosomeIndex = index) >= 0;
            case ACTIVE, INACTIVE -> selectAllele(action == Action.ACTIVE, index);
            default -> false;
        };
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean selectAllele(boolean active, int index) {
        List<Allele<?>> values = availableAlleles();
        if (index < 0 || index >= values.size()) return false;
        IChromosome chromosome = selectedChromosome();
        AllelePair current = selectedPair();
        Allele replacement = values.get(index);
        selectedPairs.put(chromosome, active ? new AllelePair(replacement, current.inactive()) : new AllelePair(current.active(), replacement));
        return true;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean cycleAllele(boolean active, int delta) {
        IChromosome chromosome = selectedChromosome();
        AllelePair current = selectedPair();
        List<Allele<?>> values = availableAlleles();
        if (values.isEmpty()) return false;
        Allele currentAllele = active ? current.active() : current.inactive();
        // indexOf matches by equals while the list keeps one allele per value, so the current one
        // can be missing; -1 then counts as 0. With 4 values, found at 3 and delta 1, the choice
        // wraps to 0.
        int index = Math.max(0, values.indexOf(currentAllele));
        Allele replacement = values.get(Math.floorMod(index + delta, values.size()));
        selectedPairs.put(chromosome, active ? new AllelePair(replacement, current.inactive()) : new AllelePair(current.active(), replacement));
        return true;
    }

    private void resetGenome() {
        selectedPairs.clear();
        // With no adapter or species the map stays empty.
        if (adapters.isEmpty() || species().isEmpty()) return;
        selectedPairs.putAll(selectedSpecies().getDefaultGenome().getChromosomes());
    }

    private boolean createResult() {
        // Refuses when the cursor holds a stack, so nothing carried is replaced.
        if (!getCarried().isEmpty()) return false;
        try {
            ISpecies species = selectedSpecies();
            IGenome genome = species.getDefaultGenome().copyWithPairs(selectedPairs);
            var individual = species.createIndividual(genome);
            if (analyzed) individual.analyze();
            ItemStack output = individual.createStack(selectedStage());
            if (output.isEmpty()) return false;
            setCarried(output);
            broadcastChanges();
            return true;
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            return false;
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the menu's own player and the hand chosen at opening; the argument is ignored.
        return heldGenesis().getItem() instanceof GenesisItem;
    }

    /**
     * GenesisActionPayload sends these by ordinal, so reordering constants changes what received
     * ids mean.
     */
    public enum Action { TYPE, SPECIES, STAGE, CHROMOSOME, ACTIVE, INACTIVE, RESET, CREATE, TOGGLE_ANALYZED }
}
