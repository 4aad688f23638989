/*
 * Exercises TTieZhiComposeView on a 300 by 300 layout by calling onTouchEvent directly, and
 * records every listener callback as a string so the order of selection and type events can be
 * compared. Native graphics mode gives the view real bitmap and matrix behaviour instead of
 * Robolectric's legacy shadows. Layers are read and changed through view.layers and selectedLayer,
 * and hit-testing through findLayerAt.
 */
package com.zaltevan.activity.commonview.tiezhiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import unnamed.ItemType;
import unnamed.SelectableItem;
import unnamed.TieZhiItem;
import unnamed.TieZhiTextInfo;

/**
 * The sticker layer's rules: a touch picks the top item under the finger or passes through,
 * a drag moves the picked item, the corner handles delete and scale it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TTieZhiComposeViewTest {
    TTieZhiComposeView view;
    ArrayList<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new TTieZhiComposeView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 300);
        view.setComposeHandleListener(new TTieZhiComposeView.ComposeHandleListener() {
            @Override
            public void onSelectionChanged(SelectableItem item, boolean editText) {
                // A selection becomes "none", "text" or "sticker", with ":edit" added when
                // editText is true; a type change adds the type's name.
                events.add((item == null ? "none" : item instanceof TieZhiTextInfo ? "text" : "sticker") + (editText ? ":edit" : ""));
            }

            @Override
            public void onItemTypeChanged(ItemType type) {
                events.add(type.name());
            }
        });
    }

    /**
     * The asset path reaches the view through the name field; no other field is set.
     */
    static TieZhiItem sticker(String path) {
        TieZhiItem item = new TieZhiItem();
        item.name = path;
        return item;
    }

    /**
     * Bypasses dispatch and returns whether the view consumed the touch; every event uses one
     * timestamp.
     */
    boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void touchesPickMoveAndDeleteTheTopItem() {
        view.addTieZhi(sticker("sticker/basic/heart.png"));
        TTieZhiComposeView.Layer first = view.layers.get(0);
        // a third of the shorter side, in the middle
        assertEquals(100, first.width * first.scale, 0.5f);
        assertEquals(150, first.centerX, 0.01f);
        view.addTieZhi(sticker("sticker/basic/star.png"));
        TTieZhiComposeView.Layer second = view.layers.get(1);
        // With both 100 wide, the first spans x 100 to 200 and the second now 150 to 250, so x 170
        // is in both and x 110 only in the first.
        second.centerX = 200;
        // Each add selects the new sticker and then reports the sticker type.
        assertEquals("[sticker, Type_TieZhi, sticker, Type_TieZhi]", events.toString());

        // where both overlap the top one is picked; outside both the touch passes through
        assertSame(second, view.findLayerAt(170, 150));
        assertSame(first, view.findLayerAt(110, 150));
        // A touch on no layer returns false so the event can reach views below, and nothing
        // becomes selected.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        assertNull(view.selectedLayer);

        assertTrue(touch(MotionEvent.ACTION_DOWN, 110, 150));
        // The 20 by 20 drag moves the centre from (150, 150) to (170, 170).
        touch(MotionEvent.ACTION_MOVE, 130, 170);
        touch(MotionEvent.ACTION_UP, 130, 170);
        assertSame(first, view.selectedLayer);
        assertEquals(170, first.centerX, 0.01f);
        assertEquals(170, first.centerY, 0.01f);
        // picked items come to the top
        assertSame(first, view.layers.get(1));

        // bottom-right handle: dragging it twice as far from the centre doubles the size
        float[] corner = first.toView(first.width, first.height);
        float scale = first.scale;
        assertTrue(touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]));
        // The target is centre + 2 × (corner − centre): twice as far from the centre in the same
        // direction, so the scale doubles and the rotation stays 0.
        touch(MotionEvent.ACTION_MOVE, 2 * corner[0] - first.centerX, 2 * corner[1] - first.centerY);
        // Lifting at (0, 0) leaves the scale as the move set it.
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(2 * scale, first.scale, 0.01f);
        assertEquals(0, first.rotation, 0.01f);

        // top-left handle deletes
        float[] delete = first.toView(0, 0);
        events.clear();
        // The delete acts on ACTION_DOWN alone: the layer is gone before any up, and a single
        // "none" callback clears the selection.
        assertTrue(touch(MotionEvent.ACTION_DOWN, delete[0], delete[1]));
        assertEquals(1, view.layers.size());
        assertSame(second, view.layers.get(0));
        assertNull(view.selectedLayer);
        assertEquals("[none]", events.toString());
    }
}
