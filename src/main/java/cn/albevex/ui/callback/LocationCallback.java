/*
 * Callback for a Tencent location result and whether it is a guess.
 */
package cn.albevex.ui.callback;

import com.tencent.map.geolocation.TencentLocation;

public interface LocationCallback {
    /**
     * 定位结果回调
     * */
    void onLocated(boolean isGuess, TencentLocation location);
}
