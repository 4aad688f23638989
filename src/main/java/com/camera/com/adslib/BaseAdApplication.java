/*
 * Application subclass with no members, so the platform Application behaviour runs unchanged.
 */
package com.camera.com.adslib;

import android.app.Application;

public class BaseAdApplication extends Application {
}
