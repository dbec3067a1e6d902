// Stand-in for Baidu Map SDK's MapStatus (not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
	public final float zoom;
	public final LatLngBounds bound;

	MapStatus(float zoom, LatLngBounds bound) {
		this.zoom = zoom;
		this.bound = bound;
	}
}
