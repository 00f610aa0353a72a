// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): which map controls and gestures are on.
package com.amap.api.maps2d;

public final class UiSettings {
    boolean zoomControls = true;
    boolean zoomGestures = true;
    boolean scrollGestures = true;
    boolean myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }
}
