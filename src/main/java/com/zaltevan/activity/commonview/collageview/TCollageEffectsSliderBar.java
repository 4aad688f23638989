/*
 * Wraps a two-line seek bar and a number label into one slider that shows a whole number from 0 to
 * 100 and reports it to a listener as a fraction from 0 to 1. The constructor inflates the layout,
 * sets the bar's range and attaches a seek callback. bindListener then supplies the receiver and
 * the id that comes back with every value. setProgressValue pushes a fraction in from outside.
 */
package com.zaltevan.activity.commonview.collageview;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.belnoren.vintagefilter.view.NormalTwoLineSeekBar;

import java.util.Locale;

public class TCollageEffectsSliderBar extends LinearLayout
{
    public interface ValueListener
    {
        void onValueChanged(float value, int sliderId);
        void onValueChanging(float value, int sliderId);
    }



    public NormalTwoLineSeekBar seekBar;
    public TextView valueText;

    public ValueListener listener;
    public int sliderId;

    public TCollageEffectsSliderBar(Context context)
    {
        this(context, null);
    }

    public TCollageEffectsSliderBar(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public TCollageEffectsSliderBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_effects_slider,this,true);

        seekBar = findViewById(R.id.seekbar);
        valueText = findViewById(R.id.text);
        seekBar.setRange(0.0f, 100.0f, 0.0f, 1.0f);
        seekBar.setValue(0.0f);
        seekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float minValue, float maxValue) {
                // Shows the raw bar value truncated to an int, so 42.7 displays as 42, replacing
                // whatever text the label held before.
                @SuppressLint("DefaultLocale") String text = String.format(Locale.getDefault(), "%d", (int)minValue);
                valueText.setText(text);
                // Sent repeatedly while dragging: the bar value is divided by 100, so 42.7 arrives
                // as 0.427, and maxValue is never used.
                if(listener != null)
                    listener.onValueChanging(minValue * 1.0f / 100, sliderId);
            }

            @Override
            public void onSeekStopped(float minValue, float maxValue) {
                @SuppressLint("DefaultLocale") String text = String.format(Locale.getDefault(), "%d", (int)minValue);
                valueText.setText(text);
                // Uses the same conversion as during the drag, but is delivered once through
                // onValueChanged when the user lets go.
                if(listener != null)
                    listener.onValueChanged(minValue * 1.0f / 100, sliderId);
            }

            @Override
            public void onSeekStarted() {

            }
        });


    }

    public void bindListener(ValueListener listener, int id)
    {
        this.listener = listener;
        this.sliderId = id;
    }

    /**
     * Expects a fraction: 0.375 becomes 37.5, which is truncated to 37 before it is set on the
     * bar.
     */
    public void setProgressValue(float progress)
    {
        seekBar.setValue((int)(progress*100));
    }

}
