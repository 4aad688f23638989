/*
 * Shows a dialog with no title that asks whether to play an instant game; PLAY launches
 * GameActivity with the URL given to the constructor and then dismisses the dialog. ConfirmLayout
 * is built entirely in code: a transparent 56dp header strip, a white content column below it, a
 * round icon placed over both, a title and a full-width button. The window background is made
 * transparent, so only the white column and the icon are visible.
 */
package com.facebook.adx.ads.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;

public class DialogConfirmPlayGame extends Dialog {
    private ConfirmLayout confirmLayout;
    private String gameUrl;

    public DialogConfirmPlayGame(Context context, String url) {
        super(context);
        // Android requires window features to be requested before content is set, so this must
        // come before init(), which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.gameUrl = url;
        init();
    }

    private void init() {
        confirmLayout = new ConfirmLayout(getContext());
        confirmLayout.setOnClickPlay(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started with the dialog's context before dismissing, so the game
                // opens as the dialog goes away.
                GameActivity.launch(getContext(), gameUrl);
                dismiss();
            }
        });

        // Without this the default dialog background would fill the transparent header strip and
        // hide the floating-icon effect.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(confirmLayout);
    }

    /**
     * The children are drawn in the order they are added, so the icon, added after the content
     * column, is drawn on top of it.
     */
    class ConfirmLayout extends RelativeLayout {

        private Button play;

        public ConfirmLayout(Context context) {
            super(context);

            View view = new View(context);
            LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Convert.dpToPx(context, 56));
            view.setLayoutParams(headerParams);
            view.setBackgroundColor(Color.TRANSPARENT);
            // An id is needed because the content column is positioned relative to this view with
            // a BELOW rule.
            view.setId(Convert.createIdView());
            addView(view);

            LinearLayout content = new LinearLayout(context);
            LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.BELOW, view.getId());
            content.setBackgroundColor(Color.WHITE);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setLayoutParams(contentParams);
            // The 112dp icon has no vertical rule, so it sits at the top and spans 0 to 112dp,
            // while the column starts at 56dp. The 56dp top padding pushes the title down to
            // 112dp, plus its 16dp margin, which gives 128dp, so the title clears the icon.
            content.setPadding(0, Convert.dpToPx(context, 56), 0, 0);
            addView(content);

            ImageView icon = new ImageView(getContext());
            LayoutParams imgParam = new LayoutParams(Convert.dpToPx(getContext(), 112), Convert.dpToPx(getContext(), 112));
            imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The 16dp inset on every side leaves 80 by 80dp for the bitmap inside the 112dp
            // circle.
            int pd = Convert.dpToPx(context, 16);
            icon.setPadding(pd, pd, pd, pd);
            icon.setLayoutParams(imgParam);
            icon.setBackground(createBgImage());
            icon.setId(Convert.createIdView());
            icon.setImageBitmap(getBitmapInstantIcon());
            addView(icon);

            TextView title = new TextView(context);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Gravity inside the vertical LinearLayout centres the title horizontally, matching
            // the icon's CENTER_HORIZONTAL rule.
            titleParam.gravity = Gravity.CENTER_HORIZONTAL;
            titleParam.topMargin = Convert.dpToPx(context, 16);
            title.setLayoutParams(titleParam);
            title.setTextColor(Color.BLACK);
            title.setText("Play instant game?");
            title.setId(Convert.createIdView());
            content.addView(title);

            play = new Button(context);
            // MATCH_PARENT with 16dp side margins makes the button span the column width less
            // 32dp.
            LinearLayout.LayoutParams playParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            playParam.leftMargin = Convert.dpToPx(context, 16);
            playParam.rightMargin = Convert.dpToPx(context, 16);
            playParam.topMargin = Convert.dpToPx(context, 16);
            playParam.bottomMargin = Convert.dpToPx(context, 16);
            play.setLayoutParams(playParam);
            play.setTextColor(Color.WHITE);
            play.setTypeface(null, Typeface.BOLD);
            play.setText("PLAY");
            play.setBackground(createBgPlayButton());
            content.addView(play);
        }

        /**
         * This can only be called after construction, because the button is created in the
         * constructor; a second call replaces the earlier listener.
         */
        public void setOnClickPlay(View.OnClickListener onClickListener){
            play.setOnClickListener(onClickListener);
        }

        /**
         * Decodes the embedded base64 image through BitmapUtils each time it is called; the
         * constructor calls it once for the icon.
         */
        private Bitmap getBitmapInstantIcon() {
            return BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAQAAAAEACAMAAABrrFhUAAAAA3NCSVQICAjb4U/gAAAACXBIWXMAAAbsAAAG7AEedTg1AAAAGXRFWHRTb2Z0d2FyZQB3d3cuaW5rc2NhcGUub3Jnm+48GgAAAnxQTFRF////7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoW7LoWAOp6ZQAAANN0Uk5TAAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHiAhIiMkJSYnKSorLC0uMTM0NTY3OTs8PT4/QEFCQ0RFRkhJSktMTk9QUlNUVVZZWltcXV5fYGFiY2VnaGlrbG1ub3BydHZ4ent8fX5/gYOFh4iJiouNjpCSlJaXmJmam5yen6Cho6Slp6ipqqusra+wsbS2t7i5uru8vsDCw8TFxsfJy8zNzs/Q0dPV1tfY2drb3N3e3+Dh4uPk5ebn6Orr7O3u7/Dx8vP09fb3+Pn6+/z9/rxERAcAAAWTSURBVHja5Z15V5RlGIfvGQZHGQzcsCI1pbIR3NLKdrSdbNfMNsUtzcxMM8z2SKNFsUwny4hK1JI20RZcwBR1ApwZv1DnpPeJozLN8HDeeea5rm/wu8/1DxfwvCKZ4/3TvcGv/SRLuTreKwe4JVv395IA7wpbgMOD4AI8BBfgM2ELcPJyuADz4QLsyGELEBsHF2CVsAVoyoMLUA4XYJ2wBWgdAhdgBlyAiLAFiJbABVgIF2BXgC1AfCJcgNXCFmB/PlyA2+EC1AhbgCND4QLMgguwzccWoP1KuACLhS3A7txs3h82FiA+CS5AlbAF+L1/Vh+gxliAu+ACfCRsAY5eAhdgNlyAL31sATpGwwVYKmwBfujDFiBxLVyAtcIWoLkALsC9cAE2Zvn+cMJsf1sxXICn4ALU+dkCdIbhAiwTtgA/BtkCJKbABXhD2AIcHAAXYDpcgE3CFuD4cLgAc+EC1PvZApwqgwuwXNgC/NwXLsBNcAHezvr98oHJ/kMD4QI8ABfgU2ELcGIEXIB52b9/jIkA3+awBYiNhQuwUtgC7M2DC3AbXIBqYQvQMhguwCNwAbYKW4DoSLgAC+ACNATYAsTGwwV4WdgC7AvBBZgKF2C9wAWo39xzJjvxY2DPec2NEthjIgG2AI0D2AK0lghagM4bhC2ARW+KZEQAmxJyJgSo9bMF2JnPFuDAMEELELXqWb0PPd+fsOoviTMgwHPCFsCul5W9F6AuyBZgXxFbgLZSQQsQt+xZTc8FqBS2ALa9p+C1AJEAW4DGQsv2l3orQKt1L8t7K4BNCSwjAtj3rK63Atj3V5TeClDrZwuwM8QWwKoElgEBohZ+WcJLARI2/jO9lwIsEbYAVn5czEMB6oJsASxLYJ4L0DZG0ALEpglbgEphC2Dpk6KeCRAJsAWwLoF5LECrpR9X9EqATlvfk5v4RPp804MDPCbukH8s/f0vObRfnnQigRnwfdr7G0Iu7b/RiQRmwMdpJ7AJTu0fFnMhgRnwggsJzIDgoTT3v+fWfnnYhQRmQr0LCcyACS4kMBPecSGBGTC4Pa0DzHVtvyx0IYEZkLM/nf1bA84d4G4XEpgJEQcSmAmjXUhgJlRBE5jSvw2awJSnU9+/0e/iAfZAE5hyc8r7my9zcb9sgCYwZXiqKSxxn5P7ZXmqAix2c3/wMDSBKY9SE5iS4i9Em4oc3X8NNYEp1dAEphS1QxOYsiil/a86uz/nN2gCU+6hJjDl8xT2t5S4uz9MTWDKmhQOMNPh/RcdhyYwZQ41gZ3F1whNYMqt1ASm1EITmDIiDk1gygpoAlP6tkATmDLzf/Z/FXT8AN9BE5gyiZrAlHXJE9hU1/cP7Uh6gDmu75cl0ASmBP6AJjClItn+PYXO75dtyRLYKPf3lybZ33G9+/tlLTSBKQUnut+/ArBfKqEJTPH9BE1gSjk1gSmbuk1g4xH7R8ahCUxZCU1gSr8j3eyvZuyXWdQEpjR0k8CGQPZPvvD+Y2HIflkPTWDKxZ3QBKYsveD+NZj9uc3QBKZMpyYw5QtoAlPKqAlMeR2awJTCk9AEpsw7f/8GP2i/75fz9u8IkQSYRk1gyifQBKaMOveNzUQFar+sOleAZ1n78/6CJjDlcWoCU3ZBE5hyHTWBKTXQBKZcegqawJTnoQlMyT3Qdf+WAO4A91MTmLIdmsCUsdQEprzZ5QAzgPsHRv/b/yJwv8zvksB8wP3+vdAEptxBTWDKZmgCU65IQBOYshqawJTQUWgCU2af3b89CD3AbmgCU6ZQE5hy5pNrsXLq/uIzKewZ6n5ZBk1gSp+D0ASmPPhvAivA7pevoQlMGUdNYMpb0ASmDPobmsCUBdAEpviboAlMufP0n8Xk/bIFmsCUq+IV6P3yyiL2/vwq9n4pcyOB/QOofpnR7lpQDwAAAABJRU5ErkJggg==");
        }

        /**
         * A solid green rectangle with 8dp rounded corners, converted to pixels for the current
         * screen density.
         */
        private Drawable createBgPlayButton() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#5dbf2f"));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(Convert.dpToPx(getContext(), 8));
            return gradientDrawable;
        }

        /**
         * A white oval behind the icon with a 1dp outline; parseColor reads the eight-digit string
         * as alpha then RGB, giving a partly transparent black stroke.
         */
        private Drawable createBgImage() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(Convert.dpToPx(getContext(), 1), Color.parseColor("#90000000"));
            return gradientDrawable;
        }
    }
}
