/*
 * A color picker strip with three toggle buttons that choose which text attribute is being edited:
 * the text color, the shadow or the corner. Clicking a button makes it the only selected one,
 * shows or hides the seek bar, and restores that target's saved seek position and color index.
 * Tapping a color sends it to the listener with the active target and remembers its position for
 * that target. Moving the seek bar turns its 0–100 value into a small integer step for the corner
 * or shadow target. setListItems or loadColors fills the list and always makes the text color
 * target active.
 */
package com.zaltevan.activity.commonview.colorview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.CenterLinearManager;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.belnoren.vintagefilter.view.NormalTwoLineSeekBar;

import java.util.List;

import unnamed.BrushPreset;
import unnamed.ColorListAdapter;
import unnamed.ColorManager;
import unnamed.MaterialItem;

public class THiComposeBGColorListView extends FrameLayout implements
        View.OnClickListener {

    public String tag = "TBGColorListView";

    public ColorListAdapter colorAdapter;

    /**
     * Tells the listener which attribute a reported value applies to.
     */
    public enum ColorTarget {
        Text,
        TextShadow,
        TextCorner
    }

    /**
     * Seek steps arrive through the int overload. Color taps pass an Integer from Integer.valueOf,
     * and Java picks the Object overload for that before it would unbox to int.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int progress, ColorTarget target);

        void onColorSelected(Object paintObject, ColorTarget target);
    }


    public RecyclerView recyclerView;

    public ImageView textColorButton;

    /**
     * Each index is -1 until a color is picked for that target. onClick passes it to the adapter
     * and the list unchanged whenever it is below the color count, and -1 always is.
     */
    public int textColorIndex = -1;
    public int textShadowColorIndex = -1;

    public int textCornerColorIndex = -1;

    public ImageView textShadowColorButton;

    public ImageView textCornerColorButton;

    public NormalTwoLineSeekBar seekBar;

    /**
     * Seek positions on the 0–100 scale, restored when the matching button is clicked. The shadow
     * default of 70 maps to step (70 − 50) / 5 = 4, and the corner default of 10 maps to step 2.
     */
    public float textShadowProgress = 70;

    public float textCornerProgress = 10;

    public THiComposeBGColorListView(Context context, AttributeSet attr,
                                     int style) {
        super(context, attr, style);
        initView();
    }

    public THiComposeBGColorListView(Context context) {
        super(context);
        initView();
    }

    public THiComposeBGColorListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    @Override
    public void onClick(View view) {
        // Works like a radio group: exactly one button ends up selected. The seek bar and color
        // callbacks read that state to decide the target. The text color target has no seek value,
        // so the bar is made INVISIBLE, which keeps its layout space.
        if (view.getId() == R.id.textcolorbutton) {
            textShadowColorButton.setSelected(false);
            textCornerColorButton.setSelected(false);
            textColorButton.setSelected(true);
            seekBar.setVisibility(View.INVISIBLE);
            // A saved index at or past the current color count is skipped, for example after a
            // shorter list was loaded.
            if (textColorIndex < colorAdapter.getColorCount()) {
                colorAdapter.setSelectedIndex(textColorIndex);
                recyclerView.scrollToPosition(textColorIndex);
            }
        } else if (view.getId() == R.id.textshadowcolorbutton) {
            textShadowColorButton.setSelected(true);
            textCornerColorButton.setSelected(false);
            textColorButton.setSelected(false);
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setValue(textShadowProgress);
            if (textShadowColorIndex < colorAdapter.getColorCount()) {
                colorAdapter.setSelectedIndex(textShadowColorIndex);
                recyclerView.scrollToPosition(textShadowColorIndex);
            }
        } else if (view.getId() == R.id.textcornercolorbutton) {
            textShadowColorButton.setSelected(false);
            textCornerColorButton.setSelected(true);
            textColorButton.setSelected(false);
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setValue(textCornerProgress);
            if (textCornerColorIndex < colorAdapter.getColorCount()) {
                colorAdapter.setSelectedIndex(textCornerColorIndex);
                recyclerView.scrollToPosition(textCornerColorIndex);
            }
        }
    }

    public OnColorSelectedListener listener;

    /**
     * The one listener is shared by the color list and the seek bar callbacks.
     */
    public void setDelete(OnColorSelectedListener l) {
        listener = l;
    }

    public void setListItems(List<MaterialItem> items) {
        colorAdapter.setColorList(items);
        // Simulates a tap on the text color button, so the text target becomes active and its
        // saved index is reselected in the new list.
        onClick(textColorButton);
    }

    private void initView() {
        inflate(getContext(), R.layout.hicollage_colorlist_view_new, this);

        textColorButton = (ImageView) findViewById(R.id.textcolorbutton);
        textShadowColorButton = (ImageView) findViewById(R.id.textshadowcolorbutton);
        textCornerColorButton =
                (ImageView) findViewById(R.id.textcornercolorbutton);

        textColorButton.setOnClickListener(this);
        textShadowColorButton.setOnClickListener(this);
        textCornerColorButton.setOnClickListener(this);

        // Seek bar for the shadow and corner values
        seekBar = (NormalTwoLineSeekBar) findViewById(R.id.seekbar);
        seekBar.setRange(0, 100, 0, 1);
        // This starting value is replaced by the saved progress as soon as the shadow or corner
        // button is clicked.
        seekBar.setValue(20);
        seekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {

            @Override
            public void onSeekStarted() {
            }

            @Override
            public void onSeekChanged(float min, float max) {
                // Values within 3 of the midpoint snap to 50, so the shadow step lands exactly on
                // 0. For example, 48.5 becomes 50 and gives step 0.
                if (Math.abs(min - 50) < 3) {
                    min = 50;
                }
                if (textCornerColorButton.isSelected()) {
                    textCornerProgress = min;
                    // The corner step is value / 5, truncated, giving 0–20. For example, 37 gives
                    // step 7.
                    listener.onColorSelected((int) (min / 5),
                            ColorTarget.TextCorner);
                } else if (textShadowColorButton.isSelected()) {
                    textShadowProgress = min;
                    // The shadow step is centred on 50: 70 gives 4, 0 gives −10, and 100 gives 10.
                    // The cast truncates toward zero, so 44 gives (int) −1.2 = −1.
                    listener.onColorSelected((int) ((min - 50) / 5),
                            ColorTarget.TextShadow);
                }
            }

            @Override
            public void onSeekStopped(float min, float max) {
                // Repeats the same snapping and mapping, so the final position is also reported
                // when the drag ends.
                if (Math.abs(min - 50) < 3) {
                    min = 50;
                }
                if (textCornerColorButton.isSelected()) {
                    textCornerProgress = min;
                    listener.onColorSelected((int) (min / 5),
                            ColorTarget.TextCorner);
                } else if (textShadowColorButton.isSelected()) {
                    textShadowProgress = min;
                    listener.onColorSelected((int) ((min - 50) / 5),
                            ColorTarget.TextShadow);
                }
            }

        });

        recyclerView = (RecyclerView) findViewById(R.id.colorgridview);
        // A horizontal, non-reversed layout for the color strip.
        CenterLinearManager layoutManager =
                new CenterLinearManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        colorAdapter = new ColorListAdapter(getContext());
        colorAdapter.setItemClickListener(new ColorListAdapter.ColorItemClickListener() {
            @Override
            public void onColorItemClick(BrushPreset preset, int position) {
                // Scrolls the tapped color into view. The per-target index is saved only when a
                // listener is set, because it is recorded inside the null check.
                recyclerView.smoothScrollToPosition(position);
                if (listener != null) {
                    if (textColorButton.isSelected()) {
                        listener.onColorSelected(Integer.valueOf(preset.color),
                                ColorTarget.Text);
                        textColorIndex = position;
                    } else if (textCornerColorButton.isSelected()) {
                        listener.onColorSelected(Integer.valueOf(preset.color),
                                ColorTarget.TextCorner);
                        textCornerColorIndex = position;
                    } else if (textShadowColorButton.isSelected()) {
                        listener.onColorSelected(Integer.valueOf(preset.color),
                                ColorTarget.TextShadow);
                        textShadowColorIndex = position;
                    }
                }
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }


    /**
     * Pulls the shared list from the ColorManager singleton and logs its size. setListItems then
     * resets the view to the text color target.
     */
    public void loadColors() {
        List<MaterialItem> items = ColorManager.getInstance().getColorList();
        Log.v(tag, tag + " color list count:" + items.size());
        setListItems(items);
    }




}
