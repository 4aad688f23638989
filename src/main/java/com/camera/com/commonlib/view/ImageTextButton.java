/*
 * Compound button that inflates button_imagetext into itself, keeps its image and text views, and
 * configures them from the ImageTextButton XML attributes. Setters let code change the text, image
 * and text colour afterwards. Both constructors run the same two steps in the same order:
 * inflation must come first, because applyAttributes writes to the inflated views.
 */
package com.camera.com.commonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoren.vintagefilter.R;
import unnamed.DensityUtil;

public class ImageTextButton extends FrameLayout {
    public ImageView imageView;
    public TextView textView;

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    /**
     * attachToRoot=true makes this FrameLayout the parent of the inflated layout, so the lookups
     * below search the new children.
     */
    public final void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.button_imagetext, this, true);
        imageView = view.findViewById(R.id.imageview);
        textView = view.findViewById(R.id.textview);
    }

    public final void applyAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        int buttonImage = attributes.getResourceId(R.styleable.ImageTextButton_buttonImage, 0);
        String buttonText = attributes.getString(R.styleable.ImageTextButton_buttonText);
        int buttonTextId = attributes.getResourceId(R.styleable.ImageTextButton_buttonTextResId, 0);
        int buttonTextColor = attributes.getColor(R.styleable.ImageTextButton_buttonTextColor, Color.BLACK);
        // Read as an integer (default 12) and passed to setTextSize(float), which treats it as sp.
        float buttonTextSize = attributes.getInteger(R.styleable.ImageTextButton_buttonTextSize, 12);
        // Given in dp (default 5), converted to pixels and applied to all four sides of the image.
        float buttonImagePadding = attributes.getFloat(R.styleable.ImageTextButton_buttonImagePadding, 5f);
        int buttonImagePaddingDp = DensityUtil.dip2px(getContext(), buttonImagePadding);
        imageView.setPadding(buttonImagePaddingDp, buttonImagePaddingDp, buttonImagePaddingDp, buttonImagePaddingDp);
        float buttonTextHeight = attributes.getFloat(R.styleable.ImageTextButton_buttonTextViewHeight, 0f);
        // Every attribute is read before recycle, because the TypedArray cannot be used
        // afterwards.
        attributes.recycle();

        // A resource id of 0 means the attribute was not given, so the image and text id are
        // applied only when set.
        if (buttonImage > 0) imageView.setImageResource(buttonImage);
        if (buttonTextId > 0) textView.setText(buttonTextId);
        // The literal text is applied after buttonTextResId, so it wins when both are given.
        if (buttonText != null) textView.setText(buttonText);
        textView.setTextColor(buttonTextColor);
        textView.setTextSize(buttonTextSize);
        // Height in dp; the default 0 keeps the inflated layout's height. Otherwise width becomes
        // MATCH_PARENT and height dip2px(value).
        if (buttonTextHeight != 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.height = DensityUtil.dip2px(getContext(), buttonTextHeight);
            textView.setLayoutParams(lp);
        }
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }

    public void setButtonTextId(int textId) {
        textView.setText(textId);
    }

    public void setButtonBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setButtonBitmapResid(int resid) {
        imageView.setImageResource(resid);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it before applying it.
     */
    public void setButtonColorId(int colorId) {
        int color = getContext().getResources().getColor(colorId);
        textView.setTextColor(color);
    }
}
