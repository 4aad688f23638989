/*
 * Hosts the text-editing panel and acts as its callback. It turns each panel event into a change
 * on the bound LabelInfo or FontData, then reports the result to a TextEditListener. bindText or
 * setLabelInfo must be called before the user works the panel, because the handlers write to
 * labelInfo without a null check. The listener is optional, and every notify method skips it when
 * unset.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belnoren.vintagefilter.R;
import com.zaltevan.activity.commonview.colorview.THiComposeBGColorListView;

import unnamed.FontData;
import unnamed.LabelInfo;
import unnamed.TieZhiTextInfo;

public class TCollageTextView extends LinearLayout implements TCollageTextChildView.TextChildCallback {
    public FontData fontInfo;
    public LabelInfo labelInfo;
    public TCollageTextChildView childView;

    public TextEditListener listener;
    /**
     * Both shorter constructors delegate to the three-argument one, where inflation and wiring
     * happen.
     */
    public TCollageTextView(Context context) {
        this(context, null);
    }

    public TCollageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_text, this, true);

        // The child is looked up inside the inflated layout, and registering this as its callback
        // routes every panel event into the methods below.
        childView = findViewById(R.id.magtexthandlecontainerview);
        childView.setCallback(this);

        // Consume all touches so they don't reach the views underneath.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    public void setListener(TextEditListener listener) {
        this.listener = listener;
    }

    /**
     * Each new font also triggers a refresh of the child's font list.
     */
    public void setFontInfo(FontData fontInfo) {
        this.fontInfo = fontInfo;
        childView.resetFontList();
    }

    public void setLabelInfo(LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    /**
     * Binds the panel to the selected text item, so that its changes reach that item alone.
     */
    public void bindText(TieZhiTextInfo info) {
        setFontInfo(info.getFontData());
        setLabelInfo(info.getLabel());
    }

    public final void notifyDone() {
        if (listener != null)
            listener.onDone();
    }

    public final void notifyTextSelected() {
        // labelInfo must be set here, since its text is read whenever a listener exists.
        if (listener != null)
            listener.onTextSelected(labelInfo.text);
    }

    public final void notifyFontChanged() {
        if (listener != null)
            listener.onFontChanged(fontInfo);
    }

    public final void notifyLabelChanged() {
        if (listener != null)
            listener.onLabelChanged(labelInfo);
    }

    public interface TextEditListener {
        void onAddNewText(String txt);

        void onDone();

        void onFontChanged(FontData fontInfo);

        void onLabelChanged(LabelInfo labelInfo);

        void onTextSelected(String txt);
    }

    @Override
    public void onAddNewText(String s) {
        if (listener != null)
            listener.onAddNewText(s);
    }

    @Override
    public void onAlignmentChanged(TCollageTextChildView view, Layout.Alignment alingment) {
        labelInfo.textAlignment = alingment;
        notifyFontChanged();
    }

    @Override
    public void onColorChanged(TCollageTextChildView view, int color, THiComposeBGColorListView.ColorTarget target) {
        // Stores the colour in the label. A target outside the three still triggers a
        // notification with nothing changed.
        if (target == THiComposeBGColorListView.ColorTarget.Text)
            labelInfo.textColor = color;
        else if (target == THiComposeBGColorListView.ColorTarget.TextCorner)
            labelInfo.textCornerColor = color;
        else if (target == THiComposeBGColorListView.ColorTarget.TextShadow)
            labelInfo.textShadowColor = color;

        notifyLabelChanged();
    }

    @Override
    public void onFontChanged(TCollageTextChildView view, FontData fontInfo) {
        this.fontInfo = fontInfo;
        notifyFontChanged();
    }

    @Override
    public void onInputClicked(TCollageTextChildView view) {
        notifyTextSelected();
    }

    @Override
    public void onLetterSpacingChanged(TCollageTextChildView view, float value) {
        // Uses the magnitude only, scaled down by 5: a seek value of -2.5 or 2.5 gives a letter
        // spacing of 0.5.
        labelInfo.letterSpacing = (float) Math.abs(value) / 5;
        notifyLabelChanged();
    }

    @Override
    public void onLineSpacingChanged(TCollageTextChildView view, float value) {
        // Uses the magnitude only, scaled up by 5: a seek value of 0.4 gives a line spacing of
        // 2.0.
        labelInfo.lineSpacing = Math.abs(value) * 5;
        notifyLabelChanged();
    }

    @Override
    public void onOkClicked(TCollageTextChildView view) {
        notifyDone();
    }

    @Override
    public void onOpacityChanged(TCollageTextChildView view, float value) {
        // Multiplies by 255 and truncates toward zero: 1.0, the starting value, gives 255 and 0.5
        // gives 127.
        labelInfo.opacity = (int) (value * 255);
        notifyLabelChanged();
    }

    @Override
    public void setTextCornerLength(int value) {
        labelInfo.textCornerLength = value;
        notifyLabelChanged();
    }

    @Override
    public void setTextShadowLength(int value) {
        labelInfo.textShadowLength = value;
        notifyLabelChanged();
    }
}
