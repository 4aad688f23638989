/*
 * Turns an image view into a launcher for an activity class named in its content description, with
 * at most one optional string extra. The description is read once, while the view is being
 * constructed, so only a value supplied through layout attributes is seen; setting it later
 * changes nothing. The class is resolved right away. A name that cannot be loaded leaves the view
 * with no click listener and only a log line.
 */
package com.facebook.adx.store;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.adx.commons.LogUtils;

public class AnyButton extends ImageView {

    /**
     * Filled from the description's second part. Null means a tap sends no extra.
     */
    private String targetMetaKey = null;
    private String targetMetaValue = null;

    public AnyButton(Context context) {
        super(context);
        init();
    }

    public AnyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setOnClick();
    }

    // Content description is "className" or "className;extraKey;extraValue"
    private void setOnClick(){

        String content = "";

        if(getContentDescription()!=null){
            content = getContentDescription().toString();
        }

        final String classTarget;

        // The split form has three parts; without the third the value is null. Only one extra is
        // ever added, and its key and value are read when the button is tapped.
        if(content.contains(";")) {
            // Example: "shop.Detail;id;42" gives class "shop.Detail", key "id" and value "42".
            String[] contents = content.split(";");
            classTarget = contents[0];
            targetMetaKey = contents[1];
            targetMetaValue = contents.length > 2 ? contents[2] : null;
        }else{
            classTarget = content;
        }

        // Resolving here rather than in onClick makes a bad name fail at construction, so a tap
        // never has to deal with it.
        try {
            final Class<?> targetClass = Class.forName(classTarget);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), targetClass);
                    if(targetMetaKey!=null){
                        intent.putExtra(targetMetaKey, targetMetaValue);
                    }
                    getContext().startActivity(intent);
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.log("#Class: "+classTarget+" not found");
        }
    }
}
