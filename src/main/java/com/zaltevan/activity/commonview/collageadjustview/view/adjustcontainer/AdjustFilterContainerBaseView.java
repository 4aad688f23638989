/*
 * Base panel for adjustment controls. It turns seek-bar events into value text for a
 * FilterDelegate, and applyFilter pushes a value for a FilterTarget into the delegate's current
 * filter effect or effects. Subclasses inflate their layout with inflateLayout and can read
 * initial bar positions from getFilterParams inside onDelegateSet. The delegate is the only state.
 * Until setFilterDelegate is called, applyFilter and setFilterValue do nothing and getFilterParams
 * returns fresh default params.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.camera.com.commonlib.TwoLineSeekBar;

import java.text.DecimalFormat;

import org.wysaid.view.CameraGLSurfaceViewWithFrameRender;
import org.wysaid.view.ImageGLSurfaceView;

import unnamed.FilterTarget;
import unnamed.FilterEffect;
import unnamed.FilterDelegate;
import unnamed.FilterParams;

public class AdjustFilterContainerBaseView extends ConstraintLayout
  implements TwoLineSeekBar.SeekBarChangeListener {

  /**
   * Null until setFilterDelegate is called, and every method here checks it before use.
   */
  public FilterDelegate filterDelegate = null;

  public AdjustFilterContainerBaseView(Context context) {
    super(context);
  }

  public AdjustFilterContainerBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdjustFilterContainerBaseView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void inflateLayout(int resLay) {
    final LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(resLay, this, true);
  }

  public void setFilterDelegate(FilterDelegate delegate) {
    this.filterDelegate = delegate;
    // The hook fires on every assignment, including a null delegate, so an override must cope with
    // null.
    onDelegateSet();
  }

  /**
   * Does nothing in this class. Its callers here are setFilterDelegate and refreshState.
   */
  public void onDelegateSet() {

  }

  /**
   * Re-reads the bars from the delegate's current effect before the panel shows again.
   */
  public void refreshState() {
    onDelegateSet();
  }

  /**
   * A single filter takes precedence: the list is used only when getEffect() is null. With a
   * camera or image GL view, the value goes straight to that view. Without one, the value is only
   * stored and setDirty(useUI) redraws. With no delegate, nothing happens.
   */
  public void applyFilter(FilterTarget target, float value, boolean useUI) {
    if (this.filterDelegate != null) {
      // A GL view of any other type matches neither branch below, so no effect receives the value
      // and setDirty is not called.
      if (this.filterDelegate.getGLView() != null) {
        if (this.filterDelegate.getGLView() instanceof CameraGLSurfaceViewWithFrameRender) {
          if (this.filterDelegate.getEffect() != null) {
            this.filterDelegate.getEffect().applyToCamera(value, target, (CameraGLSurfaceViewWithFrameRender) this.filterDelegate.getGLView());
          } else if (this.filterDelegate.getEffects() != null) {
            for (int i = 0; i < this.filterDelegate.getEffects().size(); i++) {
              ((FilterEffect) this.filterDelegate.getEffects().get(i)).applyToCamera(value, target, (CameraGLSurfaceViewWithFrameRender) this.filterDelegate.getGLView());
            }
          }
        } else if (this.filterDelegate.getGLView() instanceof ImageGLSurfaceView) {
          if (this.filterDelegate.getEffect() != null) {
            this.filterDelegate.getEffect().applyValue(value, target, (ImageGLSurfaceView) this.filterDelegate.getGLView());
          } else if (this.filterDelegate.getEffects() != null) {
            for (int i = 0; i < this.filterDelegate.getEffects().size(); i++) {
              ((FilterEffect) this.filterDelegate.getEffects().get(i)).applyValue(value, target, (ImageGLSurfaceView) this.filterDelegate.getGLView());
            }
          }
        }
      } else {
        if (this.filterDelegate.getEffect() != null) {
          this.filterDelegate.getEffect().applyValue(value, target);
        } else if (this.filterDelegate.getEffects() != null) {
          for (int i = 0; i < this.filterDelegate.getEffects().size(); i++) {
            ((FilterEffect) this.filterDelegate.getEffects().get(i)).applyValue(value, target);
          }
        }
        // setDirty is called only in the branch without a GL view.
        this.filterDelegate.setDirty(useUI);
      }
    }
  }

  public FilterParams getFilterParams(FilterTarget target) {
    if (this.filterDelegate != null) {
      FilterEffect filterEffect = this.filterDelegate.getEffect();
      if (filterEffect == null) {
        // With no single effect, the first listed effect is used. For a list of three effects,
        // params come from index 0 only.
        if (this.filterDelegate.getEffects() != null && this.filterDelegate.getEffects().size() > 0) {
          filterEffect = (FilterEffect) this.filterDelegate.getEffects().get(0);
        }
      }

      if (filterEffect != null) {
        FilterParams params = filterEffect.getParams(target);
        if (params != null) {
          return params;
        }
      }
    }

    // Callers never get null here. A missing delegate, no effects, or null effect params all yield
    // a new default FilterParams.
    return new FilterParams();
  }

  public void setFilterValue(String value, boolean sync) {
    if (this.filterDelegate != null) {
      this.filterDelegate.setValueText(value, sync);
    }
  }

  @Override
  public void onSeekChanged(TwoLineSeekBar twoLineSeekBar, float min, float max) {
    // While dragging, the low value is shown with two decimals, so 0.5 becomes 0.50 and 100
    // becomes 100.00, and it is passed with sync true.
    setFilterValue(new DecimalFormat("##0.00").format(min), true);
  }

  @Override
  public void onSeekStopped(TwoLineSeekBar twoLineSeekBar, float min, float max) {
    // On release the text is cleared by passing an empty string with sync false.
    setFilterValue("", false);
  }

  @Override
  public void onSeekStarted(TwoLineSeekBar twoLineSeekBar) {

  }
}
