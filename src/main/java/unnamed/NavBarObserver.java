/*
 * Watches a ROM-specific system setting for the navigation bar and passes each change to
 * registered listeners as a shown/hidden flag. One shared instance is used through getInstance.
 * register picks the setting URI from the ROM checks and subscribes once, and onChange rereads
 * that setting with the same checks. removeListener also unsubscribes and drops the context, so
 * register must run again before further changes are delivered.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

public final class NavBarObserver extends ContentObserver {


    /**
     * The instance is built when this holder class is first touched, through either getInstance.
     */
    public static class SingletonHolder {
        public static final NavBarObserver INSTANCE = new NavBarObserver();
        public static NavBarObserver getInstance() {
            return INSTANCE;
        }
    }
    public NavBarObserver() {
        // Passing a main-looper Handler makes onChange run on the UI thread.
        super(new Handler(Looper.getMainLooper()));
    }

    public static NavBarObserver getInstance() {
        return SingletonHolder.getInstance();
    }


    public Context context;
    public Boolean registered = false;
    public ArrayList<NavBarListener> listeners;


    public void register(Context context) {
        // The application context is kept so the long-lived singleton does not hold an activity.
        this.context = context.getApplicationContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (context.getContentResolver() == null) {
            return;
        }
        // The registered flag keeps repeat calls from subscribing the observer twice.
        if (!registered) {
            Uri uri = null;
            if (RomUtils.isMiui()) {  // fsg
                uri = Settings.Global.getUriFor("force_fsg_nav_bar");
            } else if (RomUtils.isEmui()) {
                if (RomUtils.isEmui3() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    uri = Settings.System.getUriFor("navigationbar_is_min");
                } else {
                    uri = Settings.Global.getUriFor("navigationbar_is_min");
                }
            }
            // On ROMs matching neither check, no URI is chosen, nothing is subscribed and
            // registered stays false.
            if (uri != null) {
                context.getContentResolver().registerContentObserver(uri, true, this);
                registered = true;
            }
        }
    }

    public void addListener(NavBarListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Duplicates are ignored, so each listener is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NavBarListener listener) {
        // Removing any listener unsubscribes the observer for all of them, and the null context
        // then makes onChange return early.
        if (registered) {
            context.getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
        context = null;
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (context == null || context.getContentResolver() == null) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        int navBarSetting = 0;
        if (RomUtils.isMiui()) {  // fsg
            navBarSetting = Settings.Global.getInt(context.getContentResolver(),
                    "force_fsg_nav_bar", 0);

        } else if (RomUtils.isEmui()) {
            if (RomUtils.isEmui3() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navBarSetting = Settings.System.getInt(context.getContentResolver(),
                        "navigationbar_is_min", 0);
            } else {
                navBarSetting = Settings.Global.getInt(context.getContentResolver(),
                        "navigationbar_is_min", 0);
            }
        }
        // a setting value of 1 means the navigation bar is hidden
        for (NavBarListener listener : listeners) {
            // For example, a value of 1 gives false, and a missing setting, read as 0, gives true.
            listener.onNavBarChanged(navBarSetting != 1);
        }
    }


}
