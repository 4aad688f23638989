/*
 * Color-picking strip that inflates a layout holding a color container and turns touches on that
 * container into picks from a grid of ColorItem entries. Callers must fill colors and set
 * cellWidth, rowHeight and columnCount before touches arrive, since onTouchEvent reads them
 * directly. The listener hears onTouchStart on a press and onColorSelected with the color under
 * the finger on press and drag. It hears onTouchEnd when the gesture ends or is cancelled.
 */
package com.lorsatec.shareinstagram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.belnoren.vintagefilter.R;
import java.util.List;

import unnamed.ColorItem;

public class ColorScrollView extends FrameLayout {

    public int cellWidth = 0;
    public FrameLayout colorContainer;
    public int columnCount = 0;
    public List<ColorItem> colors;
    public ColorSelectListener listener;
    public int rowHeight = 0;


    /**
     * Callbacks arrive in gesture order. onColorSelected receives the chosen item's color value,
     * not its index.
     */
    public interface ColorSelectListener {
        void onColorSelected(int i);

        void onTouchEnd();

        void onTouchStart();
    }

    public ColorScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ColorScrollView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        initView(context);
    }

    public final void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_color_scroll, this, true);
        this.colorContainer = (FrameLayout) findViewById(R.id.layout_color_container);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float f;
        float f2;
        // Masking strips the pointer index, so only the action code is compared.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                ColorSelectListener colorSelectListener = this.listener;
                if (colorSelectListener != null) {
                    colorSelectListener.onTouchEnd();
                }
                // A negative x marks the gesture as over, so the f >= 0 test below skips any pick
                // on up.
                f2 = -1.0f;
                f = -1.0f;
            } else if (action != MotionEvent.ACTION_MOVE) {
                ColorSelectListener colorSelectListener2 = this.listener;
                if (colorSelectListener2 != null) {
                    colorSelectListener2.onTouchEnd();
                }
                f2 = -1.0f;
                f = -1.0f;
            } else {
                f = motionEvent.getX();
                f2 = motionEvent.getY();
            }
        } else {
            f = motionEvent.getX();
            f2 = motionEvent.getY();
            ColorSelectListener colorSelectListener3 = this.listener;
            if (colorSelectListener3 != null) {
                colorSelectListener3.onTouchStart();
            }
        }
        int left = this.colorContainer.getLeft();
        int right = this.colorContainer.getRight();
        int top = this.colorContainer.getTop();
        int bottom = this.colorContainer.getBottom();
        // Touches outside the container's bounds select nothing but still consume the event.
        boolean z = f < ((float) left) || f > ((float) right) || f2 < ((float) top) || f2 > ((float) bottom);
        if (f >= 0.0f && !z && this.colors.size() != 0) {
            // Map the touch position to a cell index in the color grid
            int i = (int) f2 / this.rowHeight;
            int i2 = ((int) (f / ((float) this.cellWidth))) + (this.columnCount * i);
            if (i2 >= this.colors.size()) {
                // A touch past the last item steps back one index per whole cell between the touch
                // and the right edge, no further than the first item, then clamps to the last item.
                // With right 200, f 130 and cellWidth 40, it steps back 1.
                i2 = Math.max(0, i2 - ((int) (right - f)) / this.cellWidth);
                if (i2 >= this.colors.size()) {
                    i2 = this.colors.size() - 1;
                }
            }
            if (i2 < this.colors.size()) {
                int color = this.colors.get(i2).getColor();
                ColorSelectListener colorSelectListener4 = this.listener;
                if (colorSelectListener4 != null) {
                    colorSelectListener4.onColorSelected(color);
                }
            }
        }
        // Returning true for every action keeps the move and up events of a gesture coming to this
        // view.
        return true;
    }

    public void setColorSelectListener(ColorSelectListener colorSelectListener) {
        this.listener = colorSelectListener;
    }
}
