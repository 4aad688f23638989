/*
 * Adds no behaviour of its own: both constructors pass straight to ImageTextButton, so the view
 * can be inflated from layout XML, which uses the two-argument form, and its drawing and attribute
 * handling all come from that class.
 */
package com.lorsatec.comlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.camera.com.commonlib.view.ImageTextButton;

/**
 * The collage screens' icon-over-label button: the common ImageTextButton, with the same
 * attributes (buttonImage, buttonText, ...).
 */
public class NewImageTextButton extends ImageTextButton {

    public NewImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
