/*
 * Wraps one text label in a frame and marks selection by recoloring the label and scaling it
 * between 1.0 and 1.2 over 100 ms. The label text comes from layout attributes, and a resource id
 * takes precedence over a literal string.
 */
package com.zaltevan.activity.commonview.collageadjustview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnoren.vintagefilter.R;
import unnamed.PropertyAnimatorBuilder;
import unnamed.AnimatorFactory;

public class AnimateButton extends FrameLayout {

  public TextView textView;

  public AnimateButton(Context context) {
    super(context);
    inflateLayout(R.layout.collage_button_animation);
  }

  public AnimateButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(R.layout.collage_button_animation);
    // Only this constructor reads attributes, so the Context-only constructor keeps the inflated
    // layout's text. It runs after inflation because it writes into textView.
    readAttributes(attrs);
  }

  public void inflateLayout(int resLay) {
    final LayoutInflater inflater =
          (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(resLay, this, true);

    textView = findViewById(R.id.textview);
  }

  public final void readAttributes(AttributeSet attrs) {
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AnimateButton);
    final int textRes = a.getResourceId(R.styleable.AnimateButton_anibuttonText, 0);
    final String textString = a.getString(R.styleable.AnimateButton_anibuttonTextStr);
    a.recycle();

    // A resource id of 0 means the attribute is absent, so the literal string is used instead. If
    // neither is set, the layout's text stays.
    if (textRes > 0) {
      textView.setText(textRes);
    } else if (textString != null) {
      textView.setText(textString);
    }
  }

  @Override
  public void setSelected(boolean isSelected) {
    isSelected();
    if (isSelected) {
      textView.setTextColor(getResources().getColor(R.color.bgcolor));
      // The grow starts only from exactly 1.0. Selecting a label that is already enlarged, or one
      // caught mid-animation at say 1.1, starts no second animation.
      if(textView.getScaleX() == 1.0f){
        PropertyAnimatorBuilder scaleAns = AnimatorFactory.animate(new View[]{textView});
        scaleAns.interpolator(new AccelerateInterpolator());
        scaleAns.scale(1.0f,1.2f);
        scaleAns.duration(100);
        scaleAns.start();
      }
    }else {
      textView.setTextColor(getResources().getColor(R.color.collage_textcolor));
      // The shrink is declared from 1.2 to 1.0 and runs for any scale above 1.0.
      if(textView.getScaleX() > 1.0f){
        PropertyAnimatorBuilder scaleAns = AnimatorFactory.animate(new View[]{textView});
        scaleAns.interpolator(new DecelerateInterpolator());
        scaleAns.scale(1.2f,1.0f);
        scaleAns.duration(100);
        scaleAns.start();
      }
    }
    super.setSelected(isSelected);
  }
}
