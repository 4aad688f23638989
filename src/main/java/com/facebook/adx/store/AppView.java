/*
 * Builds one app card entirely in code: a white frame around a vertical layout with a rounded,
 * outlined background, an icon, a two-line title cut with an ellipsis, and a full-width action
 * button. Callers bind it by setting the app and the store options, then loading the icon, the
 * title and the installed state. setAppInstalled chooses the button: installed apps get a fixed
 * color, "Open" and a launch by package name. Other apps get the accent color from the options,
 * "Install" and an ACTION_VIEW of the app link. Both button listeners read the app field at tap
 * time, so they follow whichever app was bound last.
 */
package com.facebook.adx.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.lazylist.ImageLoader;

public class AppView extends FrameLayout{

    private ImageView iconView;
    private Button installButton;
    private TextView titleView;
    /**
     * Kept from the constructor and used by the button listeners to look up launch intents and
     * start activities.
     */
    private Context context;
    /**
     * Read when the button is tapped, not when the card is bound, so rebinding changes what a
     * later tap opens.
     */
    private AppMonster app;

    /**
     * Only the not-installed branch of setAppInstalled reads this, so it must be set before that
     * call.
     */
    private StoreOptions options;

    public AppView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AppMonster getApp() {
        return app;
    }

    public void setApp(AppMonster app) {
        this.app = app;
    }

    public void setStoreOptions(StoreOptions storeOptions) {
        options = storeOptions;
    }

    private void init(){
        setBackgroundColor(Color.WHITE);
        LinearLayout root = new LinearLayout(getContext());
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); // Changes this drawable to use a single color instead of a gradient
        // GradientDrawable takes the radius and stroke width in pixels. These stay 6px and 1px on
        // every screen density, unlike the dp sizes around them.
        gd.setCornerRadius(6);
        gd.setStroke(1, Color.parseColor("#c4c4c4"));
        root.setBackgroundDrawable(gd);
        int padding = Convert.dpToPx(getContext(), 10);
        root.setPadding(padding, padding, padding, padding);
        // Full width with CENTER_CROP, so an icon whose shape differs from the view is cropped
        // rather than letterboxed.
        iconView = new SquareImageView(getContext());
        iconView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(iconView);

        titleView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = Convert.dpToPx(getContext(), 16);
        titleView.setLayoutParams(params);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Exactly two lines with an ellipsis at the end keep every card's title block the same
        // height, however long the title is.
        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        root.addView(titleView);

        installButton = new Button(getContext());
        // Fixed 36dp height. The width follows the card.
        LinearLayout.LayoutParams paramsInstallButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Convert.dpToPx(getContext(), 36));
        paramsInstallButton.topMargin = Convert.dpToPx(getContext(), 8);
        installButton.setLayoutParams(paramsInstallButton);
        installButton.setTextColor(Color.WHITE);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        root.addView(installButton);

        addView(root);
    }

    /**
     * Delegates to the shared ImageLoader with iconView as the target, so a recycled card sends
     * its new link to the same view.
     */
    public void loadIcon(String link){
        ImageLoader.getInstance(getContext()).DisplayImage(link, iconView);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * Called on every bind. It replaces the background, the label and the listener each time, so a
     * recycled card never keeps the previous app's button state.
     */
    public void setAppInstalled(boolean installed){

        if(installed){

            // A 300x300 single-color bitmap is wrapped in a RoundCornerDrawable set to
            // center-crop, along with a 5dp value converted to pixels.
            Bitmap buttonBg = BitmapUtils.createBitmapFromColor(Color.parseColor("#55cbd4"), 300, 300);

            RoundCornerDrawable roundCornerDrawable = new RoundCornerDrawable(buttonBg, Convert.dpToPx(getContext(), 5),
                    0, RoundCornerDrawable.Type.centerCrop);

            installButton.setBackgroundDrawable(roundCornerDrawable);
            installButton.setText("Open");
            installButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity, or one removed since the card was bound. In that case the tap does
                    // nothing.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                    if (intent != null) context.startActivity(intent);
                }
            });
        }else{
            Bitmap buttonBg = BitmapUtils.createBitmapFromColor(options.getColorAccent(), 300, 300);

            RoundCornerDrawable roundCornerDrawable = new RoundCornerDrawable(buttonBg, Convert.dpToPx(getContext(), 5),
                    0, RoundCornerDrawable.Type.centerCrop);

            installButton.setBackgroundDrawable(roundCornerDrawable);
            installButton.setText("Install");

            installButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // ActivityNotFoundException, thrown when no app can handle the link, is
                        // caught and only printed, so the tap has no visible effect.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(app.getLink()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
