/*
 * Multiplies each coordinate by a million and truncates toward zero, so latitude 31.5 gives
 * 31500000 in the map point.
 */
package cn.albevex.activityparts.utils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

/**
 * 定位结果换成地图上的点（微度）
 */
public class LocationUtil {

    public static GeoPoint toGeoPoint(TencentLocation location) {
        return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
    }
}
