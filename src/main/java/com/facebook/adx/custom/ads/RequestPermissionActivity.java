/*
 * Shows a one-time screen that asks for a fixed set of runtime permissions the app declares, then
 * moves on to an activity named in manifest meta-data. launch() opens it only the first time,
 * recording a flag in the default shared preferences. onCreate collects the permission list and
 * manifest config, then builds the view in code: a frame with an optional asset background, a
 * centered RequestPermissionLayout holding the app icon, a label and one button per ungranted
 * permission plus "All", and a skip button at the top right. Skip, or a permission result in which
 * every listed permission is granted, loads a "fullscreen" BaseInterstitialAd. Its load callback
 * shows the ad, and its error or close callback opens the next activity, while onResume moves on
 * directly only as long as no ad has been started.
 */
package com.facebook.adx.custom.ads;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.adx.ads.BaseAdListener;
import com.facebook.adx.ads.BaseInterstitialAd;
import com.facebook.adx.commons.Convert;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestPermissionActivity extends Activity {


    /**
     * Preference key in the default shared preferences; it becomes true once the screen has been
     * launched.
     */
    private static final String KEY_SHOW_PERMISSION_SCREEN = "show_permission_screen";

    /**
     * The flag is written right after startActivity, whatever the user later grants, so every
     * later call does nothing until the app's preferences are cleared.
     */
    public static void launch(Context context) {
        SharedPreferences mainPreference = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showed = mainPreference.getBoolean(KEY_SHOW_PERMISSION_SCREEN, false);
        if (!showed) {
            Intent intent = new Intent(context, RequestPermissionActivity.class);
            context.startActivity(intent);
            mainPreference.edit().putBoolean(KEY_SHOW_PERMISSION_SCREEN, true).apply();
        }
    }


    /**
     * Filled by readConfigFromManifest; any of these may stay null, and each use below has its own
     * fallback.
     */
    private String activityNext;
    private String background;
    private String color;
    private String text;
    private String skipText;
    /**
     * The app's requested permissions filtered by isRequestPermission; set once in onCreate and
     * used by every grant check and by the "All" button.
     */
    private String[] permissions;
    /**
     * Non-null once showFullAd has run; onResume reads it to leave navigation to the ad callbacks.
     */
    private BaseInterstitialAd monsterInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both must run before the grant check and the views below, which read permissions, color,
        // text and skipText.
        permissions = retrievePermissions();
        readConfigFromManifest();
        // When every listed permission is already granted (API 23+ only), the next activity is
        // started and this one finished; the view building below still runs.
        if (allPermissionGranted(permissions)) {
            goNextActivity();
        }

        RequestPermissionLayout requestPermissionLayout;

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // background is an asset path; a missing asset only logs the IOException and leaves the
        // frame without a background.
        if (background != null) {
            AssetManager assetManager = getAssets();
            InputStream istr = null;
            try {
                istr = assetManager.open(background);
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                frameLayout.setBackground(drawable);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        requestPermissionLayout = new RequestPermissionLayout(this);
        requestPermissionLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        frameLayout.addView(requestPermissionLayout);


        final Button skip = new Button(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Pins skip to the top right, 40dp from the right edge and 20dp from the top.
        params1.gravity = Gravity.RIGHT;
        params1.rightMargin = Convert.dpToPx(RequestPermissionActivity.this, 40);
        params1.topMargin = Convert.dpToPx(RequestPermissionActivity.this, 20);

        skip.setLayoutParams(params1);
        skip.setBackgroundColor(Color.TRANSPARENT);
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse, so a bad
        // color entry makes onCreate fail.
        if (color != null) {
            skip.setTextColor(Color.parseColor(color));
        } else {
            skip.setTextColor(Color.parseColor("#424242"));
        }

        // The literal "null" hides the skip button
        if ("null".equals(skipText)) {
            skip.setVisibility(View.GONE);
        } else {
            // Null or empty text falls back to "Skip »".
            if ((skipText == null || skipText.isEmpty())) {
                skipText = "Skip \u00BB";
            }
            skip.setText(skipText);
        }
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip requests nothing; it goes straight to the ad, whose callbacks lead to the
                // next activity.
                showFullAd();
            }
        });
        frameLayout.addView(skip);


        // Content is set before the buttons are added; addButton appends to the attached layout,
        // so buttons appear below the label in call order.
        setContentView(frameLayout);
        // A per-permission button appears only when the permission is both in the filtered list
        // and not yet granted. Below API 23 needRequestPermission returns false, so only "All"
        // shows, and its click does nothing there.
        if (contain(permissions, Manifest.permission.CAMERA) && needRequestPermission(Manifest.permission.CAMERA)) {
            requestPermissionLayout.addButton("Camera", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // All requests share code 100; onRequestPermissionsResult ignores the code
                        // and results and rechecks the whole list itself.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    }
                }
            });
        }
        if (contain(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE) && needRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionLayout.addButton("Storage", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                }
            });
        }
        if (contain(permissions, Manifest.permission.RECORD_AUDIO) && needRequestPermission(Manifest.permission.RECORD_AUDIO)) {
            requestPermissionLayout.addButton("Microphone", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    }
                }
            });
        }

        // Added unconditionally; it asks for the whole filtered list in one system request.
        requestPermissionLayout.addButton("All", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, 100);
                }
            }
        });
    }

    /**
     * Keys are prefixed with the package name, e.g. "<package>.splash.activity". Absent keys (or no
     * meta-data at all) leave the fields null, and each field has its own fallback where it is used.
     */
    private void readConfigFromManifest() {
        try {
            // GET_META_DATA is needed for info.metaData to be filled in.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle == null) return;
            activityNext = bundle.getString(getPackageName() + ".splash.activity");
            background = bundle.getString(getPackageName() + ".background");
            String colorValue = bundle.getString(getPackageName() + ".color");
            // For example, a meta-data value "FF0000" becomes "#FF0000".
            color = colorValue != null ? "#" + colorValue : null;
            text = bundle.getString(getPackageName() + ".splash.description");
            skipText = bundle.getString(getPackageName() + ".splash.skip");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Class.forName needs a fully qualified class name. An unknown name is only logged and the
     * screen stays open, and a null name shows a toast instead.
     */
    private void goNextActivity() {
        if (activityNext != null) {
            try {
                Intent intent = new Intent(this, Class.forName(activityNext));
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "set activity in manifest", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * True only on API 23+ when the permission is not granted; below 23 it always returns false.
     */
    private boolean needRequestPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int actuallyPermission = checkSelfPermission(permission);
            if (actuallyPermission != PackageManager.PERMISSION_GRANTED) {
                return true;
            }

        }
        return false;
    }

    /**
     * Linear scan with equals, used to test membership in the filtered list.
     */
    private boolean contain(String[] permissions, String permissionsCheck) {
        for (String permission : permissions) {
            if (permission.equals(permissionsCheck)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the permissions the app's own manifest requests; a NameNotFoundException for its own
     * package is rethrown unchecked.
     */
    private String[] retrievePermissions() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] tempPermissions = packageInfo.requestedPermissions;
            return needRequestPermission(tempPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("This should have never happened.", e);
        }
    }

    /**
     * Keeps manifest order and drops anything isRequestPermission rejects, e.g. [INTERNET, CAMERA,
     * ACCESS_FINE_LOCATION] yields [CAMERA, ACCESS_FINE_LOCATION].
     */
    private String[] needRequestPermission(String[] permissions) {
        List<String> permisionNeedRequest = new ArrayList<>();
        for (String permissionCheck : permissions) {
            if (isRequestPermission(permissionCheck)) {
                permisionNeedRequest.add(permissionCheck);
            }
        }
        return permisionNeedRequest.toArray(new String[permisionNeedRequest.size()]);
    }

    /**
     * Fixed list of permissions this screen handles; anything else the app requests is never asked
     * for or checked here.
     */
    private boolean isRequestPermission(String permissionCheck) {
        String[] RequestPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        for (String permission : RequestPermissions) {
            if (permission.equals(permissionCheck)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ANDs the grant state of every entry, so an empty array gives true on API 23+. Below API 23
     * it returns false, so the automatic moves in onCreate, onResume and the result callback never
     * happen there and only skip leads on.
     */
    private boolean allPermissionGranted(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionGranted = true;
            for (String permission : permissions) {
                // The && short-circuits, so after the first denied permission the remaining
                // checkSelfPermission calls are skipped.
                permissionGranted = permissionGranted && (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
            return permissionGranted;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A partial grant leaves the user on this screen to press further buttons.
        if (allPermissionGranted(this.permissions)) {
            showFullAd();
        }
    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation; yes runs the default back behaviour, which leaves without
        // opening the next activity, and no just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Attention!")
                .setMessage("The app will not work without permission!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RequestPermissionActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once an ad is on its way (skip, or a granted request), its callbacks move on instead.
        if (monsterInterstitialAd == null && allPermissionGranted(permissions)) {
            goNextActivity();
        }
    }

    /**
     * Each call builds a new ad and replaces the field, so repeated skip taps each start another
     * load.
     */
    private void showFullAd() {
        monsterInterstitialAd =
                new BaseInterstitialAd(RequestPermissionActivity.this, "fullscreen");
        monsterInterstitialAd.setBaseAdListener(new BaseAdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only once loaded; onAdOpened takes no action.
                monsterInterstitialAd.showAd();

            }

            @Override
            public void onAdError() {
                // A load failure still opens the next activity, so the user is not held on this
                // screen.
                goNextActivity();
                System.out.println("###On Ad Error");

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Closing the ad is the normal way onward after skip or a full grant.
                goNextActivity();
                System.out.println("###On Ad Close");
            }

        });
        monsterInterstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Inner class so that init can read the activity's text and color fields; it is built in the
     * constructor, so readConfigFromManifest must run before it is created, as onCreate does.
     */
    class RequestPermissionLayout extends LinearLayout {
        public RequestPermissionLayout(Context context) {
            super(context);
            init();
        }

        private void init() {
            this.setOrientation(VERTICAL);
            this.setGravity(Gravity.CENTER);
            // The addView order sets the vertical order: icon, then label, then any buttons added
            // later by onCreate.
            addIcon();
            TextView label = new TextView(getContext());

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 50dp gap below the label separates the description from the first button.
            params.bottomMargin = Convert.dpToPx(getContext(), 50);
            params.rightMargin = Convert.dpToPx(getContext(), 32);
            params.leftMargin = Convert.dpToPx(getContext(), 32);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            label.setLayoutParams(params);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (text != null) {
                label.setText(text);
            } else {
                label.setText("Grant permission to continue");
            }

            if (color != null) {
                label.setTextColor(Color.parseColor(color));
            } else {
                label.setTextColor(Color.BLACK);
            }
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(label);
        }

        public void addIcon() {
            ImageView icon = new ImageView(getContext());

            try {
                String packageName = getPackageName();
                // getPackageName and getPackageManager resolve to the enclosing activity; a failed
                // lookup is logged and leaves the ImageView empty.
                Drawable drawable = getPackageManager().getApplicationIcon(packageName);
                icon.setImageDrawable(drawable);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = Convert.dpToPx(getContext(), 10);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            icon.setLayoutParams(params);
            addView(icon);
        }

        /**
         * Each button fills the width minus 48dp on each side, with 8dp above and below, so
         * neighbouring buttons sit 16dp apart.
         */
        public void addButton(String title, OnClickListener onClickListener) {
            Button button = new Button(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Convert.dpToPx(getContext(), 48);
            params.rightMargin = Convert.dpToPx(getContext(), 48);
            params.topMargin = Convert.dpToPx(getContext(), 8);
            params.bottomMargin = Convert.dpToPx(getContext(), 8);
            button.setLayoutParams(params);
            button.setBackground(createBgButton());
            button.setText(title);
            button.setOnClickListener(onClickListener);
            addView(button);
        }

        /**
         * A new drawable per button, so buttons share no drawable state; the stroke width of 4 is
         * in pixels, while the corner radius is converted from 4dp.
         */
        private Drawable createBgButton() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#fafafa"));
            drawable.setStroke(4, Color.parseColor("#eceff1"));
            drawable.setCornerRadius(Convert.dpToPx(getContext(), 4));
            return drawable;
        }
    }
}
