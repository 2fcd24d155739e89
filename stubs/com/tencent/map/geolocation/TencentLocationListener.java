// Stand-in for Tencent's location SDK's TencentLocationListener (com.tencent.map.geolocation): gets
// the position, or an error code (TencentLocation.ERROR_OK when it worked).
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
