// Stand-in for Tencent's location SDK's TencentLocationManager (com.tencent.map.geolocation): the
// location service is not rebuilt. A request answers, on the main thread, with the position a test
// set with setLocation, or with ERROR_NETWORK when none was set.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    /** The error code of a failed location. */
    public static final int ERROR_NETWORK = 1;

    private static final TencentLocationManager INSTANCE = new TencentLocationManager();
    private static TencentLocation location;

    private TencentLocationListener listener;

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Sets the position the next requests answer with (null: they fail). */
    public static void setLocation(final double latitude, final double longitude, final String address) {
        location = new TencentLocation() {
            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }

            @Override
            public String getAddress() {
                return address;
            }
        };
    }

    public static void clearLocation() {
        location = null;
    }

    /** Starts locating; 0 when the request was taken. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener l) {
        listener = l;
        final TencentLocation answer = location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (answer != null) {
                    listener.onLocationChanged(answer, TencentLocation.ERROR_OK, "OK");
                } else {
                    listener.onLocationChanged(null, ERROR_NETWORK, "location unavailable");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener l) {
        if (listener == l) {
            listener = null;
        }
    }
}
