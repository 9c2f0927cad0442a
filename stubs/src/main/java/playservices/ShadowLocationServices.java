// Stand-in (a Robolectric shadow) for Google Play services' location service, which this host lacks:
// the settings check answers from the device's own location settings, and the fused client hands on
// the fixes the device's LocationManager (Robolectric's shadow) gets. Registered for every run in
// robolectric.properties.
package playservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {

  /** Location on, with GPS for a high-accuracy request; otherwise the resolution opens the location settings. */
  @Implementation
  protected static SettingsClient getSettingsClient(Context context) {
    // Every method of this settings client answers alike from the device's settings, whatever
    // request it is given, whereas Play services' client checks what the given request needs.
    return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
        new Class<?>[] {SettingsClient.class}, (proxy, method, args) -> {
          LocationManager manager = context.getSystemService(LocationManager.class);
          if (manager.isLocationEnabled() && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, null)));
          }
          PendingIntent settings = PendingIntent.getActivity(context, 0,
              new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
          return Tasks.forException(new ResolvableApiException(
              new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", settings)));
        });
  }

  /** Each registered callback listens to the GPS provider for the request's distance. */
  @Implementation
  protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    LocationManager manager = context.getSystemService(LocationManager.class);
    Map<LocationCallback, LocationListener> listeners = Collections.synchronizedMap(new HashMap<>());
    return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
        new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "requestLocationUpdates": {
              LocationCallback callback = (LocationCallback) args[1];
              LocationListener listener = location ->
                  callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
              LocationListener old = listeners.put(callback, listener);
              if (old != null) {
                manager.removeUpdates(old);
              }
              Looper looper = args[2] != null ? (Looper) args[2] : Looper.getMainLooper();
              // The request's interval is ignored here, giving updates as often as the provider
              // sends them, whereas Play services spaces updates by that interval.
              manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L,
                  ((LocationRequest) args[0]).getMinUpdateDistanceMeters(), listener, looper);
              break;
            }
            case "removeLocationUpdates": {
              LocationListener old = listeners.remove((LocationCallback) args[0]);
              if (old != null) {
                manager.removeUpdates(old);
              }
              break;
            }
            default:
              // Other calls, such as getLastLocation, throw here, whereas Play services' client
              // supports them.
              throw new UnsupportedOperationException(method.getName());
          }
          return Tasks.forResult(null);
        });
  }
}
