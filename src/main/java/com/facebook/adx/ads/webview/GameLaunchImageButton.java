/*
 * Image view whose link and asset image can come from XML attributes; clicking it opens a
 * DialogConfirmPlayGame with the current link.
 */
package com.facebook.adx.ads.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

public class GameLaunchImageButton extends ImageView {
    private String linkGame;


    public GameLaunchImageButton(Context context) {
        super(context);
        init();
    }

    public GameLaunchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // set link game
            linkGame = attrs.getAttributeValue("http://red.com/ui/scheme", "link");
            // set image
            String imageData = attrs.getAttributeValue("http://red.com/ui/scheme", "image_data");
            // Any failure opening or decoding the asset is printed and caught, leaving the view
            // without that image.
            try (InputStream in = getContext().getAssets().open(imageData)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the attributes are read, making the background transparent and attaching the
        // click handler.
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogConfirmPlay();
            }
        });
    }

    private void showDialogConfirmPlay() {
        // The link is read at click time, so a value set through setLinkGame before the click is
        // the one passed on.
        DialogConfirmPlayGame dialogConfirmPlayGame = new DialogConfirmPlayGame(getContext(), linkGame);
        dialogConfirmPlayGame.show();
    }

    public void setLinkGame(String linkGame) {
        this.linkGame = linkGame;
    }
}
