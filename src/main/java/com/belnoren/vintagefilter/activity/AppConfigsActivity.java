/*
 * Settings screen that wires each row of the inflated layout to an action: notification or
 * permission settings through ColorHelper, rating through RateAppHelper, or the privacy policy in
 * an external viewer. The version row is titled with the installed versionName. Back press, the
 * back button and the home menu item all close the screen by finishing it.
 */
package com.belnoren.vintagefilter.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.belnoren.vintagefilter.R;
import com.yarolegovich.mp.MaterialRightIconPreference;
import com.yarolegovich.mp.MaterialStandardPreference;

import unnamed.ColorHelper;
import unnamed.RateAppHelper;

public class AppConfigsActivity extends AppBaseActivity {
    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_config);

        findViewById(R.id.system_notifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorHelper.openNotificationSettings();
            }
        });
        findViewById(R.id.permissionbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorHelper.openPermissionSettings();
            }
        });
        findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                finish();
            }
        });
        // Looks up this app's own package. On NameNotFoundException the trace is printed and the
        // row keeps its title from the layout.
        try {
            ((MaterialStandardPreference) findViewById(R.id.currentversion)).setTitle("Current version: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((MaterialRightIconPreference) findViewById(R.id.ratefivestarr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAppHelper.rateApp(AppConfigsActivity.this);
            }
        });
        ((MaterialRightIconPreference) findViewById(R.id.privacy_policy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI hands the page to whatever app handles it. If none is
                // installed, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy.txt")));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here, and returning true marks it as consumed.
        // Every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        exitActivity();
        return true;
    }
}
