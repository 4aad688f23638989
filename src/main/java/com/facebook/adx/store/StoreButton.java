/*
 * Image view that opens the store screen with default settings when tapped. Each tap creates a
 * fresh Store through its Builder, so the title, colors and flag are always the Builder defaults,
 * and each tap launches a new StoreActivity.
 */
package com.facebook.adx.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class StoreButton extends ImageView{

    public StoreButton(Context context) {
        super(context);
        init();
    }

    public StoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setOnClick();
    }

    /**
     * A tap opens the more-apps store.
     */
    private void setOnClick(){

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the view's context, which Store keeps and launches the activity from.
                    new Store.Builder(getContext()).build().show();
                }
            });
    }
}
