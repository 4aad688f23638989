/*
 * Wires a TCollageDrawView panel to a real DrawingView through its delegate and checks that the
 * panel's buttons track the view. Brush buttons set the brush type and the selection, raw touch
 * strokes enable undo, and undo and redo clicks move steps through the view's history and toggle
 * both buttons. The panel gets the drawing view from provideDrawingView and reports its down
 * button through onDownClicked, which the test records in a flag.
 */
package com.zaltevan.activity.commonview.collageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belnoren.vintagefilter.R;
import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawing panel over a drawing view: brush buttons pick the brush, a stroke enables undo,
 * undo and redo move it between the two stacks, and the buttons follow.
 */
@RunWith(RobolectricTestRunner.class)
public class TCollageDrawViewTest {

    /**
     * Sends down, move and up with one timestamp and shifts x by 20 after each, so a stroke
     * starting at (20, 20) moves to 40 and lifts at 60.
     */
    static void stroke(DrawingView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            x += 20;
        }
    }

    @Test
    public void brushesStrokesUndoAndRedo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DrawingView drawingView = new DrawingView(activity);
        // The undo and redo checks below rely on the view keeping a history, which this turns on.
        drawingView.setUndoAndRedoEnable(true);
        // Gives the view a 200 by 200 size so every touch point below, at most x 100, lands inside
        // it.
        drawingView.layout(0, 0, 200, 200);
        drawingView.setSelected(true);
        // A one-element array lets the anonymous delegate record the close, since it can only
        // capture effectively final locals.
        final boolean[] closed = {false};
        TCollageDrawView panel = new TCollageDrawView(activity);
        panel.setListener(new TCollageDrawView.DrawDelegate() {
            @Override
            public DrawingView provideDrawingView() {
                return drawingView;
            }

            @Override
            public void onDownClicked() {
                closed[0] = true;
            }
        });
        // A fresh panel starts on the pen with nothing to undo or redo.
        assertTrue(panel.penButton.isSelected());
        assertFalse(panel.undoView.isEnabled());
        assertFalse(panel.redoView.isEnabled());

        panel.calligraphyButton.performClick();
        // Selecting calligraphy also moves the selection off the pen.
        assertEquals(2, drawingView.getBrushSettings().getBrushType());
        assertTrue(panel.calligraphyButton.isSelected());
        assertFalse(panel.penButton.isSelected());
        panel.eraserButton.performClick();
        assertEquals(4, drawingView.getBrushSettings().getBrushType());

        stroke(drawingView, 20, 20);
        stroke(drawingView, 40, 80);
        // Two strokes give two undo steps; nothing has been undone, so redo stays off.
        assertTrue(panel.undoView.isEnabled());
        assertFalse(panel.redoView.isEnabled());

        panel.undoView.performClick();
        panel.undoView.performClick();
        // Both strokes are undone, so undo has nothing left and redo holds two steps.
        assertFalse(panel.undoView.isEnabled());
        assertTrue(panel.redoView.isEnabled());
        panel.redoView.performClick();
        assertTrue(panel.undoView.isEnabled());
        // After one redo there is one step on each side, so both buttons are on.
        assertTrue(panel.redoView.isEnabled());
        // a new stroke drops what could be redone
        stroke(drawingView, 60, 60);
        assertFalse(panel.redoView.isEnabled());

        panel.findViewById(R.id.down_iv).performClick();
        assertTrue(closed[0]);
    }
}
