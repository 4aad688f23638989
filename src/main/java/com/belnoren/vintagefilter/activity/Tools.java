/*
 * Static helpers that show short toasts. One confirms a saved photo. The other reports a purchase
 * result and then restarts the calling activity with its own intent, without transition animation.
 */
package com.belnoren.vintagefilter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Tools {

    public static void saved(Context context) {
        Toast.makeText(context, "Your photo has been saved!", Toast.LENGTH_SHORT).show();

    }

    public static void payment(Activity context, int i, int i2, Intent intent) {
        System.out.println("###i: " + i);
        System.out.println("###i2: " + i2);
        System.out.println("###Intent: " + (intent != null ? intent.getStringExtra("RESPONSE_CODE") : null));
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Any other result code leaves the
        // activity as it is, with no toast.
        if (i2 == 0 || i2 == -1) {
            if (i2 == 0) {
                Toast.makeText(context, "Payment failed!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "You have successfully paid!", Toast.LENGTH_SHORT).show();
            }
            Intent intent2 = context.getIntent();
            // Called both before finish and before startActivity, so neither the close nor the
            // relaunch animates.
            context.overridePendingTransition(0, 0);
            intent2.addFlags(65536);
            context.finish();
            context.overridePendingTransition(0, 0);
            context.startActivity(intent2);
        }
    }
}
