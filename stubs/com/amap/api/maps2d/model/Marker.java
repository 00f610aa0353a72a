// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): a marker on the map, with an object of the caller's.
package com.amap.api.maps2d.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable onDestroy;
    private Object object;
    private boolean removed;

    /** Made by the map (AMap.addMarker); onDestroy takes it off again. */
    public Marker(MarkerOptions options, Runnable onDestroy) {
        this.options = options;
        this.onDestroy = onDestroy;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public String getTitle() {
        return options.title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        destroy();
    }

    public void destroy() {
        if (!removed) {
            removed = true;
            onDestroy.run();
        }
    }
}
