// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the map view: draws the markers and the user's position on a plain
// ground (no map tiles), drags move the camera, and a tap on a marker goes to the map's listener.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        BitmapDescriptorFactory.setContext(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, as are onResume, onPause and onSaveInstanceState; the SDK's MapView sets
     * its map up in onCreate and needs these lifecycle calls passed on from its host.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a plain ground, the markers and the user's position are drawn here; the SDK also
        // shows zoom buttons and a my-location button when UiSettings turns them on.
        canvas.drawColor(0xfff5f3ef);
        for (Marker m : map.getMapScreenMarkers()) {
            float[] at = map.toScreenLocation(m.getPosition());
            draw(canvas, m.getIcon() == null ? null : m.getIcon().getBitmap(), at, Color.RED);
        }
        Location me = map.getMyLocation();
        if (me != null) {
            float[] at = map.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            Bitmap icon = map.getMyLocationStyle().getMyLocationIcon() == null ? null
                    : map.getMyLocationStyle().getMyLocationIcon().getBitmap();
            draw(canvas, icon, at, Color.BLUE);
        }
    }

    private void draw(Canvas canvas, Bitmap icon, float[] at, int color) {
        if (icon != null) {
            canvas.drawBitmap(icon, at[0] - icon.getWidth() / 2f, at[1] - icon.getHeight(), null);
        } else {
            paint.setColor(color);
            canvas.drawCircle(at[0], at[1], 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float slop = 16 * getResources().getDisplayMetrics().density;
        // Only one-finger drags and taps are handled, so the map here never zooms on a pinch or a
        // double tap, as the SDK's map does.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (map.getUiSettings().isScrollGesturesEnabled()
                        && (dragged || Math.hypot(event.getX() - downX, event.getY() - downY) > slop / 2)) {
                    float[] c = {getWidth() / 2f - (event.getX() - downX), getHeight() / 2f - (event.getY() - downY)};
                    LatLng target = fromScreen(c[0], c[1]);
                    downX = event.getX();
                    downY = event.getY();
                    dragged = true;
                    map.moveCamera(CameraUpdateFactory.changeLatLng(target));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    map.tap(event.getX(), event.getY(), slop);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private LatLng fromScreen(float px, float py) {
        float zoom = map.getCameraZoom();
        double size = 256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
        double x = map.x(map.getCameraTarget(), zoom) + px - getWidth() / 2.0;
        double y = map.y(map.getCameraTarget(), zoom) + py - getHeight() / 2.0;
        double lon = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lon);
    }
}
