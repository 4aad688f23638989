/*
 * Base activity for the app's screens, layered on the ad base activity. It owns one loading dialog
 * and tints the status and navigation bars whenever a layout is set. When the activity is
 * destroyed, it disposes the presenter if one was set.
 */
package com.belnoren.vintagefilter.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.camera.com.adslib.AdBaseActivity;
import com.belnoren.vintagefilter.R;

import unnamed.ActivityPresenter;
import unnamed.Disposable;
import unnamed.StatusBarUtil;

public class AppBaseActivity extends AdBaseActivity {
    public ProgressDialog loadingDialog = null;
    public ActivityPresenter presenter = null;

    @Override
    public void dismissProgressDialog() {
        // Null-safe, and it resets the field, so calling it twice or with no dialog shown does
        // nothing.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    @Override
    public void showProgressDialog(String message) {
        // Replaces any dialog reference already held. The indeterminate flag gives a spinner with
        // no progress value.
        this.loadingDialog = ProgressDialog.show(this, "", message, true);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but taps outside it cannot.
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is used through its Disposable type. A screen that never set one skips
        // disposal.
        Disposable disposable = this.presenter;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Styling runs after the layout is inflated. Any failure in it is printed, so the layout
        // still shows.
        try {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.bgcolor_normal));
            StatusBarUtil.setNavigationBarColor(this, getResources().getColor(R.color.bgcolor_normal));
            StatusBarUtil.setLightStatusBar(this, true);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void exitActivity() {
        finish();
    }
}
