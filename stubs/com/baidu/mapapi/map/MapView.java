// Stand-in for Baidu Map SDK's MapView (not served; a renderer): a plain View holding one BaiduMap. The map is
// loaded (onMapLoaded, posted) once the view is resumed.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private boolean loaded;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Ignored; the real view toggles its zoom buttons.
	 */
	public void showZoomControls(boolean show) {}

	public void showScaleControl(boolean show) {}

	public void onResume() {
		if (!loaded) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (map.mapLoadedCallback != null) {
						map.mapLoadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	public void onPause() {}

	public void onDestroy() {}
}
