/*
 * Lays out gene-bank cells in a grid. Consecutive equal chromosomes form a group with a heading,
 * and each group's genes fill up to six columns. The resulting cells, in input order, feed
 * contentHeight for scrolling and hitTest for mapping a scrolled mouse position back to an index
 * in the input list.
 */
package fenrerel.genetics.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

class GeneBankGridLayout {
    static final int CONTENT_X = 167;
    static final int CONTENT_Y = 35;
    static final int CELL_SIZE = 16;
    static final int COLUMN_STEP = 18;
    static final int ROW_STEP = 20;
    static final int HEADING_HEIGHT = 12;
    static final int GROUP_BOTTOM_GAP = 24;
    static final int COLUMNS = 6;
    static final int VIEWPORT_HEIGHT = 116;

    private GeneBankGridLayout() {
    }

    static List<Cell> layout(List<ResourceLocation> chromosomes) {
        ArrayList<Cell> result = new ArrayList<>(chromosomes.size());
        int ordinal = 0;
        int headingY = CONTENT_Y;
        while (ordinal < chromosomes.size()) {
            ResourceLocation chromosome = chromosomes.get(ordinal);
            int groupStart = ordinal;
            // Only adjacent runs group together; a chromosome that appears again later starts a
            // new group with its own heading.
            while (ordinal < chromosomes.size() && chromosome.equals(chromosomes.get(ordinal))) {
                ordinal++;
            }
            int groupSize = ordinal - groupStart;
            int firstGeneY = headingY + HEADING_HEIGHT;
            for (int index = 0; index < groupSize; index++) {
                int column = index % COLUMNS;
                int row = index / COLUMNS;
                // The ordinal is the gene's index in the input list, and that index is what
                // hitTest returns.
                result.add(new Cell(groupStart + index,
                        CONTENT_X + column * COLUMN_STEP,
                        firstGeneY + row * ROW_STEP,
                        headingY,
                        index == 0));
            }
            // Example: a group of 7 has 2 rows. With the heading at 35, genes start at 47, the
            // last row is at 67, and the next heading is at 91.
            int rows = Math.max(1, (groupSize + COLUMNS - 1) / COLUMNS);
            int lastRowY = firstGeneY + (rows - 1) * ROW_STEP;
            headingY = lastRowY + GROUP_BOTTOM_GAP;
        }
        // Returns an unmodifiable list. An empty input gives an empty list.
        return List.copyOf(result);
    }

    static int contentHeight(List<Cell> cells) {
        if (cells.isEmpty()) {
            return 0;
        }
        Cell last = cells.getLast();
        // The last cell lies in the final row of the last group. For the single group of 7 its y
        // is 67, which gives a height of 56.
        return last.y() + GROUP_BOTTOM_GAP - CONTENT_Y;
    }

    static int hitTest(List<Cell> cells, double localMouseX, double localMouseY, int scroll) {
        for (Cell cell : cells) {
            int renderedY = cell.y() - scroll;
            // Only the 16-pixel square counts, so the 2-pixel gaps between columns and 4-pixel
            // gaps between rows miss every cell. Cells are drawn shifted up by scroll, so the test
            // shifts them the same way.
            if (localMouseX >= cell.x() && localMouseX < cell.x() + CELL_SIZE
                    && localMouseY >= renderedY && localMouseY < renderedY + CELL_SIZE) {
                return cell.ordinal();
            }
        }
        // Returned when no cell lies under the point, including when the list is empty.
        return -1;
    }

    record Cell(int ordinal, int x, int y, int headingY, boolean firstInChromosome) {
    }
}
