/*
 * Declares an activity type that adds nothing to BaseActivity and inherits all of its behaviour.
 */
package com.camera.com.adslib;

import com.camera.com.commonlib.activity.BaseActivity;

public class AdBaseActivity extends BaseActivity {
}
