// Stand-in for the straight layouts of the PuzzleView library (not served): pieceCount areas cut by straight
// lines. Each theme is a list of row sizes (a row is split evenly into that many areas), laid out as rows or,
// for the odd themes, turned into columns.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class StraightPuzzleLayout extends PuzzleLayout {

    /** Row sizes per piece count (index = count - 1); each entry gives two themes: rows, then columns. */
    private static final int[][][] PATTERNS = {
            {{1}},
            {{1, 1}, {2}},
            {{1, 2}, {2, 1}, {3}},
            {{2, 2}, {1, 3}, {3, 1}, {4}},
            {{2, 3}, {3, 2}, {1, 2, 2}},
            {{3, 3}, {2, 2, 2}, {1, 2, 3}},
            {{3, 4}, {4, 3}, {2, 3, 2}},
            {{4, 4}, {3, 2, 3}, {2, 2, 2, 2}},
            {{3, 3, 3}, {4, 1, 4}, {2, 3, 4}},
    };

    public StraightPuzzleLayout(int pieceCount, int theme) {
        super(areas(pieceCount, theme));
    }

    /** How many themes there are for pieceCount pieces. */
    public static int themeCount(int pieceCount) {
        return pieceCount == 1 ? 1 : PATTERNS[pieceCount - 1].length * 2;
    }

    private static List<RectF> areas(int pieceCount, int theme) {
        int[] rows = PATTERNS[pieceCount - 1][(theme / 2) % PATTERNS[pieceCount - 1].length];
        boolean columns = theme % 2 == 1;
        List<RectF> areas = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            float top = (float) r / rows.length;
            float bottom = (float) (r + 1) / rows.length;
            for (int c = 0; c < rows[r]; c++) {
                float left = (float) c / rows[r];
                float right = (float) (c + 1) / rows[r];
                areas.add(columns ? new RectF(top, left, bottom, right) : new RectF(left, top, right, bottom));
            }
        }
        return areas;
    }
}
