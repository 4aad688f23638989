/*
 * Shows a collage layout as a thumbnail. A non-touchable SquarePuzzleView displays a PuzzleLayout
 * with the same bitmap in every piece, and selection swaps its background and frame between two
 * colors.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belnoren.vintagefilter.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

public class ImageCollageItemView extends FrameLayout {
  public PuzzleLayout composeInfo;
  public SquarePuzzleView puzzleView;

  public ImageCollageItemView(Context context) {
    this(context, null);
  }

  public ImageCollageItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImageCollageItemView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  public final void initView() {
    inflate(getContext(), R.layout.image_collage_pre_noimage, this);

    puzzleView = findViewById(R.id.collageview);
  }

  public void setFrame(PuzzleLayout frame, Bitmap bitmap) {
    composeInfo = frame;

    // Old pieces are cleared before the new layout is set, so reusing the view for another frame
    // does not pile up bitmaps.
    puzzleView.clearPieces();
    puzzleView.setPuzzleLayout(frame);

    // Adds one piece per slot, all with the same bitmap, so a four-piece layout adds it four
    // times.
    for (int i = 0; i < frame.getPieceCount(); i++) {
      puzzleView.addPiece(bitmap);
    }

    puzzleView.setTouchEnable(false);
    puzzleView.setPiecePaddingDp(1.0f);
    // This is the unselected gray whatever the current selected state is; only setSelected
    // switches it.
    puzzleView.setFrameColor(getResources().getColor(R.color.bgcolor_gray_depth));
  }

  public PuzzleLayout getComposeInfo() {
    return composeInfo;
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    int bgColor = getResources().getColor(R.color.bgcolor_gray_depth);
    int selectedColor = getResources().getColor(R.color.bgcolor);
    if (selected) {
      puzzleView.setBgColor(selectedColor);
      puzzleView.setFrameColor(selectedColor);
    } else {
      puzzleView.setBgColor(bgColor);
      puzzleView.setFrameColor(bgColor);
    }
  }
}
