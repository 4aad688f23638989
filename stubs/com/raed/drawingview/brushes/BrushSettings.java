// Stand-in for com.raed.drawingview.brushes.BrushSettings (DrawingView library, not served): the brush a
// DrawingView paints with: type (0 pen, 1 pencil, 2 calligraphy, 3 air brush, 4 eraser), size as a fraction
// 0..1 of the largest stroke, and colour.
package com.raed.drawingview.brushes;

import java.util.ArrayList;
import java.util.List;

public class BrushSettings {

    public static final int PEN = 0;
    public static final int PENCIL = 1;
    public static final int CALLIGRAPHY = 2;
    public static final int AIR_BRUSH = 3;
    public static final int ERASER = 4;

    private int brushType = PEN;
    private float brushSize = 0.2f;
    private int color = 0xff000000;
    private final List<Runnable> changeListeners = new ArrayList<>();

    public int getBrushType() {
        return brushType;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
        notifyChanged();
    }

    public float getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = Math.max(0f, Math.min(1f, brushSize));
        notifyChanged();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        notifyChanged();
    }

    /** Runs listener after each change (the brush preview redraws itself). */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    private void notifyChanged() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }
}
