package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;

/**
 * Creates a connectivity monitor when the network state permission is granted.
 */
public class ConnectivityMonitorFactory implements com.bumptech.glide.manager.ConnectivityMonitorFactory {

  @Override
  public ConnectivityMonitor build(Context context, ConnectivityMonitor.ConnectivityListener listener) {
    // Any result other than PERMISSION_GRANTED counts as missing.
    boolean hasPermission =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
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
    // Glide's default monitor and its no-op monitor are package-private, so the monitor comes
    // from Glide's public factory and the no-op one is written here.
    return hasPermission ? new DefaultConnectivityMonitorFactory().build(context, listener) : new ConnectivityMonitor() {
      @Override
      public void onStart() {
      }

      @Override
      public void onStop() {
      }

      @Override
      public void onDestroy() {
      }
    };
  }
}
