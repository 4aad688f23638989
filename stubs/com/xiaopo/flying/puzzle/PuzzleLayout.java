// Stand-in for com.xiaopo.flying.puzzle.PuzzleLayout (PuzzleView library, not served): the areas of a collage,
// each a rectangle given as fractions (0..1) of the collage's inner box.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleLayout {

    private final List<RectF> areas;

    public PuzzleLayout(List<RectF> areas) {
        this.areas = Collections.unmodifiableList(new ArrayList<>(areas));
    }

    public int getPieceCount() {
        return areas.size();
    }

    /** The area at index, in fractions of the inner box. */
    public RectF getArea(int index) {
        return new RectF(areas.get(index));
    }
}
