/*
 * Activity that finishes in onCreate right away, without showing any content.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.os.Bundle;

public class AutoCloseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
