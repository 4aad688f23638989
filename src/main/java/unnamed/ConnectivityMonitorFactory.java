package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Creates a connectivity monitor when the network state permission is granted.
 */
public class ConnectivityMonitorFactory implements i50 {

  @Override
  public h50 a(Context context, h50.a listener) {
    // Any result other than PERMISSION_GRANTED counts as missing.
    boolean hasPermission =
        p4.a(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED;
    // Only the log output depends on the loggable check. The returned object depends solely on the
    // permission.
    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
      Log.d(
          "ConnectivityMonitor",
          hasPermission
              ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
              : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
    }
    return hasPermission ? new j50(context, listener) : new o50();
  }
}
