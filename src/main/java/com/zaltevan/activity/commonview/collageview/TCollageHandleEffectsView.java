/*
 * Collage effects panel with space, edge and corner sliders that reports each change as an
 * EffectType plus a fraction through EffectsListener. Each slider receives its integer id through
 * bindListener and returns it with every value. onValueChanged and onValueChanging then map that
 * id to the matching enum constant. TCollageHandleEffectsSingleView uses the same ids and enum.
 */
package com.zaltevan.activity.commonview.collageview;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import com.belnoren.vintagefilter.R;

public class TCollageHandleEffectsView extends LinearLayout implements TCollageEffectsSliderBar.ValueListener, View.OnClickListener
{
    // slider ids passed to TCollageEffectsSliderBar.bindListener
    public static final int Effect_Space = 1602;
    public static final int Effect_Edge = 1603;
    public static final int Effect_Corner = 1604;
    public static final int Effect_Shadow = 1605;

    /**
     * Effect_None has no slider id, so the mappings in this class never produce it.
     */
    public enum EffectType
    {
        Effect_None,
        Effect_Space,
        Effect_Edge,
        Effect_Corner,
        Effect_Shadow
    }


    public TCollageHandleEffectsView(Context context)
    {
        this(context, null);
    }

    public TCollageHandleEffectsView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public TCollageEffectsSliderBar spaceSlider;
    public TCollageEffectsSliderBar edgeSlider;
    public TCollageEffectsSliderBar cornerSlider;

    public EffectsListener listener;
    public void setListener(EffectsListener listener)
    {
        this.listener = listener;
    }

    /**
     * Writes into the space slider's number label. The slider replaces that text with its value on
     * the next seek callback, so the title shows only until the user drags.
     */
    public void setSliderPaddingBarTitle(String title)
    {
        this.spaceSlider.valueText.setText(title);
    }

    /**
     * Fractions from 0 to 1; each is multiplied by 100 and truncated, so 0.999 lands on 99.
     */
    public void setProgressValues(float spaceProgress, float edgeProgress, float cornerProgress)
    {
        spaceSlider.setProgressValue(spaceProgress);
        edgeSlider.setProgressValue(edgeProgress);
        cornerSlider.setProgressValue(cornerProgress);
    }

    public TCollageHandleEffectsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_effects,this,true);

        spaceSlider = findViewById(R.id.slider_space);
        edgeSlider = findViewById(R.id.slider_edge);
        cornerSlider = findViewById(R.id.slider_corner);

        spaceSlider.bindListener(this, Effect_Space);
        edgeSlider.bindListener(this, Effect_Edge);
        cornerSlider.bindListener(this, Effect_Corner);


    }


    /**
     * Final value after a drag ends; the chain of id checks maps slider ids to the enum, and
     * unknown ids are dropped without notice.
     */
    @Override
    public void onValueChanged(float value, int sliderId) {
        if(listener != null)
        {
            if (sliderId == Effect_Space)
            {
                listener.onEffectChanged(value, EffectType.Effect_Space);
            }
            else if (sliderId == Effect_Edge)
            {
                listener.onEffectChanged(value, EffectType.Effect_Edge);
            }
            else if (sliderId == Effect_Corner)
            {
                listener.onEffectChanged(value, EffectType.Effect_Corner);
            }
            else if (sliderId == Effect_Shadow)
            {
                listener.onEffectChanged(value, EffectType.Effect_Shadow);
            }
        }
    }

    /**
     * Live updates during a drag, forwarded through the same onEffectChanged as the final value.
     */
    @Override
    public void onValueChanging(float value, int sliderId) {
        if(listener != null)
        {
            if (sliderId == Effect_Space)
            {
                listener.onEffectChanged(value, EffectType.Effect_Space);
            }
            else if (sliderId == Effect_Edge)
            {
                listener.onEffectChanged(value, EffectType.Effect_Edge);
            }
            else if (sliderId == Effect_Corner)
            {
                listener.onEffectChanged(value, EffectType.Effect_Corner);
            }
            else if (sliderId == Effect_Shadow)
            {
                listener.onEffectChanged(value, EffectType.Effect_Shadow);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Receives only the effect type and its fraction, with no way to tell a live change from the
     * final one.
     */
    public interface EffectsListener
    {

        void onEffectChanged(float value, EffectType effectType);
    }
}
