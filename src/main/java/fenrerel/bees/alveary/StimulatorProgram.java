/*
 * Each constant is a Forestry bee modifier that bundles an id, an electron tube id and a power
 * usage with one or two overridden hooks that scale the incoming modifier. byId maps a stored id
 * string back to its constant. Every program also multiplies genetic decay through the shared
 * override at the end. Hooks a constant does not override keep the IBeeModifier defaults.
 */
package fenrerel.bees.alveary;

import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IMutation;

import net.minecraft.core.Vec3i;

public enum StimulatorProgram implements IBeeModifier {
    LOW_VOLTAGE("low_voltage", "iron_electron_tube", 10) {
        @Override
        public float modifyProductionSpeed(IGenome genome, float currentModifier) {
            return currentModifier * 1.5F;
        }
    },
    HIGH_VOLTAGE("high_voltage", "diamantine_electron_tube", 20) {
        @Override
        public float modifyProductionSpeed(IGenome genome, float currentModifier) {
            return currentModifier * 2.5F;
        }
    },
    PLANT("plant", "lapis_electron_tube", 10) {
        @Override
        public float modifyPollination(IGenome genome, float currentModifier) {
            return currentModifier * 1.5F;
        }
    },
    DEATH("death", "obsidian_electron_tube", 10) {
        @Override
        public float modifyAging(IGenome genome, IGenome mate, float currentModifier) {
            // Dividing by 0.8 raises the aging modifier by a quarter, e.g. 1.0 becomes 1.25.
            return currentModifier / 0.8F;
        }
    },
    LIFE("life", "apatine_electron_tube", 10) {
        @Override
        public float modifyAging(IGenome genome, IGenome mate, float currentModifier) {
            // Dividing by 1.5 cuts the aging modifier to two thirds, e.g. 1.0 becomes about 0.667.
            return currentModifier / 1.5F;
        }
    },
    NETHER("nether", "blazing_electron_tube", 15) {
        @Override
        public boolean isHellish() {
            return true;
        }
    },
    MUTATION("mutation", "golden_electron_tube", 15) {
        @Override
        public float modifyMutationChance(IGenome first, IGenome second, IMutation<IBeeSpecies> mutation,
            float currentModifier) {
            return currentModifier * 1.5F;
        }
    },
    INHIBITOR("inhibitor", "tin_electron_tube", 10) {
        @Override
        public Vec3i modifyTerritory(IGenome genome, Vec3i currentModifier) {
            // Each axis is scaled to 40%, rounded, and clamped to at least 1. For example, 9
            // becomes round(3.6) = 4, while 1 becomes round(0.4) = 0 and is lifted to 1.
            return new Vec3i(
                Math.max(1, Math.round(currentModifier.getX() * 0.4F)),
                Math.max(1, Math.round(currentModifier.getY() * 0.4F)),
                Math.max(1, Math.round(currentModifier.getZ() * 0.4F))
            );
        }

        @Override
        public float modifyProductionSpeed(IGenome genome, float currentModifier) {
            // Besides shrinking territory, this program lowers production speed by 10%, e.g. 1.0
            // becomes 0.9.
            return currentModifier * 0.9F;
        }
    },
    TERRITORY("territory", "bronze_electron_tube", 10) {
        @Override
        public Vec3i modifyTerritory(IGenome genome, Vec3i currentModifier) {
            // Each axis is scaled by 1.5 and rounded half up, e.g. 9 becomes round(13.5) = 14. The
            // clamp to 1 only matters for an axis that starts at zero.
            return new Vec3i(
                Math.max(1, Math.round(currentModifier.getX() * 1.5F)),
                Math.max(1, Math.round(currentModifier.getY() * 1.5F)),
                Math.max(1, Math.round(currentModifier.getZ() * 1.5F))
            );
        }
    };

    private final String id;
    private final String electronTubeId;
    /**
     * Per-program power cost: high voltage uses 20, nether and mutation use 15, and the rest use
     * 10.
     */
    private final int powerUsage;

    StimulatorProgram(String id, String electronTubeId, int powerUsage) {
        this.id = id;
        this.electronTubeId = electronTubeId;
        this.powerUsage = powerUsage;
    }

    public String id() {
        return id;
    }

    public String electronTubeId() {
        return electronTubeId;
    }

    public int powerUsage() {
        return powerUsage;
    }

    /**
     * Linear search over all constants by id. It returns null for an unknown id, so callers must
     * handle that case.
     */
    public static StimulatorProgram byId(String id) {
        for (StimulatorProgram program : values()) {
            if (program.id.equals(id)) {
                return program;
            }
        }

        return null;
    }

    /**
     * This is declared on the enum itself and no constant overrides it. Every program therefore
     * multiplies genetic decay by 1.5 on top of its own effect, e.g. 1.0 becomes 1.5.
     */
    @Override
    public float modifyGeneticDecay(IGenome genome, float currentModifier) {
        return currentModifier * 1.5F;
    }
}
