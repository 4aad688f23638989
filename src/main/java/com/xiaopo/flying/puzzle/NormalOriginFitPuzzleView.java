/*
 * Makes a PuzzleView variant whose size is exactly what PuzzleView measures: each constructor
 * forwards to the matching super constructor, and onMeasure reports the parent's measured width
 * and height back unchanged, so this class imposes no aspect ratio of its own.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.util.AttributeSet;

public class NormalOriginFitPuzzleView extends PuzzleView
{
    public NormalOriginFitPuzzleView(Context context)
    {
        super(context);
    }

    public NormalOriginFitPuzzleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NormalOriginFitPuzzleView(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Must follow super.onMeasure, since getMeasuredWidth and getMeasuredHeight read the
        // values that call stored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setRatio(float ratio)
    {
    }
}
