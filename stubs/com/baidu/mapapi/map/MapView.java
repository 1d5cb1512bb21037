// Stand-in for the Baidu map SDK (not served): a View that draws a plain background (no map
// tiles) with the markers of its BaiduMap placed around the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Map view. The markers are placed with the Web Mercator projection around the centre of the
 * last map status (256 px world at zoom 0); without a status none are drawn.
 */
public class MapView extends View {

    private static final int BACKGROUND_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final double TILE_SIZE_DP = 256;

    private final BaiduMap mBaiduMap = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND_COLOR);
        MapStatusUpdate status = mBaiduMap.getMapStatusUpdate();
        if (status == null) {
            return;
        }
        double worldSize = TILE_SIZE_DP * getResources().getDisplayMetrics().density
                * Math.pow(2, status.getZoom());
        double centerX = projectX(status.getTarget(), worldSize);
        double centerY = projectY(status.getTarget(), worldSize);
        for (Overlay overlay : mBaiduMap.getOverlays()) {
            MarkerOptions marker = (MarkerOptions) overlay.getOptions();
            Bitmap bitmap = marker.getIcon().getBitmap();
            float x = (float) (getWidth() / 2.0 + projectX(marker.getPosition(), worldSize) - centerX);
            float y = (float) (getHeight() / 2.0 + projectY(marker.getPosition(), worldSize) - centerY);
            // The icon's bottom centre points at the position.
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
        }
    }

    private static double projectX(LatLng latLng, double worldSize) {
        return (latLng.longitude + 180) / 360 * worldSize;
    }

    private static double projectY(LatLng latLng, double worldSize) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
