// Stand-in for Tencent's map SDK's Overlay (com.tencent.tencentmap.mapsdk.map): something drawn
// over the map.
package com.tencent.tencentmap.mapsdk.map;

public abstract class Overlay {
}
