/*
 * Checks that the grid panel rebuilds its layout list for each photo count it is given, and that
 * every offered layout has exactly that many pieces.
 */
package com.zaltevan.activity.commonview.collageview;

import static org.junit.Assert.assertEquals;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layout list of the grid panel offers the layouts for the current photo count.
 */
@RunWith(RobolectricTestRunner.class)
public class TCollageHandleLayoutAndRatioViewTest {
    @Test
    public void layoutsOfferedMatchThePhotoCount() {
        TCollageHandleLayoutAndRatioView layouts = new TCollageHandleLayoutAndRatioView(RuntimeEnvironment.getApplication());
        // 5 photos have as many layouts as 6 have photos: the list must still change at 6.
        for (int n : new int[]{5, 6, 2}) {
            layouts.setFrameBitmapListCount(n);
            assertEquals(PuzzleUtils.getPuzzleLayouts(n).size(), layouts.frameAdapter.getItemCount());
            for (PuzzleLayout layout : layouts.frameItems) {
                assertEquals(n, layout.getPieceCount());
            }
        }
    }
}
