/*
 * Bottom menu that forwards button clicks to a SingleButtonListener as the pressed button's
 * visible label. It switches between an original mode and a fit mode by animating four buttons out
 * or in. setIsOriginView(true) shrinks the background, ratio, layout and effect buttons to zero
 * scale over 300 ms and then hides them, and false makes them visible and grows them back. The
 * backgroundButton's visibility and tag serve as the state for all four, so the two calls can
 * interleave without a late shrink hiding buttons that were shown again.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belnoren.vintagefilter.R;
import com.lorsatec.comlib.view.NewImageTextButton;

import unnamed.PropertyAnimatorBuilder;
import unnamed.AnimatorStopListener;
import unnamed.AnimatorFactory;

//选中单张图片后的菜单
public class TCollageBottomButtonSingleView extends LinearLayout implements View.OnClickListener {

  /**
   * May be null, in which case clicks are ignored.
   */
  public SingleButtonListener listener;

  /**
   * Its label and icon flip with the mode, so the text it sends to the listener changes too.
   */
  public NewImageTextButton fitOriginButton;
  public NewImageTextButton backgroundButton;
  public NewImageTextButton ratioButton;
  public NewImageTextButton layoutButton;
  public NewImageTextButton effectButton;

  public TCollageBottomButtonSingleView(Context context) {
    this(context, null);
  }

  public TCollageBottomButtonSingleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TCollageBottomButtonSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    final LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_collage_compose_bottom_forsingle_new, this, true);

    fitOriginButton = findViewById(R.id.fit_origin_tv);
    fitOriginButton.setOnClickListener(this);
    backgroundButton = findViewById(R.id.background_tv);
    backgroundButton.setOnClickListener(this);
    ratioButton = findViewById(R.id.ratio_tv);
    ratioButton.setOnClickListener(this);
    layoutButton = findViewById(R.id.layout_tv);
    layoutButton.setOnClickListener(this);
    effectButton = findViewById(R.id.effect_tv);
    effectButton.setOnClickListener(this);

    // These buttons are wired only to report clicks and are not kept as fields.
    findViewById(R.id.circle_focus_tv).setOnClickListener(this);
    findViewById(R.id.crop_tv).setOnClickListener(this);
    findViewById(R.id.sticker_tv).setOnClickListener(this);
    findViewById(R.id.text_tv).setOnClickListener(this);
    findViewById(R.id.filter_tv).setOnClickListener(this);
    findViewById(R.id.draw_tv).setOnClickListener(this);
    findViewById(R.id.edit_tv).setOnClickListener(this);
    findViewById(R.id.mosaic_tv).setOnClickListener(this);
    findViewById(R.id.drawtwo_tv).setOnClickListener(this);
  }

  public void setListener(SingleButtonListener l) {
    this.listener = l;
  }

  @Override
  public void onClick(View v) {
    if (listener == null) {
      return;
    }

    if (v instanceof NewImageTextButton) {
      // The label text is the identifier, so renaming or translating a button changes the value
      // the listener receives. Views other than NewImageTextButton are ignored.
      String pressedButtonName = ((NewImageTextButton) v).getTextView().getText().toString();
      listener.onBottomButtonClicked(pressedButtonName);
    }
  }

  public void setIsOriginView(boolean isOriginView) {
    if (isOriginView) {
      // Buttons that are already hidden are not animated again, and only the fit label and icon
      // are set.
      if (backgroundButton.getVisibility() == View.VISIBLE) {
        final PropertyAnimatorBuilder builder = AnimatorFactory.animate(new View[]{backgroundButton});
        // The tag marks the pending shrink; a show in the meantime clears it.
        backgroundButton.setTag(builder);
        builder.scale(1.0f, 0.0f);
        builder.duration(300);
        // Each andAnimate adds the next button to the same chain, and only the last builder gets
        // the stop listener.
        PropertyAnimatorBuilder ratioBuilder = builder.andAnimate(new View[]{ratioButton});
        ratioBuilder.scale(1.0f, 0.0f);
        ratioBuilder.duration(300);
        PropertyAnimatorBuilder layoutBuilder = ratioBuilder.andAnimate(new View[]{layoutButton});
        layoutBuilder.scale(1.0f, 0.0f);
        layoutBuilder.duration(300);
        PropertyAnimatorBuilder effectBuilder = layoutBuilder.andAnimate(new View[]{effectButton});
        effectBuilder.scale(1.0f, 0.0f);
        effectBuilder.duration(300);
        effectBuilder.onStop(new AnimatorStopListener() {
          @Override
          public void onStop() {
            // If a show ran after this shrink started, the tag is now null or belongs to a newer
            // shrink, so this stale stop leaves the buttons alone.
            if (backgroundButton.getTag() != builder) return;
            backgroundButton.setVisibility(View.GONE);
            ratioButton.setVisibility(View.GONE);
            layoutButton.setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
          }
        });
        effectBuilder.start();
      }

      fitOriginButton.getTextView().setText(R.string.fit);
      fitOriginButton.getImageView().setImageResource(R.drawable.icon_new_squareratio);
    } else {
      // Grows the buttons when they are hidden or a shrink is still pending. When they are visible
      // with no pending shrink, nothing is done, which avoids replaying the grow.
      if (backgroundButton.getVisibility() != View.VISIBLE || backgroundButton.getTag() != null) {
        backgroundButton.setTag(null);
        backgroundButton.setVisibility(View.VISIBLE);
        ratioButton.setVisibility(View.VISIBLE);
        layoutButton.setVisibility(View.VISIBLE);
        effectButton.setVisibility(View.VISIBLE);

        PropertyAnimatorBuilder builder = AnimatorFactory.animate(new View[]{backgroundButton});
        builder.scale(0.0f, 1.0f);
        builder.duration(300);
        PropertyAnimatorBuilder ratioBuilder = builder.andAnimate(new View[]{ratioButton});
        ratioBuilder.scale(0.0f, 1.0f);
        ratioBuilder.duration(300);
        PropertyAnimatorBuilder layoutBuilder = ratioBuilder.andAnimate(new View[]{layoutButton});
        layoutBuilder.scale(0.0f, 1.0f);
        layoutBuilder.duration(300);
        PropertyAnimatorBuilder effectBuilder = layoutBuilder.andAnimate(new View[]{effectButton});
        effectBuilder.scale(0.0f, 1.0f);
        effectBuilder.duration(300);
        effectBuilder.start();
      }

      fitOriginButton.getTextView().setText(R.string.original);
      fitOriginButton.getImageView().setImageResource(R.drawable.icon_new_rectratio);
    }
  }

  /**
   * Receives the visible label text of the pressed button.
   */
  public interface SingleButtonListener {
    void onBottomButtonClicked(String value);
  }
}
