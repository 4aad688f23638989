/*
 * Single-mode collage effects panel with space, edge and corner sliders, a title label and a close
 * button. Each slider is bound to this view with one of TCollageHandleEffectsView's integer ids.
 * This view turns the id back into an EffectType and forwards the fraction to
 * EffectsSingleListener. The close button sends onPanelClosed, and setProgressValues pushes
 * current values back into the sliders.
 */
package com.zaltevan.activity.commonview.collageview;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belnoren.vintagefilter.R;

public class TCollageHandleEffectsSingleView extends LinearLayout implements TCollageEffectsSliderBar.ValueListener, View.OnClickListener {

    public TCollageHandleEffectsSingleView(Context context) {
        this(context, null);
    }

    public TCollageHandleEffectsSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageEffectsSliderBar spaceSlider;
    public TCollageEffectsSliderBar edgeSlider;
    public TCollageEffectsSliderBar cornerSlider;
    /**
     * A separate title label, so unlike in TCollageHandleEffectsView the title here is not
     * overwritten by slider values.
     */
    public TextView titleText;

    public EffectsSingleListener listener;

    public void setListener(EffectsSingleListener listener) {
        this.listener = listener;
    }

    public void setSliderPaddingBarTitle(String title) {
        this.titleText.setText(title);
    }

    /**
     * Takes fractions from 0 to 1, the same scale the listener receives; 0.25 shows as 25 on the
     * bar.
     */
    public void setProgressValues(float spaceProgress, float edgeProgress, float cornerProgress) {
        spaceSlider.setProgressValue(spaceProgress);
        edgeSlider.setProgressValue(edgeProgress);
        cornerSlider.setProgressValue(cornerProgress);
    }

    public TCollageHandleEffectsSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_effects_single, this, true);

        spaceSlider = findViewById(R.id.slider_space);
        edgeSlider = findViewById(R.id.slider_edge);
        cornerSlider = findViewById(R.id.slider_corner);
        titleText = findViewById(R.id.spacetextview);

        // These ids are what onValueChanged and onValueChanging compare against, so a constant
        // changed in TCollageHandleEffectsView changes the binding and the mapping together.
        spaceSlider.bindListener(this, TCollageHandleEffectsView.Effect_Space);
        edgeSlider.bindListener(this, TCollageHandleEffectsView.Effect_Edge);
        cornerSlider.bindListener(this, TCollageHandleEffectsView.Effect_Corner);
        findViewById(R.id.filterconpletebutton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPanelClosed();
            }
        });
    }

    /**
     * Fired once when a drag stops. An id that matches none of the branches is ignored, so a
     * slider bound with any other id sends nothing.
     */
    @Override
    public void onValueChanged(float value, int sliderId) {
        if (listener != null) {
            if (sliderId == TCollageHandleEffectsView.Effect_Space) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Space);
            } else if (sliderId == TCollageHandleEffectsView.Effect_Edge) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Edge);
            } else if (sliderId == TCollageHandleEffectsView.Effect_Corner) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Corner);
            } else if (sliderId == TCollageHandleEffectsView.Effect_Shadow) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Shadow);
            }
        }
    }

    /**
     * Fired repeatedly during a drag and mapped exactly like onValueChanged. The listener
     * therefore gets onEffectChanged in both cases and cannot tell a live change from the final
     * one.
     */
    @Override
    public void onValueChanging(float value, int sliderId) {
        if (listener != null) {
            if (sliderId == TCollageHandleEffectsView.Effect_Space) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Space);
            } else if (sliderId == TCollageHandleEffectsView.Effect_Edge) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Edge);
            } else if (sliderId == TCollageHandleEffectsView.Effect_Corner) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Corner);
            } else if (sliderId == TCollageHandleEffectsView.Effect_Shadow) {
                listener.onEffectChanged(value, TCollageHandleEffectsView.EffectType.Effect_Shadow);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * One effect callback for both live and final values, plus a close event; values arrive as
     * fractions already divided by 100.
     */
    public interface EffectsSingleListener {

        void onEffectChanged(float value, TCollageHandleEffectsView.EffectType effectType);

        void onPanelClosed();
    }
}
