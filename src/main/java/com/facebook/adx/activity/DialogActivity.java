/*
 * Shows a dialog asking why the user canceled the membership program. launch starts the activity
 * only if a persisted flag is unset, and it sets that flag before starting, so the dialog appears
 * at most once per install. Yes opens FeedbackActivity and No does not; both dismiss the dialog
 * and finish this activity.
 */
package com.facebook.adx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.feedback.FeedbackActivity;

public class DialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set; the activity only hosts the dialog.
        showMembershipDialog();
    }

    private void showMembershipDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Membership")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("We're sorry that you canceled the membership program, could you please tell us the reason?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Feedback is started before this activity finishes, so the user moves
                        // straight on to it.
                        FeedbackActivity.launch(DialogActivity.this);

                        dialog.dismiss();
                        // Finishing here leaves no empty host activity behind the dialog.
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public static void launch(Context context) {
        AppConfig appConfig = AppConfig.getInstance(context);
        boolean showDialogOld = appConfig.getBoolean("old_membership_prom", false);
        if (!showDialogOld) {
            // The flag is saved before startActivity, so even if the dialog is never answered it
            // will not be shown again.
            appConfig.putBoolean("old_membership_prom", true);
            Intent i = new Intent(context, DialogActivity.class);
            // NEW_TASK allows starting from a non-activity context such as the application.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
