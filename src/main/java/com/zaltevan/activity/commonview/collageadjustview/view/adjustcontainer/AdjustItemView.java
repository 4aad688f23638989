/*
 * Adjustment row that inflates a title, a subtitle and a NormalTwoLineSeekBar into itself and
 * exposes them as public fields for the owning panel to wire up. When the row is inflated from
 * XML, its labels come from the view's attributes.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnoren.vintagefilter.R;
import com.belnoren.vintagefilter.view.NormalTwoLineSeekBar;

public class AdjustItemView extends ConstraintLayout {
  public TextView titleText;
  public TextView subtitleText;
  public NormalTwoLineSeekBar seekBar;

  public AdjustItemView(Context context) {
    super(context);
    initViews();
  }

  public AdjustItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // initViews must run first, because readAttributes writes into the text views that initViews
    // binds.
    initViews();
    readAttributes(attrs);
  }

  public final void readAttributes(AttributeSet attrs) {
    final TypedArray a = getContext().obtainStyledAttributes(attrs,
      R.styleable.AdjustItemView);
    final int titleRes = a.getResourceId(R.styleable.AdjustItemView_itemText, 0);
    final String titleString = a.getString(R.styleable.AdjustItemView_itemTextStr);
    final int subtitleRes = a.getResourceId(
      R.styleable.AdjustItemView_itemText2, 0);
    final String subtitleString = a.getString(
      R.styleable.AdjustItemView_itemTextStr2);
    a.recycle();

    // For each label, a nonzero resource id wins over the literal string. With neither set, the
    // inflated layout's text is kept.
    if (subtitleRes > 0) {
      subtitleText.setText(subtitleRes);
    } else if (subtitleString != null) {
      subtitleText.setText(subtitleString);
    }
    if (titleRes > 0) {
      titleText.setText(titleRes);
    } else if (titleString != null) {
      titleText.setText(titleString);
    }
  }

  public void initViews() {
    final LayoutInflater inflater =
      (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.collage_view_adjust_item, this, true);

    titleText = findViewById(R.id.adjusttextview);
    subtitleText = findViewById(R.id.adjusttextview2);
    seekBar = findViewById(R.id.adjustSeekBar);
  }
}
