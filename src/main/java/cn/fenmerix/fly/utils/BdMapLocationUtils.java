/*
 * Gets the device position from Android's LocationManager and hands it to a listener, together
 * with the district and city a Geocoder finds. startLocation first tries each enabled provider's
 * last known fix. Only if none has one does it ask the first enabled provider for a single new
 * fix, delivered on the main looper. report turns a fix into names and always calls the listener.
 * With no enabled provider, or without location permission, the listener is never called.
 */
package cn.fenmerix.fly.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import cn.fenmerix.fly.MyApplication;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is: its last known position, or the next one, with the district and
 * city the geocoder gives for it.
 */
public class BdMapLocationUtils {
    private static final BdMapLocationUtils instance = new BdMapLocationUtils();

    public interface BdLocationSuccessListenner {
        void locationResult(double latitude, double longitude, String locationAddr, String locationCity);
    }

    public static BdMapLocationUtils getInstance() {
        return instance;
    }

    public void startLocation(final BdLocationSuccessListenner listener) {
        final LocationManager manager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        try {
            // true limits the list to enabled providers; the first one with a cached fix wins,
            // however old that fix is.
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    report(last, listener);
                    return;
                }
            }
            if (!providers.isEmpty()) {
                // Only the first provider is asked, and the callback arrives on the main thread
                // whichever thread called startLocation.
                manager.requestSingleUpdate(providers.get(0), new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        report(location, listener);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            LogUtil.v("no location permission");
        }
    }

    private void report(Location location, BdLocationSuccessListenner listener) {
        String district = "";
        String city = "";
        try {
            List<Address> addresses = new Geocoder(MyApplication.getInstance(), Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Missing parts become empty strings, never null; the district is passed as the
                // locationAddr parameter.
                district = address.getSubLocality() == null ? "" : address.getSubLocality();
                city = address.getLocality() == null ? "" : address.getLocality();
            }
        } catch (Exception e) {
            LogUtil.v("no address for the location");
        }
        // Also reached when the geocoder fails, in which case both names are empty.
        listener.locationResult(location.getLatitude(), location.getLongitude(), district, city);
    }
}
