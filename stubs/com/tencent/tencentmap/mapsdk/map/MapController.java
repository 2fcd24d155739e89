// Stand-in for Tencent's map SDK's MapController (com.tencent.tencentmap.mapsdk.map): moves and
// zooms the map.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {
    private GeoPoint center;
    private int zoom;

    public void setCenter(GeoPoint point) {
        center = point;
    }

    public void setZoom(int level) {
        zoom = level;
    }
}
