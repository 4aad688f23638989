/*
 * Builds a watermark styling panel whose controls all write into one WatermarkDelegate: a
 * horizontal list of 18 colors, a horizontal list of 13 font file names, a text-scale seek bar,
 * and a date label that opens a popup of date formats. Each color, font or scale change calls the
 * delegate setter, then refreshDefaultDateFormat, then updateWatermark. The delegate is set
 * separately through setCurrentDelegate, and until then the callbacks skip it, though a popup
 * choice still changes the label text. All three constructors run initView, which fills every
 * field.
 */
package com.belnoren.vintagefilter.view.watermark;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.com.commonlib.CenterLinearManager;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.belnoren.vintagefilter.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;

import unnamed.ColorAdapter;
import unnamed.CameraSettings;
import unnamed.DensityUtil;
import unnamed.FontAdapter;
import unnamed.WatermarkDelegate;

public class WaterMarkDateContainerView extends FrameLayout {

    public RecyclerView colorRecyclerView, fontRecyclerView;
    public TwoLineSeekBar scaleSeekBar;
    /**
     * Index 0 is the "None" entry; index 1 is the default that refreshDefaultDateFormat switches
     * to.
     */
    public String dateFormats[];
    public TextView dateTextView;
    public ColorAdapter colorAdapter;
    public FontAdapter fontAdapter;
    /**
     * Null until setCurrentDelegate is called; every listener checks it before use.
     */
    public WatermarkDelegate currentDelegate;

    public WaterMarkDateContainerView(Context context) {
        super(context);
        initView();
    }

    public void setCurrentDelegate(WatermarkDelegate currentDelegate) {
        this.currentDelegate = currentDelegate;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the returned view is this container and the lookups
        // below search its new children.
        View view = inflater.inflate(R.layout.view_watermark_container, this, true);
        colorRecyclerView = view.findViewById(R.id.watermarkColorRecylerview);
        fontRecyclerView = view.findViewById(R.id.watermarkFontRecylerview);
        scaleSeekBar = view.findViewById(R.id.watermarkScaleSeekBar);
        dateTextView = view.findViewById(R.id.datetimetextview);

        // Each list gets its own manager, because a RecyclerView layout manager cannot be attached
        // to two lists at once.
        CenterLinearManager colorManager = new CenterLinearManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(colorManager);
        CenterLinearManager fontManager = new CenterLinearManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setLayoutManager(fontManager);

        // The order here is the order shown in the color list; the first two entries are black and
        // white.
        ArrayList< Integer > colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#000000"));
        colorList.add(Color.parseColor("#ffffff"));
        colorList.add(Color.parseColor("#ffa500"));
        colorList.add(Color.parseColor("#ff8c00"));
        colorList.add(Color.parseColor("#ff7f50"));
        colorList.add(Color.parseColor("#8a2be2"));
        colorList.add(Color.parseColor("#ffe4c4"));
        colorList.add(Color.parseColor("#6495ed"));
        colorList.add(Color.parseColor("#e9967a"));
        colorList.add(Color.parseColor("#ffd700"));
        colorList.add(Color.parseColor("#f08080"));
        colorList.add(Color.parseColor("#ffb6c1"));
        colorList.add(Color.parseColor("#8b4513"));
        colorList.add(Color.parseColor("#87ceeb"));
        colorList.add(Color.parseColor("#6a5acd"));
        colorList.add(Color.parseColor("#ff6347"));
        colorList.add(Color.parseColor("#f5deb3"));
        colorList.add(Color.parseColor("#40e0d0"));


        colorAdapter = new ColorAdapter(colorList);
        colorAdapter.setOnColorSelectListener(new ColorAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelect(int color) {

                // Order matters: refreshDefaultDateFormat only sets the date text, so
                // updateWatermark must follow it for the date to show.
                if(currentDelegate != null)
                {
                    currentDelegate.setTextColor(color);
                    refreshDefaultDateFormat();
                    currentDelegate.updateWatermark();
                }
            }
        });
        colorRecyclerView.setAdapter(colorAdapter);

        ArrayList< String > preFonts = new ArrayList<>();
        // File names are passed as plain strings; the chosen one reaches the delegate unchanged
        // through setFontName.
        preFonts.add("Digital.otf");
        preFonts.add("helvetica_normal.ttf");
        preFonts.add("Canter Bold Strips.otf");
        preFonts.add("Haymaker.ttf");
        preFonts.add("Lobster 1.4.otf");
        preFonts.add("Lumberjack_New_jane.otf");
        preFonts.add("Ostrich Bold.ttf");
        preFonts.add("provence.otf");
        preFonts.add("Joyful Juliana.ttf");
        preFonts.add("JUICE Bold Italic.ttf");
        preFonts.add("Lavanderia Sturdy.otf");
        preFonts.add("LeagueGothic-Regular.otf");
        preFonts.add("Pacifico.ttf");

        fontAdapter = new FontAdapter(preFonts);
        fontAdapter.setOnFontSelectListener(new FontAdapter.OnFontSelectListener() {
            @Override
            public void onFontSelect(String fontName) {
                if(currentDelegate!= null)
                {
                    currentDelegate.setFontName(fontName);
                    refreshDefaultDateFormat();
                    currentDelegate.updateWatermark();
                }
            }
        });
        fontRecyclerView.setAdapter(fontAdapter);

        // initView runs from a constructor, so currentDelegate is still null and the listener
        // below is not yet attached; these setup calls reach no delegate.
        scaleSeekBar.setRange(0.5f, 3.0f, 1.0f, 0.2f);
        // Starting position of the bar. The listener forwards its value as the text scale.
        scaleSeekBar.setValue(1.0f);
        scaleSeekBar.setLineWidth(DensityUtil.toPixels(getContext(), 1.0F));

        scaleSeekBar.setOnSeekChangeListenerNew(new TwoLineSeekBar.SeekBarChangeListener() {
            @Override
            public void onSeekChanged(TwoLineSeekBar seekBar, float value, float percent) {
                if(currentDelegate != null)
                {
                    // Only the value is forwarded; the percent is ignored.
                    currentDelegate.setTextScale(value);
                    refreshDefaultDateFormat();
                    currentDelegate.updateWatermark();
                }
            }

            @Override
            public void onSeekStopped(TwoLineSeekBar seekBar, float value, float percent) {

            }

            @Override
            public void onSeekStarted(TwoLineSeekBar seekBar) {

            }
        });

        dateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new popup is built on each tap, anchored at the date label, listing
                // dateFormats as text items with an empty icon array.
                XPopup.Builder builder = new XPopup.Builder(getContext());
                builder.isDarkTheme(false);
                builder.popupPosition(PopupPosition.Top);
                builder.atView(dateTextView);
                builder.asAttachList(dateFormats, new int[]{}, new OnSelectListener() {
                    @Override
                    public void onSelect(int dateFormatId, String selectedDate) {

                        // dateFormatId indexes dateFormats, so the label shows the chosen entry's
                        // text.
                        dateTextView.setText(dateFormats[dateFormatId]);

                        // Choosing "None" clears the delegate's date text instead of writing the
                        // word into the watermark. A later color, font or scale change still
                        // switches it back to index 1, because the label then reads "None" again.
                        if(dateFormatId == 0)
                        {
                            if(currentDelegate != null)
                            {
                                currentDelegate.setDateText("");
                                currentDelegate.updateWatermark();
                            }
                        }
                        else
                        {
                            if(currentDelegate != null)
                            {
                                currentDelegate.setDateText(dateFormats[dateFormatId]);
                                currentDelegate.updateWatermark();
                            }
                        }
                    }
                }).show();
            }
        });

        // Built after the click listener is registered but before initView returns, so the array
        // exists before the label is set below and before any tap can open the popup. Each of six
        // patterns appears twice, once through formatDateWithContext and once through formatDate,
        // giving 13 entries with "None".
        dateFormats = new String[]{
            "None",
            CameraSettings.formatDateWithContext(getContext(), "mm/dd/yyyy"),
            CameraSettings.formatDate("mm/dd/yyyy"),
            CameraSettings.formatDateWithContext(getContext(), "dd/mm/yyyy"),
            CameraSettings.formatDate("dd/mm/yyyy"),
            CameraSettings.formatDateWithContext(getContext(), "yyyy/mm/dd"),
            CameraSettings.formatDate("yyyy/mm/dd"),
            CameraSettings.formatDateWithContext(getContext(), "mm dd 'yyyy"),
            CameraSettings.formatDate("mm dd 'yyyy"),
            CameraSettings.formatDateWithContext(getContext(), "dd mm 'yyyy"),
            CameraSettings.formatDate("dd mm 'yyyy"),
            CameraSettings.formatDateWithContext(getContext(), "yyyy mm dd"),
            CameraSettings.formatDate("yyyy mm dd"),
        };

        // The label starts at "None"; refreshDefaultDateFormat relies on this text to detect that
        // no date has been chosen yet.
        dateTextView.setText(dateFormats[0]);
    }

    // Switches from "None" to the first date format once the watermark is styled
    public final void refreshDefaultDateFormat()
    {
        // Detection goes by the label text alone, compared ignoring case, not by any state held in
        // the delegate.
        if(dateTextView.getText().toString().equalsIgnoreCase("None"))
        {
            dateTextView.setText(dateFormats[1]);

            WatermarkDelegate delegate = currentDelegate;
            if(delegate != null)
            {
                // Only the date text is set here; the caller's following updateWatermark applies
                // it. With no delegate, only the label changes.
                delegate.setDateText(dateFormats[1]);
            }
        }
    }

    public WaterMarkDateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WaterMarkDateContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
