// Stand-in for the Baidu map SDK (not served): a plain View that draws no map; its BaiduMap keeps the
// markers it is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Map view.
 */
public class MapView extends View {

    private final BaiduMap mBaiduMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    /** The host activity's lifecycle, which the SDK needs for its renderer; nothing to do here. */
    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }
}
