/*
 * Base activity that the app's screens extend. On creation it takes an input image URI from an
 * edit or share intent and records itself in a static reference to the current activity. It also
 * manages a single progress dialog and lazily builds a billing presenter for the unlock purchase.
 * Status and navigation bars are restyled each time a layout is set, so the two bar flags must be
 * assigned before setContentView(int). onDestroy releases the dialog and presenter, and clears the
 * static reference only if it still points here.
 */
package com.camera.com.commonlib.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.com.commonlib.BaseApplication;

import unnamed.ActivityPresenter;
import unnamed.FileUtils;
import unnamed.PresenterFactory;
import unnamed.StatusBarUtil;
import unnamed.TranslucentUtil;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Read only in setContentView(int); when true it takes precedence over darkStatusBar, and
     * neither has any effect if changed after the layout is set.
     */
    public boolean translucentStatusBar = false;
    public boolean darkStatusBar = false;
    /**
     * Assigned in both onCreate and onResume, so it holds the activity most recently created or
     * brought to the foreground; cleared when that activity is destroyed.
     */
    public static BaseActivity currentActivity;
    /**
     * Filled in onCreate from an ACTION_EDIT or ACTION_SEND intent; stays null for any other
     * action or when no URI is found.
     */
    public Uri inputUri = null;
    /**
     * Holds at most one dialog; null whenever nothing is showing through this class.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Built on the first openProPage call, reused on later calls, and disposed in onDestroy.
     */
    public ActivityPresenter delegate = null;

    /**
     * Nulling the field after dismissing makes repeated calls harmless, for example from a
     * callback and then from onDestroy.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The dialog has no title and an indeterminate spinner. Back can cancel it, but a touch
     * outside cannot. One already showing is dismissed first.
     */
    public void showProgressDialog(String title) {
        dismissProgressDialog();
        // The argument becomes the dialog's message; the title slot gets an empty string.
        progressDialog = ProgressDialog.show(this, "", title, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Buys the unlock-all subscription through this screen's billing presenter; once bought, the
     * screen opens again without the locked items.
     */
    public void openProPage() {
        // setup runs once, only when the presenter is first built.
        if (delegate == null) {
            delegate = PresenterFactory.create(this, BaseApplication.getInstance().getManager());
            delegate.setup();
        }
        delegate.purchase(new ActivityPresenter.PurchaseCallback() {
            @Override
            public void onPurchaseBillingSuccess() {
                Toast.makeText(BaseActivity.this, "Unlock successfully!", Toast.LENGTH_SHORT).show();
                FileUtils.setUnlocked(BaseActivity.this, true);
                // recreate restarts this activity, so the old instance goes through onDestroy and
                // the new one reads the same intent again in onCreate.
                recreate();
            }

            @Override
            public void onPurchaseBillingFail() {
                Toast.makeText(BaseActivity.this, "Something's going on, please try again!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPurChaseError(String message) {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;

        // Any failure while reading the intent is printed and swallowed, so a malformed intent
        // does not stop the activity from being created.
        try {
            Bundle extras = getIntent().getExtras();
            String action = getIntent().getAction();
            Uri uriData = getIntent().getData();

            // When extras exist, the URI comes only from EXTRA_STREAM and getData() is ignored.
            // Example: ACTION_SEND with extras but no EXTRA_STREAM leaves inputUri null even if
            // the data URI is set.
            if (extras != null) {
                if (extras.containsKey(MediaStore.EXTRA_OUTPUT)) {
                    Uri outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
                }

                if (Intent.ACTION_EDIT.equals(action)) {
                    if (extras.containsKey(Intent.EXTRA_STREAM)) inputUri = extras.getParcelable(Intent.EXTRA_STREAM);
                }

                if (Intent.ACTION_SEND.equals(action)) {
                    if (extras.containsKey(Intent.EXTRA_STREAM)) inputUri = extras.getParcelable(Intent.EXTRA_STREAM);
                }
            } else if (uriData != null) {
                if (Intent.ACTION_EDIT.equals(action)) inputUri = uriData ;
                else if (Intent.ACTION_SEND.equals(action)) inputUri = uriData;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (delegate != null) delegate.dispose();
        // A newer activity may already have claimed the reference in its own onCreate or onResume;
        // clearing only a self-reference keeps that one.
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reassigned on resume so that returning to an activity that was behind another makes it
        // current again.
        currentActivity = this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Styling runs after inflation on every call, and failures are only printed, so a bar
        // error never prevents the layout from showing.
        try {
            // Three cases: translucent (white bar, dark icons), dark (white status bar, #2c2c2c
            // navigation bar, light icons), and the default (both bars white, dark icons).
            if (translucentStatusBar) {
                TranslucentUtil.setTranslucent(this);
                StatusBarUtil.setStatusBarColor(this, Color.WHITE);
                StatusBarUtil.setLightStatusBar(this, true); // dark or light icon in the status bar
            } else if (darkStatusBar) {
                StatusBarUtil.setStatusBarColor(this, Color.WHITE);
                StatusBarUtil.setNavigationBarColor(this, Color.parseColor("#2c2c2c"));
                StatusBarUtil.setLightStatusBar(this, false); // dark or light icon in the status bar
            } else {
                StatusBarUtil.setStatusBarColor(this, Color.WHITE);
                StatusBarUtil.setNavigationBarColor(this, Color.WHITE);
                StatusBarUtil.setLightStatusBar(this, true); // dark or light icon in the status bar
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
