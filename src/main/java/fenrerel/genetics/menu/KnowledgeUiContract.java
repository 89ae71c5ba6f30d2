/*
 * Holds fixed pixel layouts for the analyst binder, the gene database, the species database and
 * the arborist screens, plus helpers that choose per-family list widths, report pages, modes and
 * info page keys. Each helper compares the family ResourceLocation against the Forestry bee, tree
 * and butterfly types and the flower type. Anything unmatched, including null, falls through to a
 * default branch. Every returned list is immutable, either from List.of or Stream.toList.
 */
package fenrerel.genetics.menu;

import fenrerel.botany.genetics.FlowerSpeciesTypes;

import forestry.api.core.genetics.ForestrySpeciesTypes;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** Shared dimensions and route names for the Genetics knowledge screens. */
public class KnowledgeUiContract {
    /**
     * Analyst binder geometry: the left page spans 19..153 and the right page 157..291, both
     * inside the panel's 16..296. Vertically the pages span 57..213 inside the panel's 54..218.
     */
    public static final int ANALYST_WIDTH = 312;
    public static final int ANALYST_HEIGHT = 230;
    public static final int ANALYST_PANEL_X = 16;
    public static final int ANALYST_PANEL_Y = 54;
    public static final int ANALYST_PANEL_WIDTH = 280;
    public static final int ANALYST_PANEL_HEIGHT = 164;
    public static final int ANALYST_PAGE_WIDTH = 134;
    public static final int ANALYST_PAGE_HEIGHT = 156;
    public static final int ANALYST_LEFT_PAGE_X = 19;
    public static final int ANALYST_RIGHT_PAGE_X = 157;
    public static final int ANALYST_PAGE_Y = 57;
    public static final int ANALYST_DRAWER_X = 34;
    public static final int ANALYST_DRAWER_Y = 151;
    public static final int ANALYST_DRAWER_WIDTH = 244;
    /**
     * The drawer has two heights: 80 when open and 6 when collapsed.
     */
    public static final int ANALYST_DRAWER_HEIGHT = 80;
    public static final int ANALYST_DRAWER_COLLAPSED_HEIGHT = 6;
    public static final int ANALYST_INVENTORY_X = 75;
    public static final int ANALYST_INVENTORY_Y = 153;
    public static final int ANALYST_DRAWER_HANDLE_WIDTH = 28;
    public static final int ANALYST_DRAWER_HANDLE_HEIGHT = 16;

    /**
     * Gene database columns abut each other. The system strip spans 140..164, the box 164..284 and
     * the scroll bar 284..298. The info tabs span 140..156 and sit directly left of the info panel
     * at 156..296.
     */
    public static final int GENE_DATABASE_WIDTH = 320;
    public static final int GENE_DATABASE_HEIGHT = 224;
    public static final int GENE_DATABASE_INVENTORY_X = 16;
    public static final int GENE_DATABASE_INVENTORY_Y = 32;
    public static final int GENE_DATABASE_INVENTORY_COLUMNS = 6;
    public static final int GENE_DATABASE_INVENTORY_ROWS = 6;
    public static final int GENE_DATABASE_SYSTEM_X = 140;
    public static final int GENE_DATABASE_SYSTEM_Y = 32;
    public static final int GENE_DATABASE_SYSTEM_WIDTH = 24;
    public static final int GENE_DATABASE_SYSTEM_HEIGHT = 120;
    public static final int GENE_DATABASE_BOX_X = 164;
    public static final int GENE_DATABASE_BOX_Y = 32;
    public static final int GENE_DATABASE_BOX_WIDTH = 120;
    public static final int GENE_DATABASE_BOX_HEIGHT = 120;
    public static final int GENE_DATABASE_SCROLL_X = 284;
    public static final int GENE_DATABASE_SCROLL_WIDTH = 14;
    public static final int GENE_DATABASE_SEARCH_X = 217;
    public static final int GENE_DATABASE_SEARCH_Y = 18;
    public static final int GENE_DATABASE_SEARCH_WIDTH = 80;
    public static final int GENE_DATABASE_SEARCH_HEIGHT = 12;
    public static final int GENE_DATABASE_INFO_TABS_X = 140;
    public static final int GENE_DATABASE_INFO_TABS_Y = 160;
    public static final int GENE_DATABASE_INFO_TABS_WIDTH = 16;
    public static final int GENE_DATABASE_INFO_TABS_HEIGHT = 50;
    public static final int GENE_DATABASE_INFO_X = 156;
    public static final int GENE_DATABASE_INFO_Y = 160;
    public static final int GENE_DATABASE_INFO_WIDTH = 140;
    public static final int GENE_DATABASE_INFO_HEIGHT = 50;

    /**
     * There is no fixed width constant here, because the database width depends on the family and
     * comes from databaseWidth. The list spans y 24..184 with the search field stacked below it at
     * 184..200.
     */
    public static final int DATABASE_HEIGHT = 208;
    public static final int DATABASE_INFO_X = 24;
    public static final int DATABASE_INFO_Y = 24;
    public static final int DATABASE_INFO_WIDTH = 144;
    public static final int DATABASE_INFO_HEIGHT = 176;
    public static final int DATABASE_LIST_X = 176;
    public static final int DATABASE_LIST_Y = 24;
    public static final int DATABASE_LIST_HEIGHT = 160;
    public static final int DATABASE_SEARCH_X = 176;
    public static final int DATABASE_SEARCH_Y = 184;
    public static final int DATABASE_SEARCH_HEIGHT = 16;
    public static final int DATABASE_LIST_ROW_HEIGHT = 12;
    public static final int DATABASE_INFO_TABS_X = 8;
    public static final int DATABASE_INFO_TABS_Y = 24;
    public static final int DATABASE_INFO_TABS_WIDTH = 16;
    public static final int DATABASE_INFO_TABS_HEIGHT = 176;

    /**
     * The arborist width 326 equals 176 + 120 + 22 + 8. That is what databaseWidth yields for a
     * family using the default list width. The mode tabs start at 296, which is the list X plus
     * the list width.
     */
    public static final int ARBORIST_WIDTH = 326;
    public static final int ARBORIST_HEIGHT = 208;
    public static final int ARBORIST_INFO_X = 24;
    public static final int ARBORIST_INFO_Y = 24;
    public static final int ARBORIST_INFO_WIDTH = 144;
    public static final int ARBORIST_INFO_HEIGHT = 176;
    public static final int ARBORIST_LIST_X = 176;
    public static final int ARBORIST_LIST_Y = 24;
    public static final int ARBORIST_LIST_WIDTH = 120;
    public static final int ARBORIST_LIST_HEIGHT = 160;
    public static final int ARBORIST_SEARCH_X = 176;
    public static final int ARBORIST_SEARCH_Y = 184;
    public static final int ARBORIST_SEARCH_WIDTH = 120;
    public static final int ARBORIST_SEARCH_HEIGHT = 16;
    public static final int ARBORIST_MODE_TABS_X = 296;
    public static final int ARBORIST_MODE_TABS_Y = 24;
    public static final int ARBORIST_MODE_TABS_WIDTH = 22;
    public static final int ARBORIST_MODE_TABS_HEIGHT = 176;
    public static final int ARBORIST_INFO_TABS_X = 8;
    public static final int ARBORIST_INFO_TABS_Y = 24;
    public static final int ARBORIST_INFO_TABS_WIDTH = 16;
    public static final int ARBORIST_INFO_TABS_HEIGHT = 176;

    /** Returns the width of the species selection list for the given family. */
    public static int databaseSelectionWidth(ResourceLocation family) {
        // Trees and unknown families fall through to the 120-pixel arborist list width.
        if (ForestrySpeciesTypes.BEE.equals(family)) return 110;
        if (ForestrySpeciesTypes.BUTTERFLY.equals(family)) return 160;
        if (FlowerSpeciesTypes.FLOWER.equals(family)) return 130;
        return ARBORIST_LIST_WIDTH;
    }

    /** Computes the database width from the list position, selection width, mode tabs and margin. */
    public static int databaseWidth(ResourceLocation family) {
        // For a bee this is 176 + 110 + 22 + 8 = 316. For a butterfly it is 366, for a flower 336
        // and for a tree 326.
        return ARBORIST_LIST_X + databaseSelectionWidth(family) + ARBORIST_MODE_TABS_WIDTH + 8;
    }

    /**
     * The mode tabs are placed flush against the right edge of the selection list. For a bee this
     * gives 176 + 110 = 286.
     */
    public static int databaseModeTabsX(ResourceLocation family) {
        return ARBORIST_LIST_X + databaseSelectionWidth(family);
    }

    /** Species-report sections available in the paged binder view. */
    public enum AnalystPage {
        DATABASE,
        DESCRIPTION,
        ACTIVE_GENOME,
        INACTIVE_GENOME,
        KARYOGRAM,
        CLIMATE,
        PRODUCTS,
        BIOLOGY,
        BEHAVIOUR,
        FRUIT,
        WOOD,
        GROWTH,
        SPECIMEN,
        SOIL,
        APPEARANCE,
        MUTATIONS
    }

    /** Modes available in the arborist species, branch, and breeding workspace. */
    public enum ArboristMode {
        SPECIES,
        BRANCHES,
        BREEDER,
        FRUIT,
        WOOD,
        PLANKS,
        COLOR
    }

    /** Species report pages in the arborist view. */
    public enum ArboristSpeciesPage {
        OVERVIEW,
        GENOME,
        CLASSIFICATION,
        RESULTANT,
        FURTHER
    }

    /**
     * Order of the four species families for the knowledge screens; it differs from the Gene Bank
     * order below.
     */
    public static List<ResourceLocation> familyOrder() {
        return List.of(
                ForestrySpeciesTypes.BEE,
                ForestrySpeciesTypes.TREE,
                ForestrySpeciesTypes.BUTTERFLY,
                FlowerSpeciesTypes.FLOWER);
    }

    /** Family order used by Gene Bank browsing. */
    public static List<ResourceLocation> geneBankFamilyOrder() {
        return List.of(
                ForestrySpeciesTypes.TREE,
                FlowerSpeciesTypes.FLOWER,
                ForestrySpeciesTypes.BEE,
                ForestrySpeciesTypes.BUTTERFLY);
    }

    /** Gene Bank detail pages shared by all species families. */
    public static List<String> geneDatabaseInfoTabs() {
        return List.of("info", "stats", "ranking");
    }

    /**
     * Each known family gets nine detail pages. They always begin with description, active genome,
     * inactive genome and karyogram, and end with mutations; an unknown or null type gets only
     * those five. In registry mode DATABASE is put first and both the inactive genome and
     * karyogram pages are dropped. For a bee that leaves eight pages: DATABASE, DESCRIPTION,
     * ACTIVE_GENOME, CLIMATE, PRODUCTS, BIOLOGY, BEHAVIOUR, MUTATIONS.
     */
    public static List<AnalystPage> analystPages(ResourceLocation type, boolean registry) {
        List<AnalystPage> details;
        if (ForestrySpeciesTypes.BEE.equals(type)) {
            details = List.of(AnalystPage.DESCRIPTION, AnalystPage.ACTIVE_GENOME, AnalystPage.INACTIVE_GENOME,
                AnalystPage.KARYOGRAM, AnalystPage.CLIMATE, AnalystPage.PRODUCTS, AnalystPage.BIOLOGY,
                AnalystPage.BEHAVIOUR, AnalystPage.MUTATIONS);
        } else if (ForestrySpeciesTypes.TREE.equals(type)) {
            details = List.of(AnalystPage.DESCRIPTION, AnalystPage.ACTIVE_GENOME, AnalystPage.INACTIVE_GENOME,
                AnalystPage.KARYOGRAM, AnalystPage.FRUIT, AnalystPage.WOOD, AnalystPage.BIOLOGY,
                AnalystPage.GROWTH, AnalystPage.MUTATIONS);
        } else if (ForestrySpeciesTypes.BUTTERFLY.equals(type)) {
            details = List.of(AnalystPage.DESCRIPTION, AnalystPage.ACTIVE_GENOME, AnalystPage.INACTIVE_GENOME,
                AnalystPage.KARYOGRAM, AnalystPage.CLIMATE, AnalystPage.SPECIMEN, AnalystPage.BIOLOGY,
                AnalystPage.BEHAVIOUR, AnalystPage.MUTATIONS);
        } else if (FlowerSpeciesTypes.FLOWER.equals(type)) {
            details = List.of(AnalystPage.DESCRIPTION, AnalystPage.ACTIVE_GENOME, AnalystPage.INACTIVE_GENOME,
                AnalystPage.KARYOGRAM, AnalystPage.CLIMATE, AnalystPage.SOIL, AnalystPage.BIOLOGY,
                AnalystPage.APPEARANCE, AnalystPage.MUTATIONS);
        } else {
            details = List.of(AnalystPage.DESCRIPTION, AnalystPage.ACTIVE_GENOME, AnalystPage.INACTIVE_GENOME,
                AnalystPage.KARYOGRAM, AnalystPage.MUTATIONS);
        }
        if (!registry) return details;
        return Stream.concat(Stream.of(AnalystPage.DATABASE), details.stream()
            .filter(page -> page != AnalystPage.INACTIVE_GENOME && page != AnalystPage.KARYOGRAM)).toList();
    }

    /**
     * The switch expression covers every ArboristMode constant, so adding a constant without a
     * case fails to compile. A null mode throws NullPointerException.
     */
    public static List<String> arboristInfoPages(ArboristMode mode) {
        return switch (mode) {
            case SPECIES -> List.of("overview", "genome", "classification", "resultant", "further");
            case BRANCHES -> List.of("overview", "species");
            case BREEDER -> List.of("breeder");
            case FRUIT -> List.of("natural", "potential");
            case WOOD -> List.of("natural");
            case PLANKS -> List.of("overview", "natural");
            case COLOR -> List.of("resultant", "further");
        };
    }

    /**
     * The arborist flag overrides the family. Fruit, wood and planks modes appear only for the
     * arborist, and COLOR only for non-arborist flowers, where it comes before BREEDER.
     */
    public static List<ArboristMode> databaseModes(ResourceLocation family, boolean arborist) {
        if (arborist) {
            return List.of(ArboristMode.SPECIES, ArboristMode.BRANCHES, ArboristMode.BREEDER,
                ArboristMode.FRUIT, ArboristMode.WOOD, ArboristMode.PLANKS);
        }
        if (FlowerSpeciesTypes.FLOWER.equals(family)) {
            return List.of(ArboristMode.SPECIES, ArboristMode.BRANCHES, ArboristMode.COLOR, ArboristMode.BREEDER);
        }
        return List.of(ArboristMode.SPECIES, ArboristMode.BRANCHES, ArboristMode.BREEDER);
    }

    public static List<String> databaseInfoPages(ResourceLocation family, ArboristMode mode, boolean arborist) {
        // Family-specific lists apply only to SPECIES mode outside the arborist; every other
        // combination uses the generic per-mode list. Flowers and unknown families end up with the
        // same five keys as the arborist SPECIES mode.
        if (mode != ArboristMode.SPECIES || arborist) return arboristInfoPages(mode);
        if (ForestrySpeciesTypes.BEE.equals(family)) {
            return List.of("overview", "classification", "genome", "products", "climate", "resultant", "further");
        }
        if (ForestrySpeciesTypes.BUTTERFLY.equals(family)) {
            return List.of("overview", "classification", "specimen", "resultant", "further");
        }
        if (FlowerSpeciesTypes.FLOWER.equals(family)) {
            return List.of("overview", "genome", "classification", "resultant", "further");
        }
        return List.of("overview", "genome", "classification", "resultant", "further");
    }

    /**
     * A private constructor keeps this holder of constants and static helpers from being
     * instantiated.
     */
    private KnowledgeUiContract() {
    }
}
