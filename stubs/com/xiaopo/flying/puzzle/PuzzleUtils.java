// Stand-in for com.xiaopo.flying.puzzle.PuzzleUtils (PuzzleView library, not served): the layouts on offer.
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    public static final int MAX_PIECE_COUNT = 9;

    /** Every theme for pieceCount pieces (1..9). */
    public static List<PuzzleLayout> getPuzzleLayouts(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        if (pieceCount < 1 || pieceCount > MAX_PIECE_COUNT) {
            return layouts;
        }
        for (int theme = 0; theme < StraightPuzzleLayout.themeCount(pieceCount); theme++) {
            layouts.add(pieceCount == 1 ? new OneStraightLayout(theme) : new StraightPuzzleLayout(pieceCount, theme));
        }
        return layouts;
    }

    /** The layouts for every piece count, fewest pieces first. */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int count = 1; count <= MAX_PIECE_COUNT; count++) {
            layouts.addAll(getPuzzleLayouts(count));
        }
        return layouts;
    }
}
