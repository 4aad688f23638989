/*
 * Drawing tool panel that edits the brush of a DrawingView it does not own. A DrawDelegate
 * supplies that view on each access, and every control checks for it first and does nothing while
 * it is missing. Brush buttons set the brush type, the size bar maps 0 to 100 onto a brush size of
 * 0.0 to 1.0, and the color list sets the brush color. Undo and redo call through to the view and
 * refresh their enabled state from its stacks. setListener triggers syncWithDrawingView, which
 * pulls the view's undo state and brush type into the controls and installs a draw listener that
 * keeps them current.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.zaltevan.activity.commonview.CollageBgItemView;
import com.belnoren.vintagefilter.view.NormalTwoLineSeekBar;
import com.lorsatec.comlib.ui.HorizontalListView;
import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;
import com.raed.drawingview.brushes.BrushSettings;

import unnamed.ColorManager;
import unnamed.BgColorAdapter;
import unnamed.BrushPreset;

public class TCollageDrawView extends LinearLayout implements View.OnClickListener {

  /**
   * Set by setListener and null until then; while null, getDrawingView yields null.
   */
  public TCollageDrawView.DrawDelegate drawListener;

  public ImageView redoView;
  public ImageView undoView;
  public Button eraserButton;
  public Button penButton;
  public Button pencilButton;
  public Button calligraphyButton;
  public Button airBrushButton;
  public BrushView brushView;
  public NormalTwoLineSeekBar sizeSeekBar;
  public HorizontalListView colorListView;
  public BgColorAdapter bgAdapter;
  public CollageBgItemView selectedBgItem;

  public TCollageDrawView(Context context) {
    this(context, null);
  }

  public TCollageDrawView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TCollageDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    final LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_collage_total_draw, this, true);

    redoView = findViewById(R.id.redo);
    redoView.setOnClickListener(this);

    undoView = findViewById(R.id.undo);
    undoView.setOnClickListener(this);

    eraserButton = findViewById(R.id.eraser);
    eraserButton.setOnClickListener(this);

    penButton = findViewById(R.id.pen);
    penButton.setOnClickListener(this);

    pencilButton = findViewById(R.id.pencil);
    pencilButton.setOnClickListener(this);

    calligraphyButton = findViewById(R.id.calligraphy);
    calligraphyButton.setOnClickListener(this);

    airBrushButton = findViewById(R.id.air_brush);
    airBrushButton.setOnClickListener(this);

    brushView = findViewById(R.id.drawBrushView);

    sizeSeekBar = findViewById(R.id.seekbar);
    // The bar starts at 20, which the listener turns into a brush size of 0.2.
    sizeSeekBar.setRange(0, 100, 0, 1);
    sizeSeekBar.setValue(20);
    sizeSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
      @Override
      public void onSeekChanged(float min, float max) {
        if (drawingViewOf(TCollageDrawView.this) != null) {
          // A bar value of 35 becomes a brush size of 0.35. setBrushSelected converts back by
          // multiplying by 100.
          drawingViewOf(TCollageDrawView.this).getBrushSettings().setBrushSize(min / 100.0f);
        }
      }

      @Override
      public void onSeekStarted() {

      }

      @Override
      public void onSeekStopped(float min, float max) {
        if (drawingViewOf(TCollageDrawView.this) != null) {
          drawingViewOf(TCollageDrawView.this).getBrushSettings().setBrushSize(min / 100.0f);
        }
      }
    });

    //color listview
    colorListView = findViewById(R.id.color_bg_listview);
    bgAdapter = new BgColorAdapter(context);
    bgAdapter.setItems(ColorManager.getInstance().getColorList());
    colorListView.setAdapter(bgAdapter);
    colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only CollageBgItemView rows are handled. The previous row is deselected before the new
        // one is selected, so only one row shows as selected.
        if (!(view instanceof CollageBgItemView)) {
          return;
        }

        if (selectedBgItem != null) {
          selectedBgItem.setSelected(false);
        }

        view.setSelected(true);

        selectedBgItem = (CollageBgItemView) view;

        // The color reaches the brush through applyBrush, which also marks the item in the
        // adapter.
        applyBrushTo(TCollageDrawView.this, selectedBgItem.getFrameItemInfo());

        colorListView.scrollToItem(position, view);
      }
    });

    // down btn
    findViewById(R.id.down_iv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        if (listenerOf(TCollageDrawView.this) == null) {
          return;
        }

        listenerOf(TCollageDrawView.this).onDownClicked();
      }
    });

    // Returning true consumes every touch that reaches the panel itself, so taps on its empty
    // areas are not passed up to the parent.
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
  }

  public void setListener(TCollageDrawView.DrawDelegate listener) {
    drawListener = listener;
    // Because setListener syncs here, assigning a delegate is enough to bring the controls up to
    // date with its DrawingView.
    syncWithDrawingView();
  }

  /**
   * Asks the delegate on every call, so a different view from provideDrawingView takes effect on
   * the next call.
   */
  private DrawingView getDrawingView() {
    if (drawListener != null)
      return drawListener.provideDrawingView();

    return null;
  }

  public void syncWithDrawingView() {
    if (getDrawingView() == null) {
      return;
    }

    brushView.setDrawingView(getDrawingView());

    // Each new stroke enables undo and disables redo.
    getDrawingView().setOnDrawListener(new DrawingView.OnDrawListener() {
      @Override
      public void onDraw() {
        undoViewOf(TCollageDrawView.this).setEnabled(true);
        redoViewOf(TCollageDrawView.this).setEnabled(false);
      }
    });

    undoView.setEnabled(!getDrawingView().isUndoStackEmpty());
    redoView.setEnabled(!getDrawingView().isRedoStackEmpty());

    // brush types: 0 pen, 1 pencil, 2 calligraphy, 3 air brush, 4 eraser
    int brushType = getDrawingView().getBrushSettings().getBrushType();
    // A brush type outside 0 to 4 selects no button.
    switch (brushType) {
      case 4:
        setBrushSelected(eraserButton);
        break;
      case 0:
        setBrushSelected(penButton);
        break;
      case 1:
        setBrushSelected(pencilButton);
        break;
      case 2:
        setBrushSelected(calligraphyButton);
        break;
      case 3:
        setBrushSelected(airBrushButton);
        break;
    }
  }

  public static DrawingView drawingViewOf(TCollageDrawView view) {
    return view.getDrawingView();
  }

  public static DrawDelegate listenerOf(TCollageDrawView view) {
    return view.drawListener;
  }

  public static ImageView undoViewOf(TCollageDrawView view) {
    return view.undoView;
  }

  public static ImageView redoViewOf(TCollageDrawView view) {
    return view.redoView;
  }

  private void setBrushSelected(View v) {
    if (getDrawingView() == null) {
      return;
    }

    // Stays 0, the pen, when the view's id matches none of the five brush buttons.
    int brushType = 0;

    penButton.setSelected(false);
    eraserButton.setSelected(false);
    pencilButton.setSelected(false);
    calligraphyButton.setSelected(false);
    airBrushButton.setSelected(false);

    // All five buttons are cleared before the clicked one is set, so only one brush button shows
    // as selected.
    v.setSelected(true);

    if (v.getId() == R.id.eraser) {
      brushType = 4;
    } else if (v.getId() == R.id.pen) {
      brushType = 0;
    } else if (v.getId() == R.id.pencil) {
      brushType = 1;
    } else if (v.getId() == R.id.calligraphy) {
      brushType = 2;
    } else if (v.getId() == R.id.air_brush) {
      brushType = 3;
    }

    final BrushSettings settings = getDrawingView().getBrushSettings();
    settings.setBrushType(brushType);
    // The size is read after the type change and written back to the bar, so 0.35 shows as 35. The
    // cast truncates, so 0.357 also shows as 35.
    int seek = (int) (settings.getBrushSize() * 100.0f);
    sizeSeekBar.setValue(seek);
  }

  @Override
  public void onClick(View v) {
    if (getDrawingView() == null) {
      return;
    }

    if (v.getId() == R.id.redo) {
      getDrawingView().redo();
      undoView.setEnabled(!getDrawingView().isUndoStackEmpty());
      redoView.setEnabled(!getDrawingView().isRedoStackEmpty());
    } else if (v.getId() == R.id.undo) {
      getDrawingView().undo();
      undoView.setEnabled(!getDrawingView().isUndoStackEmpty());
      redoView.setEnabled(!getDrawingView().isRedoStackEmpty());
    } else {
      setBrushSelected(v);
    }
  }

  public static void applyBrushTo(TCollageDrawView view, BrushPreset preset) {
    view.applyBrush(preset);
  }

  public final void applyBrush(BrushPreset preset) {
    if (getDrawingView() != null) {
      if (preset != null) {
        // A preset marks its item in the adapter and sets its color. With null, the brush color is
        // set to -1 and the adapter selection is left as it was.
        bgAdapter.setSelectedItem(preset.itemKey);
        getDrawingView().getBrushSettings().setColor(preset.color);
      } else {
        getDrawingView().getBrushSettings().setColor(-1);
      }
    }
  }

  public interface DrawDelegate {

    /**
     * Called on every access to the drawing view. Returning null turns the panel's controls into
     * no-ops.
     */
    DrawingView provideDrawingView();

    /**
     * Fired by the down button, and skipped while no delegate is set.
     */
    void onDownClicked();
  }
}
