/*
 * Builds the text-editing control panel. It inflates its layout, looks up the seek bars, the
 * alignment icons, the tool buttons and three switchable panels (handle, font list and colour
 * list), then wires each control to a single TextChildCallback. Handlers keep no text settings of
 * their own; each forwarding handler checks that a callback is set and passes the event on with
 * this view as its source. The handle, font and colour buttons switch panels through selectPanel.
 * It fades the chosen panel in and the other two out, and uses the view tag so that a show can
 * cancel a pending fade-out.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.belnoren.vintagefilter.view.NormalTwoLineSeekBar;
import com.zaltevan.activity.commonview.colorview.THiComposeBGColorListView;
import com.zaltevan.activity.commonview.fontview.FontTFontView;

import unnamed.AnimatorFactory;
import unnamed.AnimatorStopListener;
import unnamed.FontData;
import unnamed.PropertyAnimatorBuilder;

public class TCollageTextChildView extends ConstraintLayout {
    public FontTFontView fontListView;
    public THiComposeBGColorListView colorListView;

    public NormalTwoLineSeekBar opacitySeekBar;
    public NormalTwoLineSeekBar letterSpacingSeekBar;
    public NormalTwoLineSeekBar lineSpacingSeekBar;

    public ImageButton inputButton;
    public ImageButton colorButton;
    public ImageButton fontButton;
    public ImageButton handleButton;
    public ImageButton okButton;
    public ImageButton addNewButton;
    public ImageView leftAlignView;
    public ImageView rightAlignView;
    public ImageView centerAlignView;

    public ConstraintLayout handleView;

    /**
     * Last alignment passed to setTextAlignViewSelect; initViews reads it to set the starting
     * selection, and clicks on the alignment icons do not update it.
     */
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * May stay null; every forwarding path checks it first, so events are dropped until
     * setCallback is called.
     */
    public TextChildCallback callback;

    /**
     * One listener is shared by all three seek bars and tells them apart by reference identity. It
     * forwards only live changes and ignores seek start and stop. The raw value is passed on
     * unscaled, and the callback does any conversion.
     */
    public TwoLineSeekBar.SeekBarChangeListener seekBarListener = new TwoLineSeekBar.SeekBarChangeListener() {
        @Override
        public void onSeekStarted(TwoLineSeekBar seekBar) {

        }

        @Override
        public void onSeekChanged(TwoLineSeekBar seekBar, float value, float progress) {
            if (callback != null) {
                if (seekBar == letterSpacingSeekBar) {
                    callback.onLetterSpacingChanged(TCollageTextChildView.this, value);
                } else if (seekBar == lineSpacingSeekBar) {
                    callback.onLineSpacingChanged(TCollageTextChildView.this, value);
                } else if (seekBar == opacitySeekBar) {
                    callback.onOpacityChanged(TCollageTextChildView.this, value);
                }
            }
        }

        @Override
        public void onSeekStopped(TwoLineSeekBar seekBar, float value, float progress) {

        }
    };

    /**
     * Receiver for every edit made in the panel. Colour choices arrive through onColorChanged,
     * while the corner and shadow sliders of the colour list arrive through setTextCornerLength
     * and setTextShadowLength instead.
     */
    public interface TextChildCallback {
        void onColorChanged(TCollageTextChildView view, int color, THiComposeBGColorListView.ColorTarget target);

        void onFontChanged(TCollageTextChildView view, FontData fontInfo);

        void onInputClicked(TCollageTextChildView view);

        void onAlignmentChanged(TCollageTextChildView view, Layout.Alignment alingment);

        void onOpacityChanged(TCollageTextChildView view, float value);

        void onLetterSpacingChanged(TCollageTextChildView view, float value);

        void onLineSpacingChanged(TCollageTextChildView view, float value);

        void onOkClicked(TCollageTextChildView view);

        /**
         * Unlike the other events, this one carries no source view, only the starting text.
         */
        void onAddNewText(String newtext);

        void setTextCornerLength(int value);
        void setTextShadowLength(int value);
    }

    public void setCallback(TextChildCallback callback) {
        this.callback = callback;
    }

    public void resetFontList() {
        fontListView.refresh();
    }

    /**
     * Shows an alignment chosen from outside without notifying the callback. ALIGN_NORMAL maps to
     * the left icon, ALIGN_CENTER to the centre icon and ALIGN_OPPOSITE to the right icon; any
     * other value, including null, leaves all three unselected.
     */
    public void setTextAlignViewSelect(Layout.Alignment alignment) {
        textAlignment = alignment;

        // Guards against the icons not yet being looked up; the alignment is still recorded above.
        if (leftAlignView == null)
            return;

        ImageView view = null;
        if (Layout.Alignment.ALIGN_NORMAL == alignment) {
            view = leftAlignView;
        } else if (Layout.Alignment.ALIGN_CENTER == alignment) {
            view = centerAlignView;
        } else if (Layout.Alignment.ALIGN_OPPOSITE == alignment) {
            view = rightAlignView;
        }

        leftAlignView.setSelected(view == leftAlignView);
        rightAlignView.setSelected(view == rightAlignView);
        centerAlignView.setSelected(view == centerAlignView);
    }

    public TCollageTextChildView(Context context) {
        super(context);
        initViews();
    }

    public TCollageTextChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Handles a click on an alignment icon. It selects that icon alone and reports the matching
     * alignment: left as ALIGN_NORMAL, right as ALIGN_OPPOSITE and centre as ALIGN_CENTER.
     */
    private void setTextAlignWithButton(ImageView alignButton) {
        leftAlignView.setSelected(alignButton == leftAlignView);
        rightAlignView.setSelected(alignButton == rightAlignView);
        centerAlignView.setSelected(alignButton == centerAlignView);

        if (callback != null) {
            if (alignButton == leftAlignView) {
                callback.onAlignmentChanged(this, Layout.Alignment.ALIGN_NORMAL);
            } else if (alignButton == rightAlignView) {
                callback.onAlignmentChanged(this, Layout.Alignment.ALIGN_OPPOSITE);
            } else if (alignButton == centerAlignView) {
                callback.onAlignmentChanged(this, Layout.Alignment.ALIGN_CENTER);
            }
        }
    }

    /**
     * Runs when the view is either visible or has non-zero alpha. It fades from 1 to 0 over 200
     * ms. When the fade stops, alpha is restored to 1 before going GONE, so a later plain
     * setVisibility(VISIBLE) shows it fully opaque. The view's tag marks the pending fade; a
     * show in the meantime clears it, and the fade then leaves the view shown.
     */
    public final void hideWithFade(final View view) {
        if (view.getAlpha() > 0 || view.getVisibility() == View.VISIBLE) {
            final PropertyAnimatorBuilder fadeBuilder = AnimatorFactory.animate(new View[]{view});
            // Tagging before start lets the stop handler below and showWithFade recognise this
            // particular fade; a later hide replaces the tag, so only the newest fade acts.
            view.setTag(fadeBuilder);
            fadeBuilder.duration(200L);
            fadeBuilder.alpha(new float[]{1, 0});
            fadeBuilder.onStop(new AnimatorStopListener() {
                @Override
                public void onStop() {
                    // A changed tag means a show or a newer hide took over, so this stop must not
                    // hide the view.
                    if (view.getTag() != fadeBuilder) return;
                    view.setAlpha(1);
                    view.setVisibility(View.GONE);
                }
            });
            fadeBuilder.start();
        }
    }

    /**
     * Does nothing if the view is already visible and not fading out. Visibility must be set
     * before the 0 to 1 fade, or the animation would run on a hidden view.
     */
    public final void showWithFade(View view) {
        // A non-null tag means a fade-out was started, so a view that still reports VISIBLE is
        // shown again rather than left to vanish when that fade stops.
        if (view.getVisibility() != View.VISIBLE || view.getTag() != null) {
            view.setTag(null);
            view.setVisibility(View.VISIBLE);
            PropertyAnimatorBuilder fadeBuilder = AnimatorFactory.animate(new View[]{view});
            fadeBuilder.duration(200L);
            fadeBuilder.alpha(new float[]{0, 1});
            fadeBuilder.start();
        }
    }

    /**
     * Shows only the panel tied to panelSelect, fades out the other two and marks the matching
     * button selected. Passing a view that is none of the three buttons deselects every button and
     * hides all three panels. Example: selectPanel(colorButton) fades colorListView in and fades
     * handleView and fontListView out.
     */
    public final void selectPanel(View panelSelect) {
        colorButton.setSelected(panelSelect == colorButton);
        handleButton.setSelected(panelSelect == handleButton);
        fontButton.setSelected(panelSelect == fontButton);

        if (panelSelect == handleButton)
            showWithFade(handleView);
        else
            hideWithFade(handleView);

        if (panelSelect == fontButton)
            showWithFade(fontListView);
        else
            hideWithFade(fontListView);

        if (panelSelect == colorButton)
            showWithFade(colorListView);
        else
            hideWithFade(colorListView);
    }

    /**
     * Runs from both constructors and fills every view field. The rest of the class dereferences
     * those fields without null checks, apart from the alignment guard. The starting state is the
     * font panel shown, left alignment selected, opacity at 1 and both spacing bars at 0.
     */
    public final void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view means the ids below are found among its own children.
        inflater.inflate(R.layout.view_container_text_handle, this, true);

        opacitySeekBar = findViewById(R.id.opcityseekbar);
        letterSpacingSeekBar = findViewById(R.id.letterspacingseekbar);
        lineSpacingSeekBar = findViewById(R.id.linespacingseekbar);
        
        leftAlignView = findViewById(R.id.textleftalignimageview);
        rightAlignView = findViewById(R.id.textrightalignimageview);
        centerAlignView = findViewById(R.id.textcenteralignimageview);

        inputButton = findViewById(R.id.btn_text_input);
        colorButton = findViewById(R.id.btn_text_color);
        fontButton = findViewById(R.id.btn_text_font);
        handleButton = findViewById(R.id.btn_text_handle);
        okButton = findViewById(R.id.btn_text_ok);
        addNewButton = findViewById(R.id.btn_addnew_ok);

        handleView = findViewById(R.id.texthandleview);
        colorListView = findViewById(R.id.textcolorselectView);
        fontListView = findViewById(R.id.textfontlistview);

        leftAlignView.setSelected(true);
        selectPanel(fontButton);
        setTextAlignViewSelect(textAlignment);

        // Initial values are set before the listener is attached, so they produce no change
        // events.
        opacitySeekBar.setValue(1.0f);
        lineSpacingSeekBar.setValue(0);
        letterSpacingSeekBar.setValue(0);

        opacitySeekBar.setOnSeekChangeListenerNew(seekBarListener);
        lineSpacingSeekBar.setOnSeekChangeListenerNew(seekBarListener);
        letterSpacingSeekBar.setOnSeekChangeListenerNew(seekBarListener);

        colorListView.loadColors();
        // setDelete registers the colour list's selection listener. The Object overload carries a
        // colour and casts it to int, which unboxes it and needs an Integer. The int overload
        // carries a slider progress that is routed by target to the corner or shadow length; any
        // other target is ignored.
        colorListView.setDelete(new THiComposeBGColorListView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(Object color, THiComposeBGColorListView.ColorTarget target) {
                if (callback != null)
                    callback.onColorChanged(TCollageTextChildView.this, (int) color, target);
            }

            @Override
            public void onColorSelected(int progress, THiComposeBGColorListView.ColorTarget target) {
                if (callback != null) {
                    if (target == THiComposeBGColorListView.ColorTarget.TextCorner) {
                        callback.setTextCornerLength(progress);
                    }
                    else if (target == THiComposeBGColorListView.ColorTarget.TextShadow) {
                        callback.setTextShadowLength(progress);
                    }
                }
            }
        });

        // Each alignment icon goes through setTextAlignWithButton, so the icon selection and the
        // reported alignment always agree.
        centerAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(centerAlignView);
            }
        });

        rightAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(rightAlignView);
            }
        });

        leftAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(leftAlignView);
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onOkClicked(TCollageTextChildView.this);
            }
        });

        // The new text item always starts from this fixed placeholder string; the panel supplies
        // no user text here.
        addNewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onAddNewText("TAP TO INPUT");
            }
        });

        // The three panel buttons only switch panels locally and send nothing to the callback.
        handleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPanel(handleButton);
            }
        });

        fontButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPanel(fontButton);
            }
        });

        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPanel(colorButton);
            }
        });

        inputButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onInputClicked(TCollageTextChildView.this);
            }
        });

        // Font picks are forwarded as the FontData object the list hands over.
        fontListView.setCallback(new FontTFontView.FontSelectListener() {
            @Override
            public void onFontSelected(FontData font) {
                if (callback != null)
                    callback.onFontChanged(TCollageTextChildView.this, font);
            }
        });
    }
}
