// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the map of a MapView: its camera (centre and zoom, Web Mercator),
// its markers, the marker-click listener, and the user's location from the system LocationManager.
package com.amap.api.maps2d;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private boolean myLocationEnabled;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            zoom = fitZoom(update);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = update.zoom;
            }
            zoom += update.zoomBy;
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        view.invalidate();
    }

    private float fitZoom(CameraUpdate update) {
        float width = Math.max(1, view.getWidth() - 2 * update.padding);
        float height = Math.max(1, view.getHeight() - 2 * update.padding);
        for (float z = MAX_ZOOM; z > MIN_ZOOM; z--) {
            double w = Math.abs(x(update.bounds.northeast, z) - x(update.bounds.southwest, z));
            double h = Math.abs(y(update.bounds.northeast, z) - y(update.bounds.southwest, z));
            if (w <= width && h <= height) {
                return z;
            }
        }
        return MIN_ZOOM;
    }

    private double worldSize(float z) {
        return 256 * Math.pow(2, z) * view.getResources().getDisplayMetrics().density;
    }

    double x(LatLng p, float z) {
        return (p.longitude + 180) / 360 * worldSize(z);
    }

    double y(LatLng p, float z) {
        double lat = Math.toRadians(p.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize(z);
    }

    /** Where the point is on the view, in pixels. */
    public float[] toScreenLocation(LatLng p) {
        return new float[]{(float) (x(p, zoom) - x(target, zoom) + view.getWidth() / 2.0),
                (float) (y(p, zoom) - y(target, zoom) + view.getHeight() / 2.0)};
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> {
            markers.remove(marker[0]);
            view.invalidate();
        });
        markers.add(marker[0]);
        view.invalidate();
        return marker[0];
    }

    /**
     * Returns a copy of every added marker wherever it lies, unlike AMap, whose
     * getMapScreenMarkers gives only the markers inside the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        for (Marker m : new ArrayList<>(markers)) {
            m.destroy();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on the map: the marker under it, if any, goes to the listener. */
    boolean tap(float px, float py, float slop) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            float[] at = toScreenLocation(m.getPosition());
            if (Math.abs(at[0] - px) <= slop && py <= at[1] + slop && py >= at[1] - 3 * slop) {
                return markerClickListener != null && markerClickListener.onMarkerClick(m);
            }
        }
        return false;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /** Turns the location layer on: the last known and then each new position go to the listener. */
    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (!enabled) {
            manager.removeUpdates(locationListener);
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
            manager.requestLocationUpdates(provider, 2000, 0, locationListener, Looper.getMainLooper());
        }
        if (last != null) {
            final Location first = last;
            view.post(() -> onLocation(first));
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void onLocation(Location location) {
        if (!myLocationEnabled) {
            return;
        }
        myLocation = location;
        if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            target = new LatLng(location.getLatitude(), location.getLongitude());
        }
        view.invalidate();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
    }
}
