/*
 * Resets the ads library between Robolectric tests and gives tests a blocking wait and a view
 * search. freshLibraryWithServer is meant to run first in each test. It waits for earlier start
 * threads, nulls the static fields listed in SINGLETONS, clears the billing store, and publishes a
 * new server's address in the adx.server system property. Tests must stop that server and clear
 * the property themselves. waitFor steps the paused main looper alongside real sleeps, so both
 * posted tasks and background threads make progress.
 */
package com.facebook.adx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.BillingStandIn;
import com.facebook.adx.api.AdxServerStandIn;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For the ads library's tests: a fresh library (its singletons hold the last test's application)
 * and a server stand-in the SDK is pointed at; a wait that runs the main looper, its clock keeping
 * pace with real time; a button found by its text.
 */
public class AdxTestKit {
    /**
     * Each pair is a fully qualified class name and the name of a static field in it.
     * freshSingletons sets each field to null so the library has to build them again. A renamed
     * class or field makes Class.forName or getDeclaredField throw.
     */
    private static final String[][] SINGLETONS = {
            {"com.facebook.adx.commons.AppConfig", "sInstance"}, {"com.facebook.adx.commons.DeviceUtils", "sInstance"},
            {"com.facebook.adx.commons.SdkPreference", "sInstance"}, {"com.facebook.adx.inapp.RxInApps", "sInstance"},
            {"com.facebook.adx.firebase.BaseLog", "instance"}, {"com.facebook.adx.Base", "sBase"},
            {"com.facebook.adx.ads.AdsHelper", "adsHelper"}};

    public static AdxServerStandIn freshLibraryWithServer() throws Exception {
        // Waiting comes before the reset, because a start thread still running could fill the
        // singletons again after they are nulled.
        awaitEarlierStarts();
        freshSingletons();
        BillingStandIn.get().clear();
        AdxServerStandIn server = new AdxServerStandIn();
        // The property is set only after the reset, so no new instance is built before the address
        // is in place.
        System.setProperty("adx.server", server.getAddress());
        return server;
    }

    public static void freshSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            // setAccessible lets set reach the field whatever its declared access; a null target
            // is what Field.set takes for a static field.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Start threads of earlier tests' apps would re-create the singletons with their old application. */
    private static void awaitEarlierStarts() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                // A thread counts if any frame is inside a nested or anonymous class of Base,
                // whose binary names start with Base$.
                if (frame.getClassName().startsWith("com.facebook.adx.Base$")) {
                    // The wait is at most 20 seconds per thread, after which it moves on; break
                    // stops scanning the frames of a thread already joined.
                    thread.join(20000);
                    break;
                }
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of wall time. The condition is checked before each step, so a
        // condition that is already true returns at once without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass advances the main looper's clock by 20 ms and then sleeps 20 ms, so
            // delayed tasks come due at about the pace that background work really runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth first: the view is tested before its children, and children in index order,
     * so the first matching Button wins; null when none matches.
     */
    public static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
