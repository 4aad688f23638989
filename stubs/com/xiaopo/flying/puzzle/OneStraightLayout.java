// Stand-in for the one-piece straight layout of the PuzzleView library (not served): a single area filling the
// collage.
package com.xiaopo.flying.puzzle;

public class OneStraightLayout extends StraightPuzzleLayout {

    public OneStraightLayout(int theme) {
        super(1, theme);
    }
}
