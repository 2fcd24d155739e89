package cn.albevex.util;

import android.app.Activity;

import cn.albevex.ui.callback.LocationCallback;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Locates the device once for a screen. The city of the address found is kept as
 * "my_local_city", the city offered when the user has not chosen one; a screen that set a
 * callback is also given the position.
 */
public class ActivityHelper implements TencentLocationListener {

    /** "广东省广州市天河区…" gives "广州"; "北京市朝阳区…" gives "北京". */
    private static final Pattern CITY = Pattern.compile("(?:[^省]+省)?([^省市]+?)市");

    private final Activity activity;
    private LocationCallback callback;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void startLocation() {
        TencentLocationManager.getInstance(activity).requestLocationUpdates(TencentLocationRequest.create(), this);
    }

    /** Stops a location still running. */
    public void release() {
        TencentLocationManager.getInstance(activity).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        release();
        boolean located = error == TencentLocation.ERROR_OK;
        if (located && location.getAddress() != null) {
            Matcher matcher = CITY.matcher(location.getAddress());
            if (matcher.find()) {
                PrefsUtil.put(activity, "my_local_city", matcher.group(1));
            }
        }
        if (callback != null) {
            callback.onLocated(located, location);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
