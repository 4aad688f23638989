/*
 * Makes a PuzzleView variant that keeps PuzzleView's own measurement: the constructors forward to
 * their super counterparts, and onMeasure passes the parent's measured width and height back
 * unchanged, so this class imposes no aspect ratio of its own.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.util.AttributeSet;

public class NormalPuzzleView extends PuzzleView
{
    public NormalPuzzleView(Context context)
    {
        super(context);
    }

    public NormalPuzzleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NormalPuzzleView(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Must follow super.onMeasure, since the getters read the size that call has just stored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setRatio(float ratio)
    {
    }
}
