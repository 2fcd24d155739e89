// Stand-in for Tencent's map SDK's PoiOverlay (com.tencent.tencentmap.mapsdk.map): markers for
// places, one of which may show its info window. The map tiles are not rebuilt, so it only holds
// its items.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.drawable.Drawable;

import com.tencent.tencentmap.mapsdk.search.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends Overlay {
    private final List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private int infoWindowIndex = -1;

    public PoiOverlay(Drawable marker) {
    }

    public void setPoiItems(List<PoiItem> items) {
        poiItems.clear();
        poiItems.addAll(items);
    }

    public void showInfoWindow(int index) {
        infoWindowIndex = index;
    }
}
