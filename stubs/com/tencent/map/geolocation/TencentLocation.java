// Stand-in for Tencent's location SDK's TencentLocation (com.tencent.map.geolocation): a position
// with its address.
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getAddress();
}
