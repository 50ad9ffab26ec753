// Stand-in for the Baidu map SDK overlay options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
