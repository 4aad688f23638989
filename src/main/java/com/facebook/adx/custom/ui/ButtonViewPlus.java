/*
 * Gives a button a click action that starts the activity named by the target in the config parsed
 * from its tag and content description. Nothing is set up for remove-ads users or when the target
 * is null.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.custom.utils.AnimateData;
import com.facebook.adx.custom.utils.DataUtils;

public class ButtonViewPlus extends Button {
    public ButtonViewPlus(Context context) {
        super(context);
    }
    public ButtonViewPlus(final Context context, AttributeSet attrs) {
        super(context, attrs);

        String callback = (String) this.getTag();
        // This runs before the content description is read, so remove-ads users get a plain button
        // with no listener.
        if(AppConfig.getInstance(context).isRemoveAds()){
            return;
        }
        String data = (String) this.getContentDescription();

        AnimateData animateData = DataUtils.parseData(callback, data);

        if (animateData.getTarget() != null) {

                Class target;

                try {
                    // No shorthand targets are mapped here. An unknown class name is caught below
                    // and leaves the button without a listener.
                    target = Class.forName(animateData.getTarget());

                    final Class targetClass = target;

                    this.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, targetClass);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

    }
}
