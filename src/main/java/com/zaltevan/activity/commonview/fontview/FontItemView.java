/*
 * A single row of the font list. It shows a font either as its name drawn in that typeface or as a
 * preview image, and shows a lock icon unless the font is free or already unlocked.
 * setTextWithFont binds the data and registers the row on the default EventBus. onMessageEvent
 * re-binds the row when an AdWatchEvent names its font, which refreshes the lock icon. Detaching
 * from the window unregisters the row.
 */
package com.zaltevan.activity.commonview.fontview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoren.vintagefilter.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdWatchEvent;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.FontData;
import unnamed.FontManager;
import unnamed.FontUsageState;
import unnamed.ImageLoadUtil;

public class FontItemView extends RelativeLayout {

    public ImageView fontImage;
    public TextView fontLabel;
    public ImageView lockImage;

    /**
     * Inflates the row layout into this view (attach = true), then looks up the children, tints
     * the lock icon and starts the row unselected.
     */
    public FontItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_proedit_text_font_item, this, true);

        Boolean ifLock = false;

        fontImage = (ImageView) findViewById(R.id.font_image);
        fontLabel = (TextView) findViewById(R.id.font_label);
        lockImage = (ImageView) findViewById(R.id.lockview);

        ImageLoadUtil.tintImage(getContext(), lockImage, R.color.bgcolor);
        setSelected(false);
    }

    /**
     * A highlighted label uses the app's main color resource; an unhighlighted one uses a fixed
     * dark gray.
     */
    public void setLabelHighlighted(boolean flag) {
        if (flag) {
            fontLabel.setTextColor(getResources().getColor(R.color.new_main_color));
        } else {
            fontLabel.setTextColor(Color.parseColor("#2c2c2c"));
        }
    }

    /**
     * The last bound font, which onMessageEvent compares against incoming events by name.
     */
    public FontData font;

    public void setTextWithFont(FontData fd) {

        font = fd;
        // Text mode hides the image with INVISIBLE, keeping its space. Image mode removes the
        // label with GONE.
        if (!fd.useImage) {
            fontLabel.setVisibility(VISIBLE);
            fontImage.setVisibility(INVISIBLE);
            fontLabel.setTypeface(FontManager.getInstance().getTypeface(fd));
            fontLabel.setText(fd.displayName);
            fontLabel.setTextSize(23);
        } else {
            fontImage.setVisibility(VISIBLE);
            fontLabel.setVisibility(GONE);

            // The bitmap is decoded only to read its aspect ratio. The image is 24 dp tall and 24
            // × ratio + 10 dp wide, so a ratio of 3 gives about 82 dp.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), fd.imageResId);
            fontImage.setImageResource(fd.imageResId);
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();

            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iconParams.height = DensityUtil.dip2px(getContext(), 24);
            iconParams.width = (int) (DensityUtil.dip2px(getContext(), 24) * ratio) + DensityUtil.dip2px(getContext(), 10);
            iconParams.gravity = Gravity.LEFT | Gravity.TOP;
            iconParams.leftMargin = DensityUtil.dip2px(getContext(), 5);
            iconParams.topMargin = DensityUtil.dip2px(getContext(), 8);
            fontImage.setLayoutParams(iconParams);

        }

        // The lock stays hidden when the font's state is USE or its unlock key has been recorded.
        // Otherwise it is shown.
        if (fd.lockState == FontUsageState.USE || FileUtils.isUnlocked(getContext(), fd.getUnlockKey())) {
            lockImage.setVisibility(GONE);
        } else {
            lockImage.setVisibility(VISIBLE);
        }

        // Rows are rebound on every getView, so register is called only when this view is not
        // registered yet. It is unregistered on detach.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the row gets no events until setTextWithFont registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdWatchEvent event) {
        if (font != null && event.item.name.equals(font.name)) {
            setTextWithFont(font);
        }
    }
}
