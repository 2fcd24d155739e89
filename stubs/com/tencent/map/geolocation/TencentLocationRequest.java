// Stand-in for Tencent's location SDK's TencentLocationRequest (com.tencent.map.geolocation): how
// often and how finely to locate.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
