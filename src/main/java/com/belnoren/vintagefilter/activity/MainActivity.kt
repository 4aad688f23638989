/*
 * Builds the home screen. onCreate wires each card to one of three things: a direct activity
 * start, a Dexter permission check, or the collage selector. It also attaches the native and icon
 * ad views. The storage-gated cards share checkStoragePermissionAndOpen, which hands its request
 * code to openPhotoSelector. The shared state is loadingDialog: the denial and rationale callbacks
 * assign it, and onPause dismisses it. Leaving the screen takes two back presses within two
 * seconds. onResume starts a native ad load when none is ready, and the listener set in onCreate
 * shows that ad once it arrives.
 */
package com.belnoren.vintagefilter.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.camera.com.adslib.locads.IconAdManager2
import com.camera.com.adslib.locads.LocalConfig
import com.camera.com.adslib.nativead.NativeAdView
import com.zaltevan.activity.activity.SinglePhotoSelectorActivity
import com.zaltevan.activity.activity.store.StoreActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.belnoren.vintagefilter.R
import unnamed.AdStatsTracker
import unnamed.AppLifecycleTracker
import unnamed.BillingManager
import unnamed.ColorHelper
import unnamed.ConfigManager
import unnamed.FileUtils
import unnamed.LoadingDialog
import unnamed.NativeAdManager
import unnamed.NativeAdViewListener
import unnamed.NativeIconAdLoader
import unnamed.PhotoPickerLauncher
import unnamed.PopupPolicy
import unnamed.PreferenceUtils

class MainActivity : AppBaseActivity() {

    /**
     * This is the only code that openPhotoSelector sends to MainHandleActivity. The gallery card
     * passes it.
     */
    val photoRequestCode = 5672
    /**
     * The first back press sets this flag and a delayed task clears it. While it is true, the next
     * back press exits.
     */
    var backPressedOnce: Boolean = false
    /**
     * Holds only the most recently created dialog from a denial or rationale path. Each new one
     * replaces the reference, so onPause can dismiss only the latest.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * A stateless listener shared through its companion instance. On click it passes null to the
     * collage selector.
     */
    class MultiCollageClickListener  : View.OnClickListener {
        override fun onClick(v: View) {
            PhotoPickerLauncher.openCollageSelector(null)
        }
        companion object {
            val instance = MultiCollageClickListener()
        }
    }

    /**
     * Asks for both storage permissions in one request and forwards toRequestCode only when every
     * one is granted. Dexter answers through the listener, so the selector opens after the user
     * responds, not when this method returns.
     */
    fun checkStoragePermissionAndOpen(toRequestCode: Int) {
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        Dexter.withActivity(this@MainActivity)
            .withPermissions(permissions)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    // A null report takes the same path as a denial: a dialog is created and the
                    // toast is shown.
                    if (report != null) {
                        if (report.areAllPermissionsGranted()) {
                            openPhotoSelector(toRequestCode)
                        } else {
                            loadingDialog = ColorHelper.createLoadingDialog(this@MainActivity)
                            Toast.makeText(
                                this@MainActivity, "Permission Denied!", Toast.LENGTH_SHORT
                            )
                                .show();
                        }
                    }
                    else {
                        loadingDialog = ColorHelper.createLoadingDialog(this@MainActivity)
                        Toast.makeText(this@MainActivity, "Permission Denied!", Toast.LENGTH_SHORT)
                            .show();
                    }
                }

                // In the rationale case the dialog is created and the request continues, so its
                // report opens the selector or shows the toast.
                override fun onPermissionRationaleShouldBeShown(
                    list: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    loadingDialog = ColorHelper.createLoadingDialog(this@MainActivity)
                    // Continuing the token lets the pending request go on to the system prompt,
                    // which later produces the report.
                    token?.continuePermissionRequest()
                }
            }).
            check();
    }

    override fun onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed()
        } else {
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show()
            backPressedOnce = true
            // After 2000 ms the flag resets. A second press later than that shows the toast again
            // instead of exiting.
            Handler().postDelayed(object : Runnable {
                public override fun run() {
                    backPressedOnce = false
                }
            }, 2000)
        }
    }

    // The gallery request code opens the main editor; any other code is passed on to the selector.
    fun openPhotoSelector(toRequestCode: Int) {
        // Example: the sticker card passes 0x4BD, which is not 5672, so the selector starts with
        // 0x4BD. The gallery card passes 5672, so the selector opens MainHandleActivity.
        if (toRequestCode != photoRequestCode) SinglePhotoSelectorActivity.start(
            this@MainActivity,
            toRequestCode
        )
        else SinglePhotoSelectorActivity.start(this@MainActivity, MainHandleActivity::class.java)
    }


    /**
     * The card click handlers are bound before the unlock and ad setup. That way they stay bound
     * even if that setup throws into the catch below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val settingButton = findViewById<ImageButton>(R.id.mainsettingbutton)
        settingButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                val intent = Intent(this@MainActivity, AppConfigsActivity::class.java)
                startActivity(intent)
            }
        })

        val stickerButton = findViewById<CardView>(R.id.stickerbutton)
        stickerButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // Sticker card: a storage check with code 0x4BD, which openPhotoSelector passes on
                // unchanged.
                checkStoragePermissionAndOpen(0x4BD)
            }
        })

        val multiCollageButton = findViewById<CardView>(R.id.multicollagebutton)
        multiCollageButton.setOnClickListener(MultiCollageClickListener.instance)

        val cameraButton = findViewById<CardView>(R.id.maincambutton)
        cameraButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                val permissions = ArrayList<String>()
                permissions.add(Manifest.permission.CAMERA)
                // The camera has its own inline check for CAMERA alone. On denial or a null report
                // it creates the dialog but shows no toast, unlike the storage path.
                Dexter.withActivity(this@MainActivity)
                    .withPermissions(permissions)
                    .withListener(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                            if (report != null && report.areAllPermissionsGranted()) {
                                val intent = Intent(this@MainActivity, ImageCameraActivity::class.java)
                                this@MainActivity.startActivity(intent)
                            }
                            else {
                                loadingDialog = ColorHelper.createLoadingDialog(this@MainActivity)
                            }
                        }
                        override fun onPermissionRationaleShouldBeShown(
                            list: MutableList<PermissionRequest>?,
                            token: PermissionToken?
                        ) {
                            loadingDialog = ColorHelper.createLoadingDialog(this@MainActivity)
                            token?.continuePermissionRequest()
                        }
                    }).
                    check();
            }
        })

        val galleryButton = findViewById<CardView>(R.id.maingallerybutton)
        galleryButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                checkStoragePermissionAndOpen(photoRequestCode)
            }
        })

        val instacamButton = findViewById<CardView>(R.id.instaeditcontainer)
        instacamButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // The preference flag is cleared before the permission check, so it is cleared
                // whether or not access is granted.
                PreferenceUtils.putBoolean(this@MainActivity, "newfeaturetipview", false);
                checkStoragePermissionAndOpen(0x4BC)
            }
        })

        // This listener is set before the readiness check at the end of onCreate. An ad that
        // finishes loading later, such as one started in onResume, is then still shown in the
        // container.
        NativeAdManager.getInstance().setAdListener(object : NativeAdViewListener {
            public override fun onViewAdLoaded(ad: NativeAdView?) {
                NativeAdManager.getInstance().show(findViewById<FrameLayout>(R.id.nativeadcontainer))
            }

            public override fun onViewAdFailedToLoad(msg: String?, ad: NativeAdView?){}

            public override fun onViewAdClicked(ad: NativeAdView?) {}

            public override fun onViewAdClosed(ad: NativeAdView?) {}
        })

        try {
            // When not unlocked, only the unlock button is wired. When unlocked, the splash text,
            // the unlock button and its parent, both logo cards and both icon ad labels are set to
            // GONE.
            if (!FileUtils.isUnlocked(this@MainActivity)) {
                val unlockallbutton = findViewById<ImageView>(R.id.unlockallbutton)
                unlockallbutton.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(view: View) {
                        onUnlockAllClicked()
                    }
                })
            }
            else {
                val splashtextview = findViewById<TextView>(R.id.splashtextview)
                splashtextview.setVisibility(View.GONE)

                val unlockallbutton = findViewById<ImageView>(R.id.unlockallbutton)
                unlockallbutton.setVisibility(View.GONE)
                (unlockallbutton.getParent() as View).setVisibility(View.GONE)

                val logocontainer2 = findViewById<CardView>(R.id.logocontainer2)
                logocontainer2.setVisibility(View.GONE)

                val logocontainer = findViewById<CardView>(R.id.logocontainer)
                logocontainer.setVisibility(View.GONE)

                val iconadstextview2 = findViewById<TextView>(R.id.iconadstextview2)
                iconadstextview2.setVisibility(View.GONE)

                val iconadstextview = findViewById<TextView>(R.id.iconadstextview)
                iconadstextview.setVisibility(View.GONE)
            }

            // Runs in both branches, after the visibility changes above.
            LocalConfig.instance().handleConfigViewForCardView(this@MainActivity,
                findViewById<ImageView>(R.id.iconadview),
                findViewById<ImageView>(R.id.iconadview),
                findViewById<TextView>(R.id.iconadstextview))

            IconAdManager2.instance().handleConfigViewForCardView(
                findViewById<FrameLayout>(R.id.iconadcontainer2),
                findViewById<TextView>(R.id.iconadstextview2))
        }
        catch (e: Throwable) {}

        PopupPolicy.showByFlag(this@MainActivity, false)
        findViewById<CardView>(R.id.storebutton).setOnClickListener {
            StoreActivity.Companion.start(this@MainActivity,0, 1234)
        }

        val nativeAdManager = NativeAdManager.getInstance()
        // The ad is shown here only if one is already loaded. Otherwise the listener above shows
        // it when loading finishes.
        if (nativeAdManager.isAdReady()) {
            NativeAdManager.getInstance().show(findViewById<FrameLayout>(R.id.nativeadcontainer))
        }
    }

    /**
     * The unlock-all purchase of the pro page.
     */
    fun onUnlockAllClicked() {
        openProPage()
    }

    /**
     * Calls the shared manager instances before the base class teardown. Those calls flush stats,
     * destroy the native ad, sync billing, refresh config and release icon ads.
     */
    override fun onDestroy() {
        AdStatsTracker.getInstance().flush();
        NativeAdManager.getInstance().destroy();
        BillingManager.getInstance().sync();
        ConfigManager.getInstance().refresh();
        NativeIconAdLoader.getInstance().releaseAds();
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AppLifecycleTracker.onPause();

        // Only the dialog held in loadingDialog is checked, and it is dismissed only while it is
        // showing.
        if(loadingDialog != null) {
            if(loadingDialog!!.isShowing()) { loadingDialog!!.dismiss(); }
        }
    }

    override fun onResume() {
        super.onResume()
        loadNativeAdIfNeeded()
    }

    /**
     * Runs on every resume. It starts a load only when no ad is ready, so returning to the screen
     * does not replace an ad that is already waiting.
     */
    fun loadNativeAdIfNeeded() {
        val nativeAdManager = NativeAdManager.getInstance()
        if (!nativeAdManager.isAdReady()) {
            NativeAdManager.getInstance().load(this@MainActivity)
        }
    }
}
