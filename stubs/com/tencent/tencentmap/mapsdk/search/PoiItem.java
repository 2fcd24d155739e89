// Stand-in for Tencent's map SDK's PoiItem (com.tencent.tencentmap.mapsdk.search): a place with
// its point and name.
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

public class PoiItem {
    public GeoPoint point;
    public String name;
}
