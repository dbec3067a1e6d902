// Stand-in for Baidu Map SDK's InfoWindow (not served): it keeps its view and its click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public final BitmapDescriptor bitmap;
	public final LatLng position;
	public final OnInfoWindowClickListener listener;

	/**
	 * yOffset is ignored, unlike the real SDK.
	 */
	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.bitmap = bitmap;
		this.position = position;
		this.listener = listener;
	}
}
