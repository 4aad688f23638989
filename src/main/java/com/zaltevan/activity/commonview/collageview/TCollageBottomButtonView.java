/*
 * Main collage bottom bar with seven buttons. A click on any NewImageTextButton among them reaches
 * the BottomButtonListener as that button's visible label text.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belnoren.vintagefilter.R;
import com.lorsatec.comlib.view.NewImageTextButton;

public class TCollageBottomButtonView extends LinearLayout
  implements View.OnClickListener {

  public BottomButtonListener listener;

  public TCollageBottomButtonView(Context context) {
    this(context, null);
  }

  public TCollageBottomButtonView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TCollageBottomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    final LayoutInflater inflater =
      (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_collage_compose_bottom, this, true);

    // The buttons are wired here but not stored, and each id must exist in the inflated layout.
    findViewById(R.id.layout_tv).setOnClickListener(this);
    findViewById(R.id.sticker_tv).setOnClickListener(this);
    findViewById(R.id.text_tv).setOnClickListener(this);
    findViewById(R.id.filter_tv).setOnClickListener(this);
    findViewById(R.id.draw_tv).setOnClickListener(this);
    findViewById(R.id.edit_tv).setOnClickListener(this);
    findViewById(R.id.addimage_tv).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Clicks that arrive before setListener are dropped, not queued.
    if (listener == null) {
      return;
    }

    if (v instanceof NewImageTextButton) {
      // The label, not the view id, identifies the button, so any text change alters what the
      // listener sees.
      String pressedButtonName = ((NewImageTextButton) v).getTextView().getText().toString();
      listener.onBottomButtonClicked(pressedButtonName);
    }
  }

  public void setListener(BottomButtonListener l) {
    this.listener = l;
  }

  public interface BottomButtonListener {
    void onBottomButtonClicked(String value);
  }
}
