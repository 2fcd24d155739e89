// Stand-in for Tencent's map SDK's MapView (com.tencent.tencentmap.mapsdk.map): the map service's
// tiles are not rebuilt, so the view draws nothing; it keeps its overlays and controller.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void clearAllOverlays() {
        overlays.clear();
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
    }

    public MapController getController() {
        return controller;
    }
}
