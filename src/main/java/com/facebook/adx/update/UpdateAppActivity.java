/*
 * Shows a modal prompt asking the user to install a newer app version. launchIfMatchCondition runs
 * a check off the main thread: is the calling activity the app's launcher activity, and is the
 * installed version code below the configured "version" value? When both hold, it starts this
 * activity on the main thread. The activity's only content is LayoutUpdate, a dimmed backdrop
 * holding a card with a cancel button and an update button. A force-update setting from AppConfig
 * decides whether back presses, backdrop taps and the cancel button dismiss the prompt or keep the
 * user in it.
 */
package com.facebook.adx.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.Convert;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Update app when new version is released
 */
public class UpdateAppActivity extends Activity {

    private static final String TAG = UpdateAppActivity.class.getSimpleName();

    /**
     * Acts only when called from the launcher activity; from any other screen nothing is emitted
     * and nothing launches. For example, installed version code 5 with config "version" set to "7"
     * gives 5 < 7, which is true, so the prompt starts. With the default "1", an app at version 1
     * or higher never launches it. A non-numeric value makes parseInt throw; the exception goes to
     * onError and the empty error handler ignores it.
     */
    public static void launchIfMatchCondition(final Activity activity) {

        // The check runs on a new thread, and the result is observed on the main thread, where
        // startActivity is called.
        Observable.create(new Observable.OnSubscribe<Boolean>() {


            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                try {
                    AppConfig appConfig = AppConfig.getInstance(activity);
                    String activityUpdate = getLaunchActivity(activity);
                    if (activityUpdate != null && activityUpdate.equals(activity.getClass().getName())) {
                        int currentVersion = DeviceUtils.getInstance(activity).getVersionCode();
                        int configVersion = Integer.parseInt(appConfig.getString("version", "1"));
                        LogUtils.log(currentVersion + " " + configVersion);
                        // Emits a single value and never calls onCompleted. When the launcher
                        // check fails, nothing is emitted at all.
                        subscriber.onNext(currentVersion < configVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log(e);
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean needsUpdate) {
                        // needsUpdate is unboxed here, and only true launches the prompt.
                        if (needsUpdate) {
                            Intent intent = new Intent(activity, UpdateAppActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * Queries every MAIN/LAUNCHER activity on the device and sorts them by display name. It
     * returns the first one whose package matches this app's package, or null if none match. When
     * the app declares several launcher entries, the alphabetically first label wins.
     */
    private static String getLaunchActivity(Activity activity) {
        final PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        String launchActivity = null;
        for (ResolveInfo info : list) {
            if (info.activityInfo.packageName.equals(activity.getPackageName())) {
                launchActivity = info.activityInfo.name;
                break;
            }
        }
        return launchActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutUpdate update = new LayoutUpdate(this);
        setContentView(update);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While force update is on, back presses are swallowed, so the prompt can't be dismissed this
     * way.
     */
    @Override
    public void onBackPressed() {
        if (!AppConfig.getInstance(this).isForceUpdate()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the transition animation for the activity change that caused the pause.
        overridePendingTransition(0, 0);
    }

    /**
     * Fills the activity with a translucent dark backdrop and centers the update card in it.
     * Tapping the backdrop finishes the activity unless force update is on.
     */
    static class LayoutUpdate extends FrameLayout {
        private AppConfig appConfig;

        public LayoutUpdate(Context context) {
            super(context);
            initial();
        }

        private void initial() {
            appConfig = AppConfig.getInstance(getContext());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!appConfig.isForceUpdate()) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            // Black with alpha 0x90, so the screen behind shows through dimmed.
            setBackgroundColor(Color.parseColor("#90000000"));
            View updateView = createUpdateNotifyView();
            addView(updateView);
        }

        private View createUpdateNotifyView() {
            LinearLayout linearLayout = new LinearLayout(getContext());
            // The card is full width minus the 32dp side margins.
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = Convert.dpToPx(getContext(), 32);
            linearLayoutParams.rightMargin = padding;
            linearLayoutParams.leftMargin = padding;
            linearLayoutParams.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The card gets 32dp of padding on the top and sides, but half that, 16dp, at the
            // bottom, where the button row sits.
            linearLayout.setPadding(padding, padding, padding, padding / 2);
            linearLayout.setBackground(createBg());

            TextView title = new TextView(getContext());
            title.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT));

            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTypeface(null, Typeface.BOLD);
            title.setTextColor(Color.BLACK);
            title.setText("New version available");

            linearLayout.addView(title);


            TextView content = new TextView(getContext());
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // 16dp gap between the title and the message; the button row below uses an 8dp gap.
            childLp.topMargin = Convert.dpToPx(getContext(), 16);
            content.setLayoutParams(childLp);
            content.setTextColor(Color.BLACK);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setText("Please, update app to new version");

            linearLayout.addView(content);

            LinearLayout buttonRow = new LinearLayout(getContext());
            LinearLayout.LayoutParams buttonRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonRowLp.topMargin = Convert.dpToPx(getContext(), 8);
            buttonRow.setLayoutParams(buttonRowLp);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            buttonRow.setGravity(Gravity.RIGHT);
            linearLayout.addView(buttonRow);

            Button btnCancel = new Button(getContext());

            LinearLayout.LayoutParams btnLpCancel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            btnLpCancel.rightMargin = Convert.dpToPx(getContext(), 32);
            btnCancel.setLayoutParams(btnLpCancel);

            btnCancel.setTypeface(null, Typeface.BOLD);

            btnCancel.setTextColor(Color.parseColor("#009688"));
            // The label follows the force-update setting as read when the view is built: FINISH
            // when forced, otherwise NO, THANKS.
            btnCancel.setText((appConfig.isForceUpdate() ? "Finish" : "No, Thanks").toUpperCase());

            btnCancel.setBackgroundColor(Color.TRANSPARENT);
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            buttonRow.addView(btnCancel);


            Button btnUpdate = new Button(getContext());
            btnUpdate.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT));
            btnUpdate.setTextColor(Color.parseColor("#009688"));
            btnUpdate.setText("Update".toUpperCase());
            btnUpdate.setTypeface(null, Typeface.BOLD);
            btnUpdate.setBackgroundColor(Color.TRANSPARENT);
            btnUpdate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            buttonRow.addView(btnUpdate);

            // Under force update, this kills the whole process instead of returning to the app.
            // Otherwise it only closes the prompt.
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appConfig.isForceUpdate()) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            btnUpdate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        Intent intent = new Intent();
                        // Opens the configured "update_link", or falls back to the Play Store
                        // details page for this package. Any failure to start the view intent,
                        // such as no app being able to handle it, is caught and printed.
                        intent.setData(Uri.parse(appConfig.getString("update_link", "https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                        intent.setAction(Intent.ACTION_VIEW);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The empty listener consumes taps on the card, so they don't reach the backdrop's
            // listener and dismiss the prompt.
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return linearLayout;

        }

        /**
         * White card background with corners rounded to 4dp.
         */
        private Drawable createBg() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setCornerRadius(Convert.dpToPx(getContext(), 4));
            return gradientDrawable;
        }
    }
}
